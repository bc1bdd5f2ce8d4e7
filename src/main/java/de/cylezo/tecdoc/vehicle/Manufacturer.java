package de.cylezo.tecdoc.vehicle;

/**
 * This class return the details of the car manufacturer.
 *
 */
public class Manufacturer {

	/**
	 * The ID of the car manufacturer.
	 */
	public int manuId;
	/**
	 * The car manufacturer
	 */
	public String manuName;
	/**
	 * header is shown?
	 */
	public boolean showHeader = false;
}
