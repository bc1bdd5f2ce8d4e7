/*
 * Plain data record for one dealer, with public fields read and written directly. In
 * DealerMapActivity, category 1 to 3 picks the pin icon, latitude and longitude place the marker,
 * and distance is shown in km. DealerDetailActivity builds its page address from uid.
 */
package de.cylezo.partsfinder.ate.dealer;

import com.google.android.maps.GeoPoint;

public class DealerAddress {
	public int category;
	public String title;
	public String name;
	public String street;
	public String postcode;
	public String city;
	public String additional;
	public String country;
	public String countryCode;
	public String uid;
	public String phone;
	public String fax;
	public String email;
	public String web;
	public String description;
	public String cityDistrict;
	public Double latitude;
	public Double longitude;
	public GeoPoint addressPoint;
	public Double distance;
	public String actualGroup;
}
