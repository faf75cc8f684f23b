package com.veltefen.filters;

/**
 * A filter which changes brightness and contrast. Brightness multiplies each channel; contrast
 * then stretches the values away from (above 1) or towards (below 1) middle grey. 1 and 1 change
 * nothing.
 */
public class ContrastFilter extends TransferFilter
{
    private float brightness = 1;
    private float contrast = 1;

    public void setBrightness(float brightness)
    {
        this.brightness = brightness;
        invalidateTable();
    }

    public void setContrast(float contrast)
    {
        this.contrast = contrast;
        invalidateTable();
    }

    @Override
    protected float transferFunction(float v)
    {
        v = v * brightness;
        v = (v - 0.5f) * contrast + 0.5f;
        return PixelUtils.clamp(v);
    }

    @Override
    public String toString()
    {
        return "Colors/Contrast";
    }
}
