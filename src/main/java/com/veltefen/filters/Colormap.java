package com.veltefen.filters;

/**
 * An interface representing a colormap P(x).
 */
public interface Colormap
{
    /**
     * Get a color from the colormap.
     * 
     * @param x
     *            the point at which to sample the colormap.
     * @return a color value
     */
    public int getColor(float x);
}
