package de.cylezo.tecdoc.vehicle;

import java.util.ArrayList;

/**
 * This class return the details of the vehicle.
 *
 */
public class Vehicle {

	/**
	 * The ID of the car.
	 */
	public int carId;
	/**
	 * The description car name.
	 */
	public String carDesc;
	/**
	 * The modellname description car name.
	 */
	public String modelDesc;
	/**
	 * The ID of the car modell.
	 */
	public int modelId;
	/**
	 * The ID of the car made.
	 */
	public int manuId;
	/**
	 * The car made.
	 */
	public String manuDesc;
	/**
	 * The car constructiontype.
	 */
	public String constructionType;
	/**
	 * The car linking target ID.
	 */
	public int linkingTargetId;
	/**
	 * The car cylindercapacity.
	 */
	public int cylinderCapacity;
	/**
	 * The car powerHpFrom.
	 */
	public int powerHpFrom;
	/**
	 * The car powerHpTo.
	 */
	public int powerHpTo;
	/**
	 * The car powerKwFrom.
	 */
	public int powerKwFrom;
	/**
	 * The car powerKwTo.
	 */
	public int powerKwTo;
	/**
	 * The car date of construction from.
	 */
	public String yearOfConstructionFrom = "";
	/**
	 * The car date of construction to.
	 */
	public String yearOfConstructionTo = "";
	/**
	 * The car cylindercapacity in liters.
	 */
	public int cylinderCapacityLiter;
	/**
	 * The car type of motor.
	 */
	public String motorType;
	/**
	 * The car type of Impuls.
	 */
	public String impulsionType;
	/**
	 * The car number of cylinder.
	 */
	public int cylinder;
	/**
	 * The car fuel type.
	 */
	public String fuelType;
	/**
	 * The car valves.
	 */
	public int valves;
	/**
	 * The car ccmTech.
	 */
	public int ccmTech;
	/**
	 * The car fueltype prozess.
	 */
	public String fuelTypeProcess;
	/**
	 * The motor codes of the car.
	 */
	public ArrayList<String> motorCodes;
	/**
	 * The motor codes of the car (as text).
	 */
	public String motorCodesText = "";
	/**
	 * The brake system of the car.
	 */
	public String brakeSystem;
}
