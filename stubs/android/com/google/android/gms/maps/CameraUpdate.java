/*
 * Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps), which no registry
 * here serves. A map renderer is not rebuilt: the stand-in draws nothing and keeps the markers,
 * map type, camera and listeners it is given, so that callers can read them back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
