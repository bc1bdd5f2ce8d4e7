/*
 * Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps), which no registry
 * here serves. A map renderer is not rebuilt: the stand-in draws nothing and keeps the markers,
 * map type, camera and listeners it is given, so that callers can read them back.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public GoogleMap getMap() {
		return map;
	}
}
