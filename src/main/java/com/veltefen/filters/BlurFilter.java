package com.veltefen.filters;

/**
 * A filter which blurs an image a little with a 3x3 kernel weighted towards the centre.
 */
public class BlurFilter extends ConvolveFilter
{
    public BlurFilter()
    {
        super(new float[] {
            1 / 16f, 2 / 16f, 1 / 16f,
            2 / 16f, 4 / 16f, 2 / 16f,
            1 / 16f, 2 / 16f, 1 / 16f
        });
    }

    @Override
    public String toString()
    {
        return "Blurs/Simple Blur";
    }
}
