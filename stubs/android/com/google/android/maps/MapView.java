/*
 * Stand-in for the Google Maps API v1 add-on (com.google.android.maps), which no registry here
 * serves. A map renderer is not rebuilt: nothing is drawn, only what PPCMap and
 * PPCItemizedIOverlay call is kept, so that the project compiles and runs.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	// ohne Kartendarstellung liegt jeder Bildpunkt auf dem Kartenmittelpunkt
	public Projection getProjection() {
		return new Projection() {
			public GeoPoint fromPixels(int x, int y) {
				return controller.center;
			}
		};
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;
		public GeoPoint point;
		public int x, y, alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
