package de.cylezo.tecdoc.vehicle;

import android.graphics.drawable.Drawable;

/**
 * This class holds the details of an id code search country.
 *
 */
public class IdCodeSearchValuePair {

	/**
	 * The flag of the country.
	 */
	public Drawable flag;
	/**
	 * The name of the country.
	 */
	public String name;
	/**
	 * The key system type.
	 */
	public int keySystemType;
	/**
	 * The numberplate drawable.
	 */
	public Drawable numberplate;
}
