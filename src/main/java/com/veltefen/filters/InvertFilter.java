package com.veltefen.filters;

/**
 * A Filter which inverts the colours in an image.
 */
public class InvertFilter extends PointFilter
{
    public InvertFilter()
    {
        canFilterIndexColorModel = true;
    }

    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        int a = rgb & 0xff000000;
        // Only the low 24 RGB bits are flipped and alpha is kept, e.g. 0xFF102030 becomes
        // 0xFFEFDFCF.
        return (~rgb & 0xffffff) | a;
    }

    @Override
    public String toString()
    {
        return "Colors/Invert";
    }
}
