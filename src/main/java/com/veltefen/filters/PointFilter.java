package com.veltefen.filters;

/**
 * A filter which changes each pixel on its own, from its position and colour.
 */
public abstract class PointFilter
{
    protected boolean canFilterIndexColorModel = false;

    /**
     * Filters an image held as ARGB pixels, row by row. The input array is left as it is; the
     * result is a new array of the same size.
     */
    public int[] filter(int[] pixels, int width, int height)
    {
        int[] outPixels = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                int index = y * width + x;
                outPixels[index] = filterRGB(x, y, pixels[index]);
            }
        }
        return outPixels;
    }

    /**
     * Returns the new ARGB colour of the pixel at (x, y) whose colour is rgb.
     */
    public abstract int filterRGB(int x, int y, int rgb);
}
