/*
 * Stand-in for the Google Maps API v1 add-on (com.google.android.maps), which no registry here
 * serves. A map renderer is not rebuilt: nothing is drawn, only what PPCMap and
 * PPCItemizedIOverlay call is kept, so that the project compiles and runs.
 */
package com.google.android.maps;

public class OverlayItem {
	private final GeoPoint point;
	private final String title, snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
