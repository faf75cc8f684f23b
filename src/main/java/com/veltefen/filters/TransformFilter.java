package com.veltefen.filters;

/**
 * A filter which moves pixels: each output pixel is sampled, with bilinear interpolation, from the
 * source position that {@link #transformInverse} gives. The output has the input's size. Samples
 * outside the image take the nearest edge pixel when clampEdges is set, else are transparent.
 */
public abstract class TransformFilter
{
    protected boolean clampEdges;
    protected int width;
    protected int height;

    /**
     * Puts into out[0] and out[1] the source position of the output pixel (x, y).
     */
    protected abstract void transformInverse(int x, int y, float[] out);

    public int[] filter(int[] pixels, int width, int height)
    {
        this.width = width;
        this.height = height;
        int[] outPixels = new int[width * height];
        float[] source = new float[2];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                transformInverse(x, y, source);
                outPixels[y * width + x] = sample(pixels, source[0], source[1]);
            }
        }
        return outPixels;
    }

    private int sample(int[] pixels, float sx, float sy)
    {
        int x0 = (int) Math.floor(sx);
        int y0 = (int) Math.floor(sy);
        float fx = sx - x0;
        float fy = sy - y0;
        int top = PixelUtils.mixColors(fx, pixelAt(pixels, x0, y0), pixelAt(pixels, x0 + 1, y0));
        int bottom = PixelUtils.mixColors(fx, pixelAt(pixels, x0, y0 + 1), pixelAt(pixels, x0 + 1, y0 + 1));
        return PixelUtils.mixColors(fy, top, bottom);
    }

    private int pixelAt(int[] pixels, int x, int y)
    {
        if (clampEdges)
        {
            x = Math.max(0, Math.min(x, width - 1));
            y = Math.max(0, Math.min(y, height - 1));
        }
        else if (x < 0 || y < 0 || x >= width || y >= height)
        {
            return 0;
        }
        return pixels[y * width + x];
    }
}
