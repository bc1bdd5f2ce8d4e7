/*
 * Shows dealers on a Google map around AteApp.searchAddress. onCreate sets up the map, which adds
 * the user marker and centers the camera, then starts LoadDealerAddresses. That task calls
 * AteApp.getDealer in the background behind a modal spinner. When it finishes, showAddresses draws
 * a pin for each dealer that has an addressPoint and records marker id to DealerAddress in
 * hashMap, so a tap on an info window can open DealerDetailActivity for that dealer. Coming back
 * from the filter screen clears the map and hashMap, adds the user marker again and reloads. The
 * user marker's id is kept so that clicks on it are swallowed.
 */
package de.cylezo.partsfinder.ate.dealer;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.dealer.history.DealerHistoryActivity;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

public class DealerMapActivity extends SearchMenuActivity implements View.OnClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {

	/**
	 * Maps a marker id to its dealer. It is cleared whenever the map is cleared, so ids of removed
	 * markers don't linger.
	 */
	private HashMap<String, DealerAddress> hashMap = new HashMap<String, DealerAddress>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_map_layout);

		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		blist = (Button) findViewById(R.id.blist);
		blist.setOnClickListener(this);
		bfilter = (Button) findViewById(R.id.bfilter);
		bfilter.setOnClickListener(this);
		bmap = (Button) findViewById(R.id.bmap);
		bmap.setOnClickListener(this);
		bsatellite = (Button) findViewById(R.id.bsatellite);
		bsatellite.setOnClickListener(this);

		LinearLayout geoview = (LinearLayout) findViewById(R.id.geoview);
		// An alpha of 90 out of 255 leaves the address bar background about 35 percent opaque.
		geoview.getBackground().setAlpha(90);

		TextView adr = (TextView) findViewById(R.id.tadresse);
		adr.setText(AteApp.address);

		// The map has to be set up before LoadDealerAddresses runs, because showAddresses adds
		// markers to it.
		setUpMapIfNeeded();

		if (AteApp.closeAllPopUps)
			closeAllPopUps();

		new LoadDealerAddresses().execute();
	}

	GoogleMap map;
	Button bsatellite, bmap;
	Button blist;
	Button bfilter;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			// Unlike the filter and detail screens, back here sets isBackButtonClicked, not
			// isFlipView.
			AteApp.isBackButtonClicked = true;
			setResult(1);
			finish();
		}
		if (v.getId() == R.id.blist) {
			Intent i = new Intent(DealerMapActivity.this, DealerHistoryActivity.class);
			// Request code 1 is ignored by onActivityResult; only REQUEST_FILTER leads to a
			// reload.
			startActivityForResult(i, 1);
		}
		if (v.getId() == R.id.bfilter) {
			Intent i = new Intent(DealerMapActivity.this, DealerFilterActivity.class);
			startActivityForResult(i, AteApp.REQUEST_FILTER);
		}
		if (v.getId() == R.id.bsatellite) {
			// Satellite and normal are mutually exclusive, so the active mode's button is drawn
			// bold and the other one plain.
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			bsatellite.setTypeface(Typeface.DEFAULT_BOLD);
			bmap.setTypeface(Typeface.DEFAULT);
		}
		if (v.getId() == R.id.bmap) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			bsatellite.setTypeface(Typeface.DEFAULT);
			bmap.setTypeface(Typeface.DEFAULT_BOLD);
		}
		super.onClick(v);
	}

	public void selectPlaceForStreetView() {

	}

	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// map.clear also removes the user marker, so addUserMarker runs again and stores the new
		// userMarkerId before the reload adds the dealer pins.
		if (requestCode == AteApp.REQUEST_FILTER) {
			closeAllPopUps();
			hashMap.clear();
			map.clear();
			addUserMarker();
			new LoadDealerAddresses().execute();
		}
	}

	@Override
	public void onResume() {
		AteApp.actualActivity = R.id.wurzel_dealer_map;
		setDrawableTop();
		super.onResume();

		// A positive menuBackActivity means a bottom-menu jump is under way. If it targets a
		// screen other than wurzel_dealer, any loading dialog is dismissed and this activity
		// finishes. If it targets wurzel_dealer, the jump ends here and the value is reset to 0.
		if (AteApp.menuBackActivity > 0)
			if (AteApp.menuBackActivity != R.id.wurzel_dealer)
			{
				if (ad != null) {
					ad.dismiss();
					ad = null;
				}
				AteApp.isBackButtonClicked = true;
				finish();
			}else
				AteApp.menuBackActivity = 0;
	}

	public void showDescription(DealerAddress poi) {
		// DealerDetailActivity reads the dealer from this global, so it must be set before the
		// activity starts.
		AteApp.selectedAddress = poi;
		Intent i = new Intent(DealerMapActivity.this, DealerDetailActivity.class);
		startActivityForResult(i, 1);
	}

	public void closeAllPopUps() {
		if (AteApp.actualOpenPopUp != null) {
			// The popup is closed before the reference is cleared, so the next popup begins with
			// nothing open.
			AteApp.actualOpenPopUp.closeTab();
			AteApp.actualOpenPopUp = null;
		}
	}

	private void showAddresses() {
		// List and filter stay disabled unless at least one address was loaded; with none, a
		// no-address dialog is shown instead.
		blist.setClickable(false);
		blist.setEnabled(false);
		bfilter.setClickable(false);
		bfilter.setEnabled(false);

		if ((AteApp.dealerAddresses != null) && (AteApp.dealerAddresses.size() > 0)) {
			blist.setClickable(true);
			blist.setEnabled(true);
			bfilter.setClickable(true);
			bfilter.setEnabled(true);
			for (int i = 0; i < AteApp.dealerAddresses.size(); i++) {
				DealerAddress poi = AteApp.dealerAddresses.get(i);
				// An entry with no addressPoint gets no marker, even though the marker itself is
				// placed from latitude and longitude.
				if (poi.addressPoint != null) {
					MarkerOptions options = new MarkerOptions().position(new LatLng(poi.latitude, poi.longitude));
					// Any category other than 1, 2 or 3 keeps the default marker icon.
					switch (poi.category) {
						case 1:
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_bremsenwerkstatt));
							break;
						case 2:
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_handelspartner));
							break;
						case 3:
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_generalvertreter));
							break;
					}
				

					// The pattern "0.0" gives one decimal, so a distance of 3.456 becomes "3.5",
					// for example "City, distance: 3.5 km" with the localized labels.
					DecimalFormat df = new DecimalFormat("0.0");
					String infoString = poi.city + ", " + getString(R.string.distance) + ": " + df.format(poi.distance) + " " + getString(R.string.km);
					
					map.setInfoWindowAdapter(new CustomInfoWindow(this));
					
					options.title(poi.title);
					options.snippet(infoString);
					

					Marker marker = map.addMarker(options);

					// Entries without a marker are never stored, so only drawn dealers can be
					// looked up when an info window is tapped.
					hashMap.put(marker.getId(), poi);
				}

			}
		} else
			showDialog(getString(R.string.message_no_adress_found), false);
	}

	/*
	 * Kartenfunktionen START
	 */

	private void centerMapOnMyLocation() {
		LatLng latLng = addUserMarker();
		// Zoom 13, centered on the search address that addUserMarker returns.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

	}

	/**
	 * Initialise the map once: centers it on the search address with zoom 13
	 * and registers the info window and marker click listeners.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (map == null) {
			SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.dealer_map);
			// Try to obtain the map from the SupportMapFragment.
			map = mapFrag.getMap();
			// Check if we were successful in obtaining the map.
			if (map != null) {
				centerMapOnMyLocation();
				map.setOnInfoWindowClickListener(this);
				map.setOnMarkerClickListener(this);
			}
		}
	}
	
	
	/**
	 * Adds marker representing user's location.
	 * 
	 * @return the {@link LatLng} of the added marker
	 * 
	 * @see Marker
	 */
	private LatLng addUserMarker() {

		LatLng latlng = new LatLng(AteApp.searchAddress.getLatitude(), AteApp.searchAddress.getLongitude());

		// create marker for user's location
		MarkerOptions startMarkerOptions = new MarkerOptions().position(latlng) //
				.title(null)//
				.snippet(null);
		final Marker startMarker = map.addMarker(startMarkerOptions);
		// Overwritten each time the user marker is added again, so it always names the marker
		// currently on the map.
		userMarkerId = startMarker.getId();
		return latlng;
	}

	private String userMarkerId;

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Only dealer markers open an info window, so the id is expected to be in hashMap.
		DealerAddress address = hashMap.get(marker.getId());
		showDescription(address);

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true swallows the click on the user marker, so no info window opens and the
		// camera does not move; dealer markers return false and keep that default behavior.
		if(marker.getId().equals(userMarkerId)){
			return true;
		}
		return false;
	}

	/*
	 * Kartenfunktionen ENDE
	 */

	public class LoadDealerAddresses extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// An earlier loading dialog is dismissed first, so only one spinner is on screen. The
			// new one cannot be cancelled and stays until onPostExecute.
			if (ad != null)
				ad.dismiss();
			ad = new Dialog(DealerMapActivity.this);
			ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad.findViewById(R.id.progress_bar);
			// MULTIPLY tints the spinner drawable with the app's blue color.
			spinner.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				synchronized (this) {
					AteApp.getDealer();
				}
			} catch (Exception e) {
				// A failed load is only logged when it has a message; onPostExecute still runs and
				// draws whatever AteApp.dealerAddresses now holds.
				if ((e != null) && (e.getMessage() != null))
					Log.e("LoadDealerAddresses", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread. The dialog is removed before the markers are drawn, and ad is
			// cleared so onResume and onPreExecute find no stale dialog.
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			setDrawableTop();
			showAddresses();
		}
	}
}
