package com.veltefen.filters;

/**
 * A filter which maps each colour channel through a transfer function, 0..1 in and 0..1 out.
 * The function is sampled once into a 256-entry lookup table, built on first use; alpha is kept.
 */
public abstract class TransferFilter extends PointFilter
{
    private int[] table;

    public TransferFilter()
    {
        canFilterIndexColorModel = true;
    }

    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        if (table == null)
            table = makeTable();
        int a = rgb & 0xff000000;
        int r = table[(rgb >> 16) & 0xff];
        int g = table[(rgb >> 8) & 0xff];
        int b = table[rgb & 0xff];
        return a | (r << 16) | (g << 8) | b;
    }

    /**
     * Subclasses call this when a setting changes, so the table is built again.
     */
    protected void invalidateTable()
    {
        table = null;
    }

    private int[] makeTable()
    {
        int[] result = new int[256];
        for (int i = 0; i < 256; i++)
            result[i] = PixelUtils.clamp(Math.round(255 * transferFunction(i / 255f)));
        return result;
    }

    protected abstract float transferFunction(float v);
}
