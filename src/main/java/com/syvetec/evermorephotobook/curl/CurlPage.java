/*
 * Holds the two bitmaps of a page. Textures are set by side and read directly by CurlView in the
 * same package.
 */
package com.syvetec.evermorephotobook.curl;

import android.graphics.Bitmap;

/**
 * The two sides of one album page, as the PageProvider draws them. The back is drawn mirrored.
 */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;

    Bitmap front, back;

    public void setTexture(Bitmap texture, int side) {
        // Any side value other than SIDE_FRONT, not only SIDE_BACK, sets the back.
        if (side == SIDE_FRONT) {
            front = texture;
        } else {
            back = texture;
        }
    }
}
