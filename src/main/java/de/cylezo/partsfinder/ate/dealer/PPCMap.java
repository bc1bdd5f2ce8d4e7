/*
 * Map view with a one-shot pick mode. While waitForStreetViewPosition is set, the next finger lift
 * is turned into a geographic point and its coordinates are stored as decimal-degree strings.
 * DealerMapActivity is then notified through selectPlaceForStreetView. Normal map touch handling
 * always runs first.
 */
package de.cylezo.partsfinder.ate.dealer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Projection;

public class PPCMap extends MapView {
	
	public Context co;
	public boolean waitForStreetViewPosition = false;
	public String streetViewPosLong;
	public String streetViewPosLat;

	public PPCMap(Context context) {
	    this(context, null);
	  }

	  public PPCMap(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	  }

	  public PPCMap(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    co = context;
	  }
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		Boolean tr = super.onTouchEvent(e);
		if ((e.getAction() == MotionEvent.ACTION_UP) && waitForStreetViewPosition){
			// The flag is cleared first so that only one lift is captured per request.
			waitForStreetViewPosition=false;
			Projection proj = getProjection();
			GeoPoint streetViewPosition = proj.fromPixels((int)e.getX(), (int)e.getY());
			// E6 values are millionths of a degree, so 48137000 becomes "48.137".
			streetViewPosLong = Double.toString((double)streetViewPosition.getLongitudeE6()/1000000);
			streetViewPosLat = Double.toString((double)streetViewPosition.getLatitudeE6()/1000000);
			((DealerMapActivity)co).selectPlaceForStreetView();
		}
		return tr;
	}
	
}
