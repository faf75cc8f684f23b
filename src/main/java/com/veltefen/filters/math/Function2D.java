package com.veltefen.filters.math;

/**
 * An interface for a function of two variables.
 */
public interface Function2D
{
	/**
	 * Get a float value for the function at a particular point.
	 *
	 * @param x the x coordinate.
	 * @param y the y coordinate.
	 * @return the function value.
	 */
	public float evaluate( float x, float y );

}
