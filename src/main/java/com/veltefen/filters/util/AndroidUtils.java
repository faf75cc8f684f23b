package com.veltefen.filters.util;

import android.graphics.Bitmap;

/**
 * Moves pixels between Android bitmaps and ARGB int arrays, row by row.
 */
public class AndroidUtils
{
    public static int[] bitmapToIntArray(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /**
     * Returns a new mutable ARGB_8888 bitmap holding the pixels.
     */
    public static Bitmap IntArrayToBitmap(int[] pixels, int width, int height)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
