/*
 * Turns each pixel gray by weighted luminance and keeps its alpha.
 */
package com.veltefen.filters;

public class GrayscaleFilter extends PointFilter
{
    public GrayscaleFilter()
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
        // The weights sum to 256, so the shift divides by 256: white stays 255, and pure red gives
        // 255*77>>8 = 76.
        int l = (r * 77 + g * 151 + b * 28) >> 8;
        return a | (l << 16) | (l << 8) | l;
    }

    @Override
    public String toString()
    {
        return "Colors/Grayscale";
    }
}
