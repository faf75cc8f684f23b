package com.veltefen.filters;

/**
 * A filter which grays out an image by moving each colour channel halfway towards white.
 */
public class GrayFilter extends PointFilter
{

    public GrayFilter()
    {
        canFilterIndexColorModel = true;
    }

    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        int a = rgb & 0xff000000;
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        // Averaging with 255 moves each channel halfway to white: 0 becomes 127 after integer
        // division and 255 stays 255.
        r = (r + 0xff) / 2;
        g = (g + 0xff) / 2;
        b = (b + 0xff) / 2;
        return a | (r << 16) | (g << 8) | b;
    }

    @Override
    public String toString()
    {
        return "Colors/Gray Out";
    }
}
