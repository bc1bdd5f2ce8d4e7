package de.cylezo.tecdoc.vehicle;

/**
 * This class return the details of the car modells.
 *
 */
public class Modell {

	/**
	 * The name of the car modell.
	 */
	public String modelname;
	/**
	 * The ID of the car modell.
	 */
	public int modelId;
	/**
	 * The year of construction from.
	 */
	public String yearOfConstructionFrom = "";
	/**
	 * The year of construction to.
	 */
	public String yearOfConstructionTo = "";
	/**
	 * header is shown?
	 */
	public boolean showHeader = false;
}
