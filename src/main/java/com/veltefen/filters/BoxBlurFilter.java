package com.veltefen.filters;

/**
 * A filter which blurs an image by averaging each pixel with its neighbours, first over
 * 2 * hRadius + 1 pixels along the row, then over 2 * vRadius + 1 pixels down the column. Pixels
 * past the edges take the edge pixel.
 */
public class BoxBlurFilter
{
    private int hRadius;
    private int vRadius;

    public void setHRadius(int hRadius)
    {
        this.hRadius = hRadius;
    }

    public void setVRadius(int vRadius)
    {
        this.vRadius = vRadius;
    }

    /**
     * Sets both radii.
     */
    public void setRadius(int radius)
    {
        hRadius = radius;
        vRadius = radius;
    }

    public int[] filter(int[] pixels, int width, int height)
    {
        int[] rows = new int[width * height];
        int[] outPixels = new int[width * height];
        // Rows: lines start at y * width and step 1; columns: lines start at x and step width.
        blur(pixels, rows, height, width, width, 1, hRadius);
        blur(rows, outPixels, width, height, 1, width, vRadius);
        return outPixels;
    }

    private static void blur(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius)
    {
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++)
        {
            int start = line * lineStep;
            for (int i = 0; i < length; i++)
            {
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = i - radius; j <= i + radius; j++)
                {
                    int rgb = in[start + Math.max(0, Math.min(j, length - 1)) * step];
                    a += (rgb >>> 24) & 0xff;
                    r += (rgb >> 16) & 0xff;
                    g += (rgb >> 8) & 0xff;
                    b += rgb & 0xff;
                }
                out[start + i * step] = ((a + count / 2) / count << 24) | ((r + count / 2) / count << 16)
                        | ((g + count / 2) / count << 8) | (b + count / 2) / count;
            }
        }
    }

    @Override
    public String toString()
    {
        return "Blurs/Box Blur";
    }
}
