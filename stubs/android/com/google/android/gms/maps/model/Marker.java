/*
 * Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps), which no registry
 * here serves. A map renderer is not rebuilt: the stand-in draws nothing and keeps the markers,
 * map type, camera and listeners it is given, so that callers can read them back.
 */
package com.google.android.gms.maps.model;

public final class Marker {
	private final String id;
	private final MarkerOptions options;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}
}
