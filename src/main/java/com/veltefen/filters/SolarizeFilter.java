/*
 * Solarizes by folding each value around its midpoint.
 */
package com.veltefen.filters;

public class SolarizeFilter extends TransferFilter
{
    public SolarizeFilter()
    {
    }

    @Override
    protected float transferFunction(float v)
    {
        // 0 and 1 give 1, 0.5 gives 0, and 0.25 gives 0.5.
        return (v > 0.5f) ? (v - 0.5f) * 2 : (0.5f - v) * 2;
    }

    @Override
    public String toString()
    {
        return "Colors/Solarize";
    }
}
