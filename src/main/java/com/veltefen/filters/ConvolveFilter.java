package com.veltefen.filters;

/**
 * A filter which convolves an image with a square kernel of odd size, given row by row. All four
 * channels are convolved; pixels past the edges take the edge pixel; results are clamped to
 * 0..255.
 */
public class ConvolveFilter
{
    private final float[] kernel;
    private final int size;

    public ConvolveFilter(float[] kernel)
    {
        this.kernel = kernel;
        this.size = (int) Math.sqrt(kernel.length);
    }

    public int[] filter(int[] pixels, int width, int height)
    {
        int[] outPixels = new int[width * height];
        int half = size / 2;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                float a = 0, r = 0, g = 0, b = 0;
                for (int ky = 0; ky < size; ky++)
                {
                    int sy = Math.max(0, Math.min(y + ky - half, height - 1));
                    for (int kx = 0; kx < size; kx++)
                    {
                        int sx = Math.max(0, Math.min(x + kx - half, width - 1));
                        float k = kernel[ky * size + kx];
                        int rgb = pixels[sy * width + sx];
                        a += k * ((rgb >>> 24) & 0xff);
                        r += k * ((rgb >> 16) & 0xff);
                        g += k * ((rgb >> 8) & 0xff);
                        b += k * (rgb & 0xff);
                    }
                }
                outPixels[y * width + x] = (PixelUtils.clamp(Math.round(a)) << 24)
                        | (PixelUtils.clamp(Math.round(r)) << 16)
                        | (PixelUtils.clamp(Math.round(g)) << 8)
                        | PixelUtils.clamp(Math.round(b));
            }
        }
        return outPixels;
    }
}
