package com.veltefen.filters;

/**
 * A filter which maps each colour channel through a {@link Curve}.
 */
public class CurvesFilter extends TransferFilter
{
    private Curve curve = new Curve();

    public void setCurve(Curve curve)
    {
        this.curve = curve;
        invalidateTable();
    }

    @Override
    protected float transferFunction(float v)
    {
        return curve.evaluate(v);
    }

    @Override
    public String toString()
    {
        return "Colors/Curves";
    }
}
