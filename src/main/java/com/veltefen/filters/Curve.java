package com.veltefen.filters;

/**
 * A curve from 0..1 to 0..1 through a list of knots, kept in x order. A new curve is the straight
 * line through (0, 0) and (1, 1). Between knots the curve is a cubic Hermite spline whose slope at
 * each knot is that of the line through its two neighbours (one-sided at the ends), as in a
 * Catmull-Rom spline.
 */
public class Curve
{
    private float[] x = {0, 1};
    private float[] y = {0, 1};

    /**
     * Adds a knot, inserted before the first knot with a larger x.
     */
    public void addKnot(float kx, float ky)
    {
        int n = x.length;
        int pos = 0;
        while (pos < n && x[pos] <= kx)
            pos++;
        float[] nx = new float[n + 1];
        float[] ny = new float[n + 1];
        System.arraycopy(x, 0, nx, 0, pos);
        System.arraycopy(y, 0, ny, 0, pos);
        nx[pos] = kx;
        ny[pos] = ky;
        System.arraycopy(x, pos, nx, pos + 1, n - pos);
        System.arraycopy(y, pos, ny, pos + 1, n - pos);
        x = nx;
        y = ny;
    }

    /**
     * The curve's value at v, clamped to 0..1. Outside the knots the end knots' values hold.
     */
    public float evaluate(float v)
    {
        int last = x.length - 1;
        if (v <= x[0])
            return PixelUtils.clamp(y[0]);
        if (v >= x[last])
            return PixelUtils.clamp(y[last]);
        // The segment x[i] <= v < x[i + 1]; a zero-width segment is never picked.
        int i = 0;
        while (v >= x[i + 1])
            i++;
        float h = x[i + 1] - x[i];
        float t = (v - x[i]) / h;
        float m0 = slope(i) * h;
        float m1 = slope(i + 1) * h;
        float t2 = t * t;
        float t3 = t2 * t;
        float value = (2 * t3 - 3 * t2 + 1) * y[i] + (t3 - 2 * t2 + t) * m0
                + (-2 * t3 + 3 * t2) * y[i + 1] + (t3 - t2) * m1;
        return PixelUtils.clamp(value);
    }

    private float slope(int k)
    {
        int a = Math.max(k - 1, 0);
        int b = Math.min(k + 1, x.length - 1);
        float dx = x[b] - x[a];
        return dx == 0 ? 0 : (y[b] - y[a]) / dx;
    }
}
