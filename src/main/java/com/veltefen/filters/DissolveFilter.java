package com.veltefen.filters;

import java.util.Random;

/**
 * A filter which dissolves an image by making random pixels transparent. Density is the share of
 * pixels kept (1 keeps all, 0 clears all); softness (0..1) widens the step between kept and
 * cleared into a soft fade, so some pixels become partly transparent.
 */
public class DissolveFilter extends PointFilter
{
    private float density = 1;
    private float softness = 0;
    private final Random random = new Random();

    public void setDensity(float density)
    {
        this.density = density;
    }

    public void setSoftness(float softness)
    {
        this.softness = softness;
    }

    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        // A random value below the fade keeps the pixel, above it clears it. The fade is placed
        // so that density 1 keeps every value in 0..1 and density 0 clears every one.
        float v = random.nextFloat();
        float high = density * (1 + softness);
        float low = high - softness;
        float keep;
        if (v < low)
            keep = 1;
        else if (v >= high)
            keep = 0;
        else
        {
            float t = (v - low) / softness;
            keep = 1 - t * t * (3 - 2 * t);
        }
        int a = Math.round(((rgb >>> 24) & 0xff) * keep);
        return (a << 24) | (rgb & 0xffffff);
    }

    @Override
    public String toString()
    {
        return "Stylize/Dissolve";
    }
}
