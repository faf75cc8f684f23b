package com.veltefen.filters;

import java.util.Random;

/**
 * A filter which scatters pixels: each pixel takes the colour of a random pixel at most scale
 * pixels away in x and in y. Positions past the edges take the edge pixel.
 */
public class DiffuseFilter extends TransformFilter
{
    private float scale = 4;
    private final Random random = new Random();

    public DiffuseFilter()
    {
        clampEdges = true;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    @Override
    protected void transformInverse(int x, int y, float[] out)
    {
        out[0] = x + Math.round((random.nextFloat() * 2 - 1) * scale);
        out[1] = y + Math.round((random.nextFloat() * 2 - 1) * scale);
    }

    @Override
    public String toString()
    {
        return "Distort/Diffuse";
    }
}
