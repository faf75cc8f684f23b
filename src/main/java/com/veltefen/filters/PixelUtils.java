package com.veltefen.filters;

/**
 * Small helpers for working with ARGB pixels.
 */
public class PixelUtils
{
    /**
     * Clamps a channel value to 0..255.
     */
    public static int clamp(int c)
    {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    /**
     * Clamps a value to 0..1.
     */
    public static float clamp(float v)
    {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    /**
     * The luminance (0..255) of an ARGB colour, with the weights GrayscaleFilter uses.
     */
    public static int brightness(int rgb)
    {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        return (r * 77 + g * 151 + b * 28) >> 8;
    }

    /**
     * Mixes two ARGB colours channel by channel: t = 0 gives c1, t = 1 gives c2.
     */
    public static int mixColors(float t, int c1, int c2)
    {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8)
        {
            int a = (c1 >>> shift) & 0xff;
            int b = (c2 >>> shift) & 0xff;
            result |= clamp(Math.round(a + (b - a) * t)) << shift;
        }
        return result;
    }
}
