package de.cylezo.tecdoc.vehicle;

/**
 * This class return the details of the vehicle.
 *
 */
public class VehicleIds {

	/**
	 * The name of the car.
	 */
	public String carName;
	/**
	 * The ID of the car.
	 */
	public int carId;
	/**
	 * The ID of the car manufacturer.
	 */
	public int manuId;
	/**
	 * The ID of the car modell.
	 */
	public int modelId;
	/**
	 * first country name response.
	 */
	public String firstCountry;
}
