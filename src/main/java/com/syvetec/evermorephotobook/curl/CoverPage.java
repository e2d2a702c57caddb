/*
 * Holds cover bitmaps in one static list shared by the whole process, so it outlives any activity.
 */
package com.syvetec.evermorephotobook.curl;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class CoverPage {

    /** The cover images that CurlActivity copies into its thumbnail list on resume. */
    public static ArrayList<Bitmap> arr_img = new ArrayList<>();
}
