package com.veltefen.filters;

/**
 * A filter which multiplies the red, green and blue channels by their own factors (1 keeps a
 * channel, 0 clears it, above 1 brightens it), clamped to 0..255. Alpha is kept.
 */
public class RGBAdjustFilter extends PointFilter
{
    private float rFactor = 1;
    private float gFactor = 1;
    private float bFactor = 1;

    public RGBAdjustFilter()
    {
        canFilterIndexColorModel = true;
    }

    public void setRFactor(float rFactor)
    {
        this.rFactor = rFactor;
    }

    public void setGFactor(float gFactor)
    {
        this.gFactor = gFactor;
    }

    public void setBFactor(float bFactor)
    {
        this.bFactor = bFactor;
    }

    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        int a = rgb & 0xff000000;
        int r = PixelUtils.clamp(Math.round(((rgb >> 16) & 0xff) * rFactor));
        int g = PixelUtils.clamp(Math.round(((rgb >> 8) & 0xff) * gFactor));
        int b = PixelUtils.clamp(Math.round((rgb & 0xff) * bFactor));
        return a | (r << 16) | (g << 8) | b;
    }

    @Override
    public String toString()
    {
        return "Colors/Adjust RGB";
    }
}
