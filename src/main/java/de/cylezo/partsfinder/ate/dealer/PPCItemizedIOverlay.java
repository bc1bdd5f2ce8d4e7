/*
 * Map overlay of tappable markers, where tapping a marker shows one info popup anchored above it
 * inside vi. Items are added through addOverlay. A tap opens a popup only when none is open and sa
 * is set, and first closes other popups when the context is DealerMapActivity. Touching the popup
 * closes it, and its arrow button closes it and asks DealerMapActivity to show the description of
 * sa.
 */
package de.cylezo.partsfinder.ate.dealer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;

import java.util.ArrayList;

public class PPCItemizedIOverlay extends ItemizedOverlay<OverlayItem> implements View.OnTouchListener {
	private ArrayList<OverlayItem> mOverlays=new ArrayList<OverlayItem>();
	private Context context;
	/**
	 * This is reset to true after every popup, so setting it to false skips the map animation for
	 * the next popup only.
	 */
	public boolean centerPopUp = true;
	public View popUp;
	public ViewGroup vi;
	public Drawable dm;
	public DealerAddress sa;
	
	public View.OnClickListener ocl = new View.OnClickListener(){
		public void onClick(View v) {
			closeTab();
			((DealerMapActivity)context).showDescription(sa);
		}
	};
	
	public PPCItemizedIOverlay(Drawable defaultMarker,Context mContext,DealerAddress as, Boolean isRoute){
		super(boundCenterBottom(defaultMarker));
		context=mContext;
		dm = defaultMarker;
		sa = as;
	}
	
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate must follow each addition so that ItemizedOverlay rereads size and createItem.
		populate();
	}
	
	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}
	
	@Override
	public int size() {
		return mOverlays.size();
	}
	
	@Override
	protected boolean onTap(int index){
		super.onTap(index);
		// A tap while a popup is already open does nothing, but it is still consumed by returning
		// true.
		if (popUp == null && sa != null){
			if (context.getClass().equals(DealerMapActivity.class)){
				((DealerMapActivity)context).closeAllPopUps();
			}
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popUp = layoutInflater.inflate(R.layout.alert_position_info_layout,vi,false);
			popUp.bringToFront();
			popUp.setOnTouchListener(this);
			OverlayItem item = mOverlays.get(index);
			TextView dt = (TextView)popUp.findViewById(R.id.dialog_text);
			dt.setText(item.getTitle());
			TextView info = (TextView)popUp.findViewById(R.id.tinfo);
			if ((item.getSnippet() != null) && !item.getSnippet().equals("")){
				info.setText(item.getSnippet());			
				info.setVisibility(TextView.VISIBLE);
			}else{
				// An empty or missing snippet shrinks the info line to zero height instead of
				// changing its visibility.
				info.setHeight(0);
			}
			ImageButton ab = (ImageButton)popUp.findViewById(R.id.barrow_desc);
			ab.setOnClickListener(ocl);
			ab.setVisibility(ImageButton.VISIBLE);
			// The negative marker height lifts the popup's bottom centre above the marker, which
			// boundCenterBottom places with its bottom centre on the point.
			int h = dm.getMinimumHeight() * -1;
			GeoPoint p = item.getPoint();
			MapView.LayoutParams mapParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,p,popUp.getWidth(),h,MapView.LayoutParams.BOTTOM_CENTER);
			vi.addView(popUp,mapParams);
			if (centerPopUp){
				((MapView)vi).getController().animateTo(p);
			}
			vi.invalidate();
			centerPopUp=true;
			AteApp.actualOpenPopUp = this;
		}
		return true;
	}
	
	/**
	 * Any touch on the popup closes it and clears the global open-popup reference.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		AteApp.actualOpenPopUp = null;
		closeTab();
		return true;
	}
	
	public void closeTab() {
		if(popUp != null){
			vi.removeView(popUp);
			popUp = null;
		}
	}
}
