/*
 * Writes each test album's images as PNG files under the app's files directory and records every
 * path with saveAlbumImg. It then saves one album row whose cover is the first image. The values
 * built from aid and pos, such as "Album A2" or user "userA2", are what AppTest asserts on.
 */
package com.syvetec.evermorephotobook;

import android.content.Context;

import com.syvetec.evermorephotobook.database.DataHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Saves test albums as the app stores them, with real image files. */
public class Albums {

    /** Image i of an album is a solid colour, COLORS[i % 8], 60x40 pixels. */
    public static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF,
            0xFF800000, 0xFF008000};

    /** Saves album aid at pos with images; show_lab "N" for pos 1. Returns the image paths. */
    public static ArrayList<String> save(Context context, String aid, String pos, int images) throws IOException {
        DataHelper data = new DataHelper(context);
        data.open();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            // Names like A2_0.png are unique per album and index, so albums saved in one test do
            // not overwrite each other's files.
            File file = new File(context.getFilesDir(), aid + "_" + i + ".png");
            BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 60; x++) {
                for (int y = 0; y < 40; y++) {
                    // Every pixel gets the same value, so images whose i % 8 differ have different
                    // content.
                    image.setRGB(x, y, COLORS[i % 8]);
                }
            }
            ImageIO.write(image, "png", file);
            paths.add(file.getPath());
            data.saveAlbumImg(aid, file.getPath());
        }
        // images must be at least 1, since paths.get(0) becomes the cover. The image count is
        // stored as its decimal string, and pos "1" stores "N", so that album hides its lab line.
        data.saveAlbumInfo("user" + aid, "pass" + aid, aid, "Lab " + aid, "111", "Studio " + aid, "222", "0",
                "Album " + aid, paths.get(0), String.valueOf(images), pos, "/sdcard/" + aid + ".mp3", "2020-01-01",
                pos.equals("1") ? "N" : "Y", "Y", "Printed By:", "Photography By:");
        data.close();
        return paths;
    }
}
