package com.veltefen.filters.math;

/**
 * An interface for a function of three variables.
 */
public interface Function3D
{
    /**
     * Get a float value for the function at a particular point.
     * 
     * @param x
     *            the x coordinate.
     * @param y
     *            the y coordinate.
     * @param z
     *            the z coordinate.
     * @return the function value.
     */
    public float evaluate(float x, float y, float z);

}
