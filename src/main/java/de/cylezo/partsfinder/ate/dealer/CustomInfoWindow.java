/*
 * Builds one info-window view for map markers and reuses it for every marker. getInfoWindow fills
 * its title from the marker title and its second text from the marker snippet when that is not
 * empty, then returns the same view each time.
 */
package de.cylezo.partsfinder.ate.dealer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.cylezo.partsfinder.ate.R;

public class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {

	/**
	 * Inflated once with no parent in the constructor, so every marker's info window shares this
	 * view and its two TextViews.
	 */
	private final View window;
	private final TextView snippet;
	private final TextView title;

	public CustomInfoWindow(Context context) {
		window = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.alert_position_info_layout, null);
		 snippet = (TextView)window.findViewById(R.id.tinfo);
		 title = (TextView) window.findViewById(R.id.dialog_text);
	}

	@Override
	public View getInfoContents(Marker marker) {
		// The map asks for contents only when getInfoWindow returns null, which never happens
		// here, because it always returns the inflated view.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {		
		title.setText(marker.getTitle());
		// TextUtils.isEmpty treats a null snippet and an empty one the same, so neither is written
		// to the view.
		if(!TextUtils.isEmpty(marker.getSnippet())){
			snippet.setText(marker.getSnippet());
			snippet.setVisibility(View.VISIBLE);
		}
		return window;
	}

}
