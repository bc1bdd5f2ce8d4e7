/*
 * Stand-in for the Google Maps API v1 add-on (com.google.android.maps), which no registry here
 * serves. A map renderer is not rebuilt: nothing is drawn, only what PPCMap and
 * PPCItemizedIOverlay call is kept, so that the project compiles and runs.
 */
package com.google.android.maps;

public interface Projection {
	GeoPoint fromPixels(int x, int y);
}
