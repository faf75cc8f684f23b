package com.veltefen.filters.math;

/**
 * An interface for a function of one variable.
 */
public interface Function1D
{
	/**
	 * Get a float value for the function at a particular point.
	 *
	 * @param x the point at which to evaluate the function.
	 * @return the function value.
	 */
	public float evaluate( float x );

}
