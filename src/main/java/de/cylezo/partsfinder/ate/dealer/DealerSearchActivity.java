/*
 * Lets the user choose a search location for the dealer map, either by typing a place name or by
 * using the device's current position. Both paths go through searchAdress, which geocodes to a
 * single address and stores it in AteApp. A position fix writes that address back into the text
 * field, while a typed search opens DealerMapActivity. Location updates are requested from GPS and
 * network at the same time, and are removed after the first fix or when the screen is destroyed.
 */
package de.cylezo.partsfinder.ate.dealer;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

import java.util.List;
import java.util.Locale;

public class DealerSearchActivity extends SearchMenuActivity implements View.OnClickListener{
	
	LocationManager locationManager;
	EditText searchtext;


	/**
	 * Both providers share this listener, so the first fix from either one removes all of its
	 * registrations and triggers only one reverse lookup.
	 */
	public LocationListener loc_listener = new LocationListener() {
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}

		public void onLocationChanged(Location loc) {
			locationManager.removeUpdates(loc_listener);
			searchAdress(loc,true);
		}
	};

	/**
	 * Enter runs the same search as the search button. It also makes the field unfocusable again,
	 * so the next tap reopens the keyboard through onClick. Only an Enter key-down returns true;
	 * every other key is left to the field.
	 */
	public View.OnKeyListener kl = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			Boolean value=false;
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
				closeTastatur();
				searchtext.setFocusable(false);
				searchtext.setFocusableInTouchMode(false);
				value=true;
				searchPlace();
			}
			return value;
		}
	};

	public View.OnFocusChangeListener fl = new View.OnFocusChangeListener() {
		
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				openTastatur();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_search_layout);
		
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore,this);
		Button back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		Button bposition=(Button)findViewById(R.id.bposition);
		bposition.setOnClickListener(this);
		
		Button bsearch=(Button)findViewById(R.id.bsearch);
		bsearch.setOnClickListener(this);
		bsearch.requestLayout();
	
		
		searchtext=(EditText)findViewById(R.id.input_search);
		searchtext.setOnKeyListener(kl);
		// The field starts unfocusable, and clicking it is what enables focus and opens the
		// keyboard.
		searchtext.setOnClickListener(this);
		
		// Damit das Tastatur erst beim zweiten drauf tippen aufgeht......
		searchtext.setFocusable(false);
		searchtext.setFocusableInTouchMode(false);
		searchtext.setOnFocusChangeListener(fl);
	}

	/**
	 * The checks are independent ifs. Every click, matched or not, is passed on to the superclass
	 * handler afterwards.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.back){
			AteApp.isBackButtonClicked = true;
			closeTastatur();
			setResult(1);
			finish();
		}

		if (v.getId() == R.id.input_search) {
			searchtext.setFocusable(true);
			searchtext.setFocusableInTouchMode(true);
			searchtext.requestFocus();
			openTastatur();
		}

		if (v.getId() == R.id.bposition){
			getMyLocation(true);
		}

		if (v.getId() == R.id.bsearch){
			searchPlace();
		}
		super.onClick(v);
	}

	// bei back-Taste Keyboard schließen
	@Override
	public void onBackPressed() {
		closeTastatur();
		super.onBackPressed();
	}

	private void searchPlace() {
		// An empty field shows a prompt and skips geocoding. Text made only of spaces still goes
		// to the geocoder.
		if (searchtext.getText().toString().equals("")) {
			showDialog(getString(R.string.message_article_direct_search_input),false);
		} else {
			searchAdress(null,false);
		}
	}

	/**
	 * If neither network nor GPS is enabled, this either opens the location settings or, when
	 * openSettings is false, reports that no position was found. Otherwise both providers are
	 * asked for updates at most every 30000 ms or 10 m, delivered on the calling thread's looper.
	 */
	public void getMyLocation(boolean openSettings){
		locationManager=(LocationManager) getSystemService(LOCATION_SERVICE);
		if(!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			if (openSettings){
				enableLocationSettings();
			}else{
				showDialog(getString(R.string.message_no_position_found),false);
			}
		}else{
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 10, loc_listener,Looper.myLooper());
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 10, loc_listener,Looper.myLooper());
		}      			
	}
	
	/**
	 * A non-null loc is reverse-geocoded; a null loc means the typed text is geocoded instead.
	 * Only the first match is requested. Any exception, such as the geocoder's I/O error when
	 * there is no network, shows the same dialog as an empty result.
	 */
	private void searchAdress(Location loc, boolean searchPosition){
		try {
			Geocoder geo=new Geocoder(this.getApplicationContext(), Locale.getDefault());
			List<Address> addresses;
			if (loc != null){
				addresses=geo.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
			}else{
				addresses=geo.getFromLocationName(searchtext.getText().toString(), 1);
			}
			if (addresses.isEmpty() || (addresses.size() == 0)){
				showDialog(this.getResources().getString(R.string.message_no_adress_found),false);
			}else{
				AteApp.searchAddress=addresses.get(0);
				String address=getAdress(AteApp.searchAddress);
				AteApp.address=address;
				if (searchPosition){
					searchtext.setTextColor(this.getResources().getColor(R.color.black));
					searchtext.setText(address);
				}else{
					AteApp.closeAllPopUps=true;
					this.startActivity(new Intent(this,DealerMapActivity.class));
				}
			}
		} catch (Exception e){
			showDialog(this.getResources().getString(R.string.message_no_adress_found),false);
		}
	}
	
	/**
	 * Joins the non-null parts: street, postal code after a comma, locality after a space, and
	 * country after a comma. For example, Main St, 10115, Berlin and Germany give "Main St, 10115
	 * Berlin, Germany". With only a locality present, the result starts with a space.
	 */
	private String getAdress(Address address){
		String ad="";
		if (address.getThoroughfare() != null){
			ad+=address.getThoroughfare();
		}
		if (address.getPostalCode() != null){
			if (!ad.equals("")){
				ad+=", ";
			}
			ad+=address.getPostalCode();
		}
		if (address.getLocality() != null){
			ad+=" "+address.getLocality();
		}
		if (address.getCountryName() != null){
			if (!ad.equals("")){
				ad+=", ";
			}
			ad+=address.getCountryName();
		}
		return ad;
	}
			
	private void openTastatur() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchtext, InputMethodManager.SHOW_IMPLICIT);
	}

	private void closeTastatur() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hiding uses the field's window token, so it does not depend on which view has focus.
		imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
	}

	private void enableLocationSettings() {
	    Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    startActivityForResult(settingsIntent, AteApp.REQUEST_LOCATION_PROVIDER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AteApp.REQUEST_LOCATION_PROVIDER) {
			// Passing false means that if the user returns without enabling a provider, a message
			// is shown instead of reopening the settings again and again.
			getMyLocation(false);
		}
	}
	
	@Override
	public void onResume(){
		AteApp.actualActivity = R.id.wurzel_dealer;
		setDrawableTop();
		super.onResume();
		// A positive menuBackActivity that names another screen finishes this one with the back
		// flag set. When it names this screen, the value is cleared to 0 and the screen stays
		// open.
		if (AteApp.menuBackActivity > 0){
			if (AteApp.menuBackActivity != R.id.wurzel_dealer){
				if (ad != null){
					ad.dismiss();
					ad=null;
				}
				AteApp.isBackButtonClicked = true;
				this.finish();
			}else{
				AteApp.menuBackActivity = 0;
			}
		}
	}		

	// Standortsuche endet mit dem Bildschirm
	@Override
	protected void onDestroy(){
		// This is null when no position was ever requested.
		if (locationManager != null){
			locationManager.removeUpdates(loc_listener);
		}
		super.onDestroy();
	}
}
