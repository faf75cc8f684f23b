package com.veltefen.filters;

/**
 * A filter which embosses an image with a 3x3 kernel: flat areas keep their colour, while edges
 * light up on the side facing the top left and darken on the other.
 */
public class BumpFilter extends ConvolveFilter
{
    public BumpFilter()
    {
        super(new float[] {
            -1, -1, 0,
            -1, 1, 1,
            0, 1, 1
        });
    }

    @Override
    public String toString()
    {
        return "Blurs/Emboss Edges";
    }
}
