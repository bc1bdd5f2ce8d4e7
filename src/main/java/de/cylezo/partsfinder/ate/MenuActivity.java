/*
 * Main menu that routes taps and pending jumps to the search, dealer and More screens, and opens a
 * TecDoc session in the background. Before each launch it writes the AteApp mode flags that tell
 * the next screen which section it serves; the four More entries share MoreActivity and differ
 * only in isCheck, isNews, isSettings or isInfo. In onCreate the language and country defaults are
 * derived from the device locale before the stored country is read. The field ad holds whichever
 * dialog is showing, the loading spinner or a message, and LoadSession replaces it as it starts
 * and ends.
 */
package de.cylezo.partsfinder.ate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.articlesearch.directsearch.ArticleDirectSearchActivity;
import de.cylezo.partsfinder.ate.dealer.DealerSearchActivity;
import de.cylezo.partsfinder.ate.more.MoreActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleManufacturerActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;
import de.cylezo.tecdoc.TecdocLibraryHelper;

import java.util.Locale;

public class MenuActivity extends Activity implements View.OnClickListener {
	/**
	 * Shared by the loading spinner and the message dialog; null when neither is showing.
	 */
	Dialog ad;
	/**
	 * Return value of the last initSession call; it is reset to an empty string before each call.
	 */
	String result;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_layout);
		overridePendingTransition(R.anim.fade_in, 0);
		// Both defaults must be set before readCountry, whose fallback is AteApp.COUNTRY_DEFAULT.
		setLanguageDefault();
		setCountryDefault();
		new LoadSession().execute();
		
		// On a first run with no stored country this yields the locale country if
		// setCountryDefault accepted it, else the preset default.
		AteApp.countrySelected = readCountry();

		Button binfo = (Button) findViewById(R.id.binfo);
		binfo.setOnClickListener(this);
		
		Button barticlesearch = (Button) findViewById(R.id.barticlesearch);
		barticlesearch.setOnClickListener(this);

		Button bvehiclesearch = (Button) findViewById(R.id.bvehiclesearch);
		bvehiclesearch.setOnClickListener(this);

		Button bdealersearch = (Button) findViewById(R.id.bdealersearch);
		bdealersearch.setOnClickListener(this);

		Button boriginalcheck = (Button) findViewById(R.id.boriginalcheck);
		boriginalcheck.setOnClickListener(this);
		
		Button bsettings = (Button) findViewById(R.id.bsettings);
		bsettings.setOnClickListener(this);
		
		Button bnews = (Button) findViewById(R.id.bnews);
		bnews.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A forward tap clears the flag, so returning from the child screen is not treated as
		// Back.
		AteApp.isBackButtonClicked = false;
		// Specify Action
		if (v.getId() == R.id.barticlesearch) {
			AteApp.isArticleSearch = true;
			AteApp.isMore = false;
			AteApp.isDealer = false;
			AteApp.isVehicleSearch = false;
			startActivity(new Intent(MenuActivity.this, ArticleDirectSearchActivity.class));
		}

		if (v.getId() == R.id.bvehiclesearch) {
			AteApp.isVehicleSearch = true;
			AteApp.isMore = false;
			AteApp.isDealer = false;
			AteApp.isArticleSearch = false;
			startActivity(new Intent(MenuActivity.this, VehicleManufacturerActivity.class));
		}

		// The check, news, settings and info entries all set isMore and differ only in which
		// sub-flag is true, clearing the other three.
		if (v.getId() == R.id.boriginalcheck) {
			AteApp.isMore = true;
			AteApp.isVehicleSearch = false;
			AteApp.isDealer = false;
			AteApp.isArticleSearch = false;
			AteApp.isCheck = true;
			AteApp.isNews = false;
			AteApp.isInfo = false;
			AteApp.isSettings = false;
			startActivity(new Intent(MenuActivity.this, MoreActivity.class));
		}

		if (v.getId() == R.id.bdealersearch) {
			AteApp.isDealer = true;
			AteApp.isVehicleSearch = false;
			AteApp.isMore = false;
			AteApp.isArticleSearch = false;
			startActivity(new Intent(MenuActivity.this, DealerSearchActivity.class));
		}

		if (v.getId() == R.id.bnews) {
			AteApp.isMore = true;
			AteApp.isVehicleSearch = false;
			AteApp.isDealer = false;
			AteApp.isArticleSearch = false;
			AteApp.isNews = true;
			AteApp.isCheck = false;
			AteApp.isInfo = false;
			AteApp.isSettings = false;
			startActivity(new Intent(MenuActivity.this, MoreActivity.class));
		}
		
		if (v.getId() == R.id.bsettings) {
			AteApp.isMore = true;
			AteApp.isVehicleSearch = false;
			AteApp.isDealer = false;
			AteApp.isArticleSearch = false;
			AteApp.isSettings = true;
			AteApp.isNews = false;
			AteApp.isInfo = false;
			AteApp.isCheck = false;
			startActivity(new Intent(MenuActivity.this, MoreActivity.class));
		}
		
		if (v.getId() == R.id.binfo) {
			AteApp.isMore = true;
			AteApp.isVehicleSearch = false;
			AteApp.isDealer = false;
			AteApp.isArticleSearch = false;
			AteApp.isInfo = true;
			AteApp.isNews = false;
			AteApp.isCheck = false;
			AteApp.isSettings = false;
			startActivity(new Intent(MenuActivity.this, MoreActivity.class));
		}

	}

	//--------------------------------------------------------------------------------------------------	
	// show Dialog
	//--------------------------------------------------------------------------------------------------	
	private void showDialog(String messageText) {
		// The dialog has a transparent window background and reuses the alert layout with its
		// cancel button hidden, so OK is the only way out and callOKHandler dismisses it.
		ad = new Dialog(MenuActivity.this);
		ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ad.setContentView(R.layout.alert_dialog_layout);

		TextView message = (TextView) ad.findViewById(R.id.dialog_text);
		message.setText(messageText);
		Button bcancel = (Button) ad.findViewById(R.id.bcancel);
		bcancel.setVisibility(View.GONE);
		Button ok = (Button) ad.findViewById(R.id.ok);
		ok.setText(getString(R.string.ok));
		ok.setOnClickListener(callOKHandler);
		ad.show();
	}

	//--------------------------------------------------------------------------------------------------	
	// ON Back Pressed
	//--------------------------------------------------------------------------------------------------	
	@Override
	public void onBackPressed() {
		// The flag is set so that LoadActivity.onResume finishes as well, leaving the app instead
		// of returning to the splash.
		super.onBackPressed();	
		AteApp.isBackButtonClicked = true;
		finish(); 
		
	}

	View.OnClickListener callOKHandler = new View.OnClickListener() {
		public void onClick(View v) {
			// The null check allows a second tap after the dialog is already gone; clearing ad
			// marks that no dialog is showing.
			if (ad != null) {
				ad.dismiss();
				ad = null;
			}
		}
	};

	//--------------------------------------------------------------------------------------------------	
	// ON Resume
	//--------------------------------------------------------------------------------------------------	
	public void onResume() {
		// Registers the menu as the current root screen and clears any back target for other
		// screens to read.
		AteApp.actualActivity=R.id.wurzel_mainmenu;
		AteApp.menuBackActivity=0;

		super.onResume();
		// onResume also follows onCreate, so if the session from onCreate has not arrived yet a
		// second task starts here; its onPreExecute dismisses the spinner already showing.
		if (TecDocLibraryHelperConst.sessionId == null || TecDocLibraryHelperConst.sessionId.equals("")) {
			new LoadSession().execute();
		}

		// The flag chooses the slide direction: set means a return by Back, so it is cleared and
		// the backward animation is used.
		if (AteApp.isBackButtonClicked) {
			AteApp.isBackButtonClicked = false;
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		// A positive AteApp.toActivity asks the menu to forward at once to the root screen with
		// that id, setting the same mode flags as the matching button.
		if (AteApp.toActivity>0) {
			if (AteApp.toActivity==R.id.wurzel_more) {
					AteApp.isMore = true;
					AteApp.isVehicleSearch = false;
					AteApp.isDealer = false;
					AteApp.isArticleSearch = false;
					AteApp.isNews = false;
					AteApp.isCheck = false;
					AteApp.isSettings = false;
					AteApp.isInfo = false;
					startActivity(new Intent(MenuActivity.this, MoreActivity.class));
			}
			if (AteApp.toActivity==R.id.wurzel_article_direct) {
				AteApp.isArticleSearch = true;
				AteApp.isMore = false;
				AteApp.isDealer = false;
				AteApp.isVehicleSearch = false;
				startActivity(new Intent(MenuActivity.this, ArticleDirectSearchActivity.class));
			}
			if (AteApp.toActivity==R.id.wurzel_vehicle_manufacturer) {
				AteApp.isVehicleSearch = true;
				AteApp.isMore = false;
				AteApp.isDealer = false;
				AteApp.isArticleSearch = false;
				startActivity(new Intent(MenuActivity.this, VehicleManufacturerActivity.class));
			}
			if (AteApp.toActivity==R.id.wurzel_dealer) {
				AteApp.isDealer = true;
				AteApp.isMore = false;
				AteApp.isVehicleSearch = false;
				AteApp.isArticleSearch = false;
				startActivity(new Intent(MenuActivity.this, DealerSearchActivity.class));
			}
				
			
			// Reset so the jump happens once and the next resume shows the menu itself.
			AteApp.toActivity=0;
		}
	}

	private String readCountry() {
		// Reads key COUNTRY from a private preferences file whose name comes from a string
		// resource.
		SharedPreferences pref = getSharedPreferences(getString(R.string.country), Context.MODE_PRIVATE);
		return pref.getString("COUNTRY", AteApp.COUNTRY_DEFAULT);
	}

	private void setCountryDefault() {
		// getCountry gives the region code of the default locale, and an empty string when the
		// locale has no region, which matches none of the constants.
		String country = Locale.getDefault().getCountry();

		if (country.equals(AteApp.COUNTRY_ALBANIA) || 
			country.equals(AteApp.COUNTRY_ANDORRA) || 
			country.equals(AteApp.COUNTRY_AUSTRIA) ||
			country.equals(AteApp.COUNTRY_BELARUS) || 
			country.equals(AteApp.COUNTRY_BELGIUM) || 
			country.equals(AteApp.COUNTRY_BULGARIA) ||
			country.equals(AteApp.COUNTRY_CROATIA) || 
			country.equals(AteApp.COUNTRY_CYPRUS) || 
			country.equals(AteApp.COUNTRY_CZECH) ||
			country.equals(AteApp.COUNTRY_CZECHOSLOVAKIA) || 
			country.equals(AteApp.COUNTRY_DENMARK) || 
			country.equals(AteApp.COUNTRY_FAEROES) ||
			country.equals(AteApp.COUNTRY_FINLAND) || 
			country.equals(AteApp.COUNTRY_FRANCE) || 
			country.equals(AteApp.COUNTRY_GB) ||
			country.equals(AteApp.COUNTRY_GERMANY) || 
			country.equals(AteApp.COUNTRY_GREECE) || 
			country.equals(AteApp.COUNTRY_HUNGARY) ||
			country.equals(AteApp.COUNTRY_ICELAND) || 
			country.equals(AteApp.COUNTRY_IRELAND) || 
			country.equals(AteApp.COUNTRY_ITALIA) ||
			country.equals(AteApp.COUNTRY_LITHUANIA) || 
			country.equals(AteApp.COUNTRY_LUXEMBURG) || 
			country.equals(AteApp.COUNTRY_MONACO) ||
			country.equals(AteApp.COUNTRY_NETHERLANDS) || 
			country.equals(AteApp.COUNTRY_NORWAY) || 
			country.equals(AteApp.COUNTRY_POLAND) ||
			country.equals(AteApp.COUNTRY_PORTUGAL) || 
			country.equals(AteApp.COUNTRY_RUMANIA) || 
			country.equals(AteApp.COUNTRY_RUSSIA) ||
			country.equals(AteApp.COUNTRY_SERBIA) || 
			country.equals(AteApp.COUNTRY_SLOWAKIA) || 
			country.equals(AteApp.COUNTRY_SPAIN) ||
			country.equals(AteApp.COUNTRY_SWEDEN) || 
			country.equals(AteApp.COUNTRY_TURKEY) || 
			country.equals(AteApp.COUNTRY_UKRAINE)) {

			// Only a country from the list replaces the default; any other code leaves
			// AteApp.COUNTRY_DEFAULT as it was.
			AteApp.COUNTRY_DEFAULT = country;

		}

	}

	private void setLanguageDefault() {
		// Only the language code is compared, so any region variant of a listed language matches.
		String locale = Locale.getDefault().getLanguage();

		if (locale.equals(AteApp.LANGUAGE_GERMAN) || 
			locale.equals(AteApp.LANGUAGE_ENGLISH) || 
			locale.equals(AteApp.LANGUAGE_FRENCH) ||
			locale.equals(AteApp.LANGUAGE_ITALIAN) || 
			locale.equals(AteApp.LANGUAGE_DUTCH) || 
			locale.equals(AteApp.LANGUAGE_PORTUGAL) ||
			locale.equals(AteApp.LANGUAGE_RUSSIAN) || 
			locale.equals(AteApp.LANGUAGE_SPANISH)) {
			AteApp.LANGUAGE_DEFAULT = locale;
		}
	}

	//--------------------------------------------------------------------------------------------------	
	// set Session
	//--------------------------------------------------------------------------------------------------	
	private void setSession() {

		// A server failure takes priority over any result text; otherwise a non-empty result is
		// shown as a message and an empty or null one shows nothing.
		if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED) {
			showDialog(getString(R.string.message_server_failed));
		} else if (result != null && !result.equals("")) {
			showDialog(result);
		}
	}

	//--------------------------------------------------------------------------------------------------	
	// load Session
	//--------------------------------------------------------------------------------------------------	
	private class LoadSession extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// Any dialog still open, including one from an earlier run, is closed before the
			// non-cancelable spinner replaces it in ad.
			if (ad != null)
				ad.dismiss();
			ad = new Dialog(MenuActivity.this);
			ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad.findViewById(R.id.progress_bar);
			// Tints the indeterminate spinner drawable with the blue color resource by multiplying
			// its colors.
			spinner.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				synchronized (this) {

					// Cleared first so that if initSession throws, the field holds an empty string
					// rather than the previous text.
					result = "";
					result = TecdocLibraryHelper.initSession(false, false, AteApp.ATE_USER,	AteApp.ATE_MANDATOR, AteApp.ATE_USER, 0);

				}
			} catch (Exception e) {
				// An exception is only logged, and only when it carries a message; setSession then
				// relies on statusCode and the cleared result.
				if (e != null && e.getMessage() != null)
					Log.e("LoadSession", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The Void parameter hides the result field, but setSession reads the field, which
			// holds the initSession return.
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			// Runs after the spinner is gone, so a message dialog can take ad without the two
			// overlapping.
			setSession();
		}
	}

}
