/*
 * Robolectric tests of DataHelper against a real SQLite file: listing albums, ordering them by
 * position, looking up and deleting albums, reading and writing each album's position and sound,
 * and upgrading from version 1. Rows come from Albums.save, or from a hand-built old-format file,
 * before the helper is opened.
 */
package com.syvetec.evermorephotobook;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syvetec.evermorephotobook.database.DataHelper;
import com.syvetec.evermorephotobook.database.SQLitHelper;
import com.syvetec.evermorephotobook.models.AlbumInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DataHelper data;

    @Before
    public void open() {
        // The helper is built here, but each test opens it only after writing its rows, so open()
        // sees them.
        data = new DataHelper(context);
    }

    @After
    public void close() {
        data.close();
    }

    @Test
    public void albumsAreListedHighestPosFirstWithTheirImages() throws Exception {
        // The second argument to Albums.save is the album's position. A2, at position 2, is
        // expected first, with its images in the order save returned them.
        Albums.save(context, "A1", "1", 2);
        ArrayList<String> images = Albums.save(context, "A2", "2", 3);
        data.open();

        ArrayList<AlbumInfo> albums = data.getAlbumInfo();
        assertEquals(2, albums.size());
        AlbumInfo first = albums.get(0);
        assertEquals(Arrays.asList("A2", "userA2", "passA2", "Album A2", "Studio A2", "222", "3", "Y", "Photography By:"),
                Arrays.asList(first.Album_ID, first.ID, first.Pass, first.Album_Name, first.Studio_Name,
                        first.Studio_Contact_No, first.img_count, first.Show_Lab, first.Studio_Header));
        assertEquals("N", albums.get(1).Show_Lab);
        assertEquals(images, data.getAlbumImgs("A2"));
        assertEquals(2, data.getAlbumImgs("A1").size());
    }

    @Test
    public void positionsOfTenAndOverSortAsNumbers() throws Exception {
        Albums.save(context, "A2", "2", 1);
        Albums.save(context, "A10", "10", 1);
        data.open();
        assertEquals("A10", data.getAlbumInfo().get(0).Album_ID);
    }

    @Test
    public void checkAndDeleteAnAlbum() throws Exception {
        Albums.save(context, "A1", "1", 2);
        Albums.save(context, "A2", "2", 2);
        data.open();
        // checkAlbumID answers Already for a stored id and Ready for an unknown one. Deleting A1
        // removes its row and images but leaves A2's.
        assertEquals("Already", data.checkAlbumID("A1"));
        assertEquals("Ready", data.checkAlbumID("B9"));

        data.deleteFromTable("A1");
        assertEquals("Ready", data.checkAlbumID("A1"));
        assertEquals(0, data.getAlbumImgs("A1").size());
        assertEquals(1, data.getAlbumInfo().size());
        assertEquals(2, data.getAlbumImgs("A2").size());
    }

    @Test
    public void posAndSoundAreReadAndWrittenPerAlbum() throws Exception {
        Albums.save(context, "A1", "1", 2);
        data.open();
        // Setters return the number of rows changed: 1 for a stored album and 0 for an unknown
        // one. Getters give an empty string for an unknown album.
        assertEquals(1, data.setAlbumPos("A1", "7"));
        assertEquals("7", data.getAlbumPos("A1"));
        assertEquals(1, data.setAlbumSound("A1", "/sdcard/new.mp3"));
        assertEquals("/sdcard/new.mp3", data.getAlbumSound("A1"));

        assertEquals(0, data.setAlbumPos("B9", "3"));
        assertEquals(0, data.setAlbumSound("B9", "x"));
        assertEquals("", data.getAlbumPos("B9"));
        assertEquals("", data.getAlbumSound("B9"));
    }

    @Test
    public void upgradeFromVersionOneGivesOldRowsTheDisplayDefaults() {
        // Builds a version-1 file at the helper's path, with the old two tables and one row
        // holding only aid and pos. Opening the helper then runs its upgrade, and the row is
        // expected to carry the display defaults.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(SQLitHelper.DataBase_Name), null);
        old.execSQL("Create table TbMain(id INTEGER AUTO_INCREMENT PRIMARY KEY,user_id text,pass text,aid text,lab_name text,lab_con_no text,studio_name text,studio_con text,page_no text,album_name text,cover_img text,img_count text,pos text,sountpath text,created_date text)");
        old.execSQL("Create table TbSub(id INTEGER AUTO_INCREMENT PRIMARY KEY,aid text,image_path text)");
        ContentValues row = new ContentValues();
        row.put("aid", "OLD");
        row.put("pos", "1");
        old.insert("TbMain", null, row);
        old.setVersion(1);
        old.close();

        data.open();
        AlbumInfo album = data.getAlbumInfo().get(0);
        assertEquals(Arrays.asList("OLD", "Y", "Y", "Printed By:", "Photography By:"),
                Arrays.asList(album.Album_ID, album.Show_Lab, album.Show_Studio, album.Lab_Header, album.Studio_Header));
    }
}
