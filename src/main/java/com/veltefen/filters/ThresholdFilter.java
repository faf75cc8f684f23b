package com.veltefen.filters;

/**
 * A filter which turns pixels whose luminance (0..255) lies between the lower and upper
 * thresholds, both included, white, and all others black. Alpha is kept.
 */
public class ThresholdFilter extends PointFilter
{
    private int lowerThreshold = 127;
    private int upperThreshold = 255;

    public ThresholdFilter()
    {
        canFilterIndexColorModel = true;
    }

    public void setLowerThreshold(int lowerThreshold)
    {
        this.lowerThreshold = lowerThreshold;
    }

    public void setUpperThreshold(int upperThreshold)
    {
        this.upperThreshold = upperThreshold;
    }

    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        int l = PixelUtils.brightness(rgb);
        boolean inside = l >= lowerThreshold && l <= upperThreshold;
        return (rgb & 0xff000000) | (inside ? 0xffffff : 0);
    }

    @Override
    public String toString()
    {
        return "Colors/Threshold";
    }
}
