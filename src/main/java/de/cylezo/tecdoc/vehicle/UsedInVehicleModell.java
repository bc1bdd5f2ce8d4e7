package de.cylezo.tecdoc.vehicle;

/**
 * This class return the details of the vehicle.
 *
 */
public class UsedInVehicleModell {

	/**
	 * The vehicle description modell car name.
	 */
	public String modelDesc;
	/**
	 * The position of the vehicle description.
	 */
	public int position;
	/**
	 * header is shown?
	 */
	public boolean showHeader = false;
}
