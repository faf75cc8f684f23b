package com.veltefen.filters;

/**
 * An interface for a colour quantizer.
 */
public interface Quantizer
{
    /**
     * Specify the number of colors to quantize the image to.
     */
    public void setup(int numColors);

    /**
     * Returns the color table for the quantized image.
     * 
     * @return the color table. The array index refers to the indexed-color pixel value.
     */
    public int[] buildColorTable();

    /**
     * Get the color table index for a given color.
     * 
     * @return the color table index of the quantized color.
     */
    public int getIndexForColor(int rgb);

    /**
     * Add a block of pixel values to the quantization set.
     * 
     * @param rgb
     *            the array of pixels.
     * @param start
     *            the position in the array at which to start.
     * @param count
     *            the number of pixels to add.
     */
    public void addPixels(int[] rgb, int start, int count);

}
