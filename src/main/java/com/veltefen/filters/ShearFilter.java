package com.veltefen.filters;

/**
 * A filter which shears an image about its centre: the x angle (radians) slants it sideways
 * according to the row, the y angle slants it up or down according to the column. Parts sheared
 * in from outside the image are transparent.
 */
public class ShearFilter extends TransformFilter
{
    private float xShear;
    private float yShear;

    public void setXAngle(float xAngle)
    {
        xShear = (float) Math.tan(xAngle);
    }

    public void setYAngle(float yAngle)
    {
        yShear = (float) Math.tan(yAngle);
    }

    @Override
    protected void transformInverse(int x, int y, float[] out)
    {
        float cx = (width - 1) / 2f;
        float cy = (height - 1) / 2f;
        out[0] = x - xShear * (y - cy);
        out[1] = y - yShear * (x - cx);
    }

    @Override
    public String toString()
    {
        return "Distort/Shear";
    }
}
