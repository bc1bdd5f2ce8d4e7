/*
 * Turns JSON objects from the vehicle service into Manufacturer, Modell, Vehicle and VehicleIds
 * objects and appends each one to a shared static list in TecDocLibraryHelperConst. Several
 * methods also record the first letter of each name in a matching static letter list and set
 * showHeader on the first item that brings a new letter, so headers mark group starts only when
 * items arrive grouped by first letter. The letter lists keep their contents across calls, so a
 * letter seen earlier never gets a header again. Each parser catches every exception, logs any
 * message and returns the partly filled object.
 */
package de.cylezo.tecdoc.vehicle;

import android.util.Log;

import de.cylezo.tecdoc.TecDocLibraryHelperConst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class parses Vehicle, Modell or Manufacturer JSON and returns the OBJECT.
 *
 */
public class VehicleFunctions {

	/**
	 * parse the Manufacturer.
	 * @param ob - the manufacturers JSONObject.
	 * @return Manufacturer - the new Manufacturer object.
	 */
	public static Manufacturer getManufacturer(JSONObject ob) {
		
		Manufacturer mp = new Manufacturer();
		try {
			// A missing key makes getInt or getString throw before the shared add, so the returned
			// object keeps default values and is not stored.
			mp.manuId 	 = ob.getInt("manuId");
			mp.manuName	 = ob.getString("manuName");
			
			// The add happens before the letter check, so an empty name stays in the list even
			// though substring then throws and showHeader stays false.
			TecDocLibraryHelperConst.usedInVehiclesManus.add(mp);
			String letter = mp.manuName.substring(0,1);
			// Letters are compared case-sensitively. For example, "Audi", "Alfa", "BMW" in that
			// order give headers to Audi and BMW only.
			if (TecDocLibraryHelperConst.listLettersManu.size()==0 || TecDocLibraryHelperConst.listLettersManu.contains(letter)==false) {
				TecDocLibraryHelperConst.listLettersManu.add(letter);
				mp.showHeader = true;
			}
			
		} catch (Exception e) {
			if (e!=null&&e.getMessage() != null) Log.d("getManufacturer",e.getMessage());
		}
		return mp;
	}
	
	/**
	 * parse the Manufacturer simplified.
	 * @param ob - the manufacturers JSONObject.
	 * @return Manufacturer - the new Manufacturer object.
	 */
	public static Manufacturer getManufacturerSimplified(JSONObject ob) {
		Manufacturer mp = new Manufacturer();
		try {
			mp.manuId 	 = ob.getInt("manuId");
			mp.manuName	 = ob.getString("manuName");
			
			TecDocLibraryHelperConst.manufacturerSimplified.add(mp);
			String letter = mp.manuName.substring(0,1);
			if (TecDocLibraryHelperConst.listLettersManuSimple.size()==0 || TecDocLibraryHelperConst.listLettersManuSimple.contains(letter)==false) {
				TecDocLibraryHelperConst.listLettersManuSimple.add(letter);
				mp.showHeader = true;
			}
		} catch (Exception e) {
			if (e!=null&&e.getMessage() != null) Log.d("getManufacturerSimplified",e.getMessage());
		}
		return mp;
	}
	
	/**
	 * store the UsedInModells.
	 * @param uvv - the Vehicle object.
	 * @param uvm - the UsedInVehicleModell object.
	 */
	public static void getUsedInModells(Vehicle uvv, UsedInVehicleModell uvm) {
		// There is no try block here, so a null or empty modelDesc throws to the caller after uvm
		// is already in usedInVehiclesModells but before any vehicle entry is added.
		TecDocLibraryHelperConst.usedInVehiclesModells.add(uvm);
		String letter = uvm.modelDesc.substring(0,1);
		if (TecDocLibraryHelperConst.listLettersModell.contains(letter)==false) {
			TecDocLibraryHelperConst.listLettersModell.add(letter);
			uvm.showHeader = true;
		}
		// Each completed call wraps the vehicle in its own single-element list, so both shared
		// lists grow by one entry per call.
		ArrayList<Vehicle> avv = new ArrayList<Vehicle>();
		avv.add(uvv);
		TecDocLibraryHelperConst.usedInVehiclesVehicles.add(avv);
	}
	
	/**
	 * parse the UsedInVehicle.
	 * @param ob - the Vehicle JSONObject.
	 * @return Vehicle - the new Vehicle object.
	 */
	public static Vehicle getUsedInVehicle(JSONObject ob) {
		Vehicle uvp = new Vehicle();
		try {
			// Fields are read in order, and the first missing key stops parsing. Later fields keep
			// their defaults.
			uvp.carDesc 			= ob.getString("carDesc");
			uvp.carId 				= ob.getInt("carId");
			uvp.constructionType 	= ob.getString("constructionType");
			uvp.cylinderCapacity 	= ob.getInt("cylinderCapacity");
			uvp.manuDesc 			= ob.getString("manuDesc");
			uvp.manuId 				= ob.getInt("manuId");
			uvp.modelDesc 			= ob.getString("modelDesc");
			uvp.modelId 			= ob.getInt("modelId");
			uvp.powerHpFrom			= ob.getInt("powerHpFrom");
			uvp.powerHpTo			= ob.getInt("powerHpTo");
			uvp.powerKwFrom			= ob.getInt("powerKwFrom");
			uvp.powerKwTo			= ob.getInt("powerKwTo");
			
			if (ob.has("yearOfConstructionFrom")) {
				String yoc 							= ob.getString("yearOfConstructionFrom");
				// The date string is read as four year digits followed by a month. For example,
				// "201503" gives year "15" and month "03", stored as "03.15". A string shorter
				// than four characters throws here, which skips linkingTargetId.
				String year 						= yoc.substring(2, 4);
				String month						= yoc.substring(4);
				uvp.yearOfConstructionFrom 			= month + "." + year;
			}
			
			if (ob.has("yearOfConstructionTo")) {
				String yoc							= ob.getString("yearOfConstructionTo");
				String year							= yoc.substring(2, 4);
				String month						= yoc.substring(4);
				uvp.yearOfConstructionTo 			= month + "." + year;
			}

			// When the key is absent, linkingTargetId stays 0.
			if (ob.has("linkingTargetId")) 	uvp.linkingTargetId	= ob.getInt("linkingTargetId");
			
		} catch (Exception e) {
			if (e!=null&&e.getMessage() != null) Log.d("getUsedInVehicle",e.getMessage());
		}
		return uvp;
	}
	
	/**
	 * parse the Modells.
	 * @param ob - the Modell JSONObject.
	 * @return Modell - the new Modell object.
	 */
	public static Modell getModellsSimplified(JSONObject ob) {
		Modell mod = new Modell();
		try {
			// Only the two construction dates are optional. A missing name or ID throws, and the
			// model is not stored.
			mod.modelname 	= ob.getString("modelname");
			mod.modelId	 	= ob.getInt("modelId");
			if (ob.has("yearOfConstrFrom"))	{
				String yoc = ob.getString("yearOfConstrFrom");
				String year = yoc.substring(2, 4);
				String month = yoc.substring(4);
				mod.yearOfConstructionFrom = month + "." + year;
				}
			if (ob.has("yearOfConstrTo"))	{
				String yoc = ob.getString("yearOfConstrTo");
				String year = yoc.substring(2, 4);
				String month = yoc.substring(4);
				mod.yearOfConstructionTo = month + "." + year;
				}
			// The add comes after date parsing, so a malformed date returns the model without
			// storing it or setting its header flag.
			TecDocLibraryHelperConst.modellsSimplified.add(mod);
			
			String letter = mod.modelname.substring(0,1);
			if (TecDocLibraryHelperConst.listLettersModellsSimple.size()==0 || TecDocLibraryHelperConst.listLettersModellsSimple.contains(letter)==false) {
				TecDocLibraryHelperConst.listLettersModellsSimple.add(letter);
				mod.showHeader = true;
			}
		} catch (Exception e) {
			if (e!=null&&e.getMessage() != null) Log.d("getModellsSimplified",e.getMessage());
		}
		return mod;
	}
	
	/**
	 * parse the VehicleIds.
	 * @param ob - the VehicleIds JSONObject.
	 * @return VehicleIds - the new VehicleIds object.
	 */
	public static VehicleIds getVehicleIdsSimplified(JSONObject ob) {
		VehicleIds vids = new VehicleIds();
		try {
			vids.carName 	= ob.getString("carName");
			vids.carId	 	= ob.getInt("carId");

			// vehicleIds is also filled by getVehicleIdsIdCodeSearch, so results from both
			// searches go into one list.
			TecDocLibraryHelperConst.vehicleIds.add(vids);
		} catch (Exception e) {
			if (e!=null&&e.getMessage() != null) Log.d("getVehicleIdsSimplified",e.getMessage());
		}
		return vids;
	}
	
	/**
	 * parse the Vehicle.
	 * @param ob - the Vehicle JSONObject.
	 * @return Vehicle - the new Vehicle object.
	 */
	public static Vehicle getVehiclesSimplified(JSONObject ob) {
		Vehicle uvp = new Vehicle();
		try {
			// Every required field comes from the nested vehicleDetails object. If that object is
			// missing, nothing is read or stored.
			JSONObject vehicleDetails=ob.getJSONObject("vehicleDetails");
			
			uvp.carDesc 			= vehicleDetails.getString("typeName");
			uvp.carId 				= vehicleDetails.getInt("carId");
			uvp.constructionType 	= vehicleDetails.getString("constructionType");
			uvp.cylinderCapacity 	= vehicleDetails.getInt("cylinderCapacityCcm");
			uvp.manuDesc 			= vehicleDetails.getString("manuName");
			uvp.manuId 				= vehicleDetails.getInt("manuId");
			uvp.modelDesc 			= vehicleDetails.getString("modelName");
			uvp.modelId 			= vehicleDetails.getInt("modId");
			uvp.powerHpFrom			= vehicleDetails.getInt("powerHpFrom");
			uvp.powerHpTo			= vehicleDetails.getInt("powerHpTo");
			uvp.powerKwFrom			= vehicleDetails.getInt("powerKwFrom");
			uvp.powerKwTo			= vehicleDetails.getInt("powerKwTo");
			
			// optInt gives 0 and optString with a null fallback gives null when a key is absent,
			// so these fields never abort parsing.
			uvp.cylinderCapacityLiter = vehicleDetails.optInt("cylinderCapacityLiter");
			uvp.fuelTypeProcess 	= vehicleDetails.optString("fuelTypeProcess", null);
			uvp.cylinder 			= vehicleDetails.optInt("cylinder");
			uvp.motorType 			= vehicleDetails.optString("motorType", null);
			uvp.impulsionType 		= vehicleDetails.optString("impulsionType", null);
			uvp.fuelType 			= vehicleDetails.optString("fuelType", null);
			uvp.valves 				= vehicleDetails.optInt("valves");
			uvp.ccmTech 			= vehicleDetails.optInt("ccmTech");
			
			if (vehicleDetails.has("yearOfConstrFrom")) {
				String yoc 							= vehicleDetails.getString("yearOfConstrFrom");
				String year 						= yoc.substring(2, 4);
				String month						= yoc.substring(4);
				uvp.yearOfConstructionFrom 			= month + "." + year;
			}
			
			if (vehicleDetails.has("yearOfConstrTo")) {
				String yoc							= vehicleDetails.getString("yearOfConstrTo");
				String year							= yoc.substring(2, 4);
				String month						= yoc.substring(4);
				uvp.yearOfConstructionTo 			= month + "." + year;
			}
			
			// "array" is either a single object or an array of motor code objects
			if (ob.has("motorCodes") && ob.toString().indexOf("motorCodes\":{")>0)	{
				uvp.motorCodes			= new ArrayList<String>();
				// optJSONArray returns null when "array" is a single object, which sends that case
				// to the object branch.
				if (ob.getJSONObject("motorCodes").optJSONArray("array")==null) {
					JSONObject mc		= ob.getJSONObject("motorCodes").getJSONObject("array");
					uvp.motorCodesText 	= uvp.motorCodesText + mc.getString("motorCode");
					uvp.motorCodes.add(mc.getString("motorCode"));
				} else {
					JSONArray array 	= ob.getJSONObject("motorCodes").getJSONArray("array");
					for (int b=0; b< array.length(); b++) {
						JSONObject mc	= array.getJSONObject(b);
						// The separator comes before every code except the first. For example,
						// codes A and B produce "A, B".
						if (b>0)		uvp.motorCodesText = uvp.motorCodesText + ", ";
						uvp.motorCodesText = uvp.motorCodesText + mc.getString("motorCode");
						uvp.motorCodes.add(mc.getString("motorCode"));
					}
				}
			}
			// The vehicle is stored last, so any failure above, including a malformed motor code
			// entry, leaves it out of the shared list.
			TecDocLibraryHelperConst.vehicles.add(uvp);
		} catch (Exception e) {
			if (e!=null&&e.getMessage() != null) Log.d("getVehiclesSimplified",e.getMessage());
		}
		return uvp;
	}
	
	/**
	 * parse the VehicleIds for a id Code Search.
	 * @param ob - the VehicleIds JSONObject.
	 * @return VehicleIds - the new VehicleIds object.
	 */
	public static VehicleIds getVehicleIdsIdCodeSearch(JSONObject ob) {
		VehicleIds vids = new VehicleIds();
		try {
			vids.carName 	= ob.getString("carName");
			vids.carId	 	= ob.getInt("carId");
			// Unlike getVehicleIdsSimplified, this method also requires manuId and modelId. If
			// either is missing, the entry is not stored.
			vids.manuId 	= ob.getInt("manuId");
			vids.modelId 	= ob.getInt("modelId");
			TecDocLibraryHelperConst.vehicleIds.add(vids);
		} catch (Exception e) {
			if (e!=null&&e.getMessage() != null) Log.d("getVehicleIdsIdCodeSearch",e.getMessage());
		}
		return vids;
	}
}
