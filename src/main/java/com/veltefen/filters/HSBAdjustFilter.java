/*
 * Converts each pixel's red, green and blue to hue, saturation and brightness, shifts these by the
 * three factors, and converts back. filterRGB does the forward conversion and the shifts, hsbToRgb
 * rebuilds the channels, and filterRGB then puts the pixel's own alpha back on top.
 */
package com.veltefen.filters;

/**
 * A filter which shifts hue, saturation and brightness, each in 0..1: the hue factor is added to
 * the hue and wraps round the colour circle; the saturation and brightness factors are added and
 * the results clamped to 0..1. Alpha is kept.
 */
public class HSBAdjustFilter extends PointFilter
{
    private float hFactor;
    private float sFactor;
    private float bFactor;

    public HSBAdjustFilter()
    {
        // filterRGB never reads x or y, so the output depends on the colour alone.
        canFilterIndexColorModel = true;
    }

    public void setHFactor(float hFactor)
    {
        this.hFactor = hFactor;
    }

    public void setSFactor(float sFactor)
    {
        this.sFactor = sFactor;
    }

    public void setBFactor(float bFactor)
    {
        this.bFactor = bFactor;
    }

    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        float delta = max - min;

        float hue = 0;
        if (delta > 0)
        {
            // The hue is found in sixths of the circle from the largest channel: red gives -1..1,
            // green 1..3, blue 3..5. Magenta (255, 0, 255) ties, red wins, giving -1/6 before
            // wrapping.
            if (r == max)
                hue = (g - b) / delta;
            else if (g == max)
                hue = 2 + (b - r) / delta;
            else
                hue = 4 + (r - g) / delta;
            hue /= 6;
        }
        // Black has max 0, so its saturation is set to 0 rather than divided by zero.
        float saturation = max == 0 ? 0 : delta / max;
        float brightness = max / 255f;

        hue += hFactor;
        // Subtracting the floor wraps the hue into 0..1: -1/6 becomes 5/6, and 0.9 shifted by 0.3
        // becomes 0.2.
        hue -= (float) Math.floor(hue);
        saturation = PixelUtils.clamp(saturation + sFactor);
        brightness = PixelUtils.clamp(brightness + bFactor);

        return (rgb & 0xff000000) | hsbToRgb(hue, saturation, brightness);
    }

    private static int hsbToRgb(float hue, float saturation, float brightness)
    {
        float h6 = hue * 6;
        // The % 6 sends h6 = 6 to sector 0, the same colour as hue 0. Orange (255, 128, 0) has hue
        // about 0.0837, so h6 ≈ 0.502, sector 0 and t ≈ 0.502, giving green 128 back.
        int sector = (int) h6 % 6;
        float f = h6 - (int) h6;
        float v = brightness;
        float p = v * (1 - saturation);
        float q = v * (1 - saturation * f);
        float t = v * (1 - saturation * (1 - f));
        float r, g, b;
        switch (sector)
        {
            case 0: r = v; g = t; b = p; break;
            case 1: r = q; g = v; b = p; break;
            case 2: r = p; g = v; b = t; break;
            case 3: r = p; g = q; b = v; break;
            case 4: r = t; g = p; b = v; break;
            default: r = v; g = p; b = q; break;
        }
        return (Math.round(r * 255) << 16) | (Math.round(g * 255) << 8) | Math.round(b * 255);
    }

    @Override
    public String toString()
    {
        return "Colors/Adjust HSB";
    }
}
