package com.veltefen.filters;

/**
 * A filter which recolours an image by luminance: black goes to the shadow colour, middle grey to
 * the mid colour and white to the high colour, with the colours mixed in between. Alpha is kept.
 */
public class TritoneFilter extends PointFilter
{
    private int shadowColor = 0xff000000;
    private int midColor = 0xff888888;
    private int highColor = 0xffffffff;

    public TritoneFilter()
    {
        canFilterIndexColorModel = true;
    }

    public void setShadowColor(int shadowColor)
    {
        this.shadowColor = shadowColor;
    }

    public void setMidColor(int midColor)
    {
        this.midColor = midColor;
    }

    public void setHighColor(int highColor)
    {
        this.highColor = highColor;
    }

    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        float l = PixelUtils.brightness(rgb) / 255f;
        int color;
        if (l < 0.5f)
            color = PixelUtils.mixColors(l * 2, shadowColor, midColor);
        else
            color = PixelUtils.mixColors((l - 0.5f) * 2, midColor, highColor);
        return (rgb & 0xff000000) | (color & 0xffffff);
    }

    @Override
    public String toString()
    {
        return "Colors/Tritone";
    }
}
