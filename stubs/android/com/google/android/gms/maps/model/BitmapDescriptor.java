/*
 * Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps), which no registry
 * here serves. A map renderer is not rebuilt: the stand-in draws nothing and keeps the markers,
 * map type, camera and listeners it is given, so that callers can read them back.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
