/*
 * Runs the manufacturer step of the vehicle search. onCreate hides the letter index and starts
 * LoadManufacturer, which shows a loading dialog that cannot be cancelled, fetches manufacturers
 * on a background thread into the inherited result string, then calls showManufacturer to either
 * show a message or fill the manufacturer list and letter index from the static lists in
 * TecDocLibraryHelperConst. A tap on a row reaches selectManufacturer through the adapter, and
 * showModells then chooses between an error dialog and opening VehicleModellActivity. Screens
 * coordinate through static AteApp flags: onResume reads menuBackActivity and langHaveChanged, and
 * leaving sets isBackButtonClicked.
 */
package de.cylezo.partsfinder.ate.vehiclesearch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.LettersListAdapter;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;
import de.cylezo.tecdoc.TecdocLibraryHelper;

public class VehicleManufacturerActivity extends SearchMenuActivity implements
		View.OnClickListener {

	Button all;
	Button btype;
	LinearLayout ll_letters;
	ListView lv_selection;
	Button simplified;
	/**
	 * Only assigned once manufacturers load successfully in showManufacturer; setLetterSelected
	 * dereferences it, so it must not be called before that.
	 */
	VehicleManufacturerListAdapter sla;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_manufacturer_search_layout);

		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch,
				AteApp.isDealer, AteApp.isMore, this);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		ll_letters = (LinearLayout) findViewById(R.id.ll_letter);
		// The letter index stays hidden until showManufacturer has a manufacturer list to index.
		ll_letters.setVisibility(View.GONE);

		lv_selection = (ListView) findViewById(R.id.lv_selection);

		new LoadManufacturer().execute();
	}

	@Override
	public void onClick(View v) {

		// Back reports result code 1 and finishes, but super.onClick still runs afterwards for
		// every click, back included.
		if (v.getId() == R.id.back) {
			AteApp.isBackButtonClicked = true;
			setResult(1);
			finish();
		}
		super.onClick(v);
	}

	public void onResume() {
		AteApp.actualActivity = R.id.wurzel_vehicle_manufacturer;
		setDrawableTop();
		super.onResume();
		// A positive menuBackActivity marks a pending return to a given screen: if this screen is
		// that target the flag is cleared and the screen stays; otherwise any open dialog is
		// dismissed and this screen finishes with the flag left set.
		if (AteApp.menuBackActivity > 0) {
			if (AteApp.menuBackActivity == R.id.wurzel_vehicle_manufacturer) {
				AteApp.menuBackActivity = 0;
			} else {
				if (ad != null) {
					ad.dismiss();
					ad = null;
				}
				AteApp.isBackButtonClicked = true;
				finish();
			}
		}
		// The flag is cleared before reloading, so only the first resume after a language change
		// fetches the manufacturers again.
		if (AteApp.langHaveChanged) {
			AteApp.langHaveChanged = false;
			new LoadManufacturer().execute();
		}
	}

	/**
	 * Scrolls to the first manufacturer whose name starts with AteApp.letterSelected, e.g. letter
	 * "B" in [Audi, BMW, Buick] selects index 1; without a match the position is left alone. The
	 * comparison is case-sensitive, and substring(0, 1) throws on an empty name.
	 */
	public void setLetterSelected() {
		sla.notifyDataSetChanged();
		for (int i = 0; i < TecDocLibraryHelperConst.manufacturerSimplified
				.size(); i++) {
			if (TecDocLibraryHelperConst.manufacturerSimplified.get(i).manuName
					.substring(0, 1).equals(AteApp.letterSelected)) {
				lv_selection.setSelection(i);
				break;
			}
		}
	}

	public void selectManufacturer() {
		new LoadModells().execute();
	}

	/**
	 * Keeps its dialog in the inherited ad field, so onResume and the next run of this task can
	 * dismiss it.
	 */
	private class LoadManufacturer extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// Dismisses a dialog left from an earlier run, so a reload after a language change
			// does not stack two spinners.
			if (ad != null) {
				ad.dismiss();
			}
			ad = new Dialog(VehicleManufacturerActivity.this);
			ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);

			ProgressBar spinner = (ProgressBar) ad
					.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);

			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// result is set to empty before the call, so if getManufacturers throws,
				// showManufacturer decides from the empty result and the state of
				// manufacturerSimplified.
				synchronized (this) {
					result = "";
					result = TecdocLibraryHelper
							.getManufacturers(
									AteApp.countrySelected,
									false,
									1,
									AteApp.LANGUAGE_DEFAULT,
									AteApp.ATE_PROVIDER,
									TecDocLibraryHelperConst.LINKING_TYPE_PASSENGER_CAR_AND_COMMERCIAL_VEHICLE);
				}
			} catch (Exception e) {
				// Exceptions are only logged; the task still finishes normally and onPostExecute
				// runs.
				if (e != null && e.getMessage() != null)
					Log.d("LoadManufactuer", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the fetch; the spinner is closed before any list or
			// message is shown.
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			showManufacturer();
		}
	}

	/**
	 * A non-empty result is shown as a message; an empty result with no manufacturers shows the
	 * no-manufacturer text; every other case, including a null result, binds the list and the
	 * letter index.
	 */
	private void showManufacturer() {
		if (result != null && !result.equals("")) {
			showDialog(result, false);
		} else if (result != null
				&& result.equals("")
				&& (TecDocLibraryHelperConst.manufacturerSimplified == null || TecDocLibraryHelperConst.manufacturerSimplified
						.size() == 0)) {
			showDialog(getString(R.string.message_no_manufacturer), false);
		} else {
			sla = new VehicleManufacturerListAdapter(this,
					TecDocLibraryHelperConst.manufacturerSimplified);
			lv_selection.setAdapter(sla);
			lv_selection.requestLayout();
			ll_letters.setVisibility(View.VISIBLE);
			ListView lv_letters = (ListView) findViewById(R.id.lv_letters);
			LettersListAdapter lla = new LettersListAdapter(this,
					TecDocLibraryHelperConst.listLettersManuSimple);
			lv_letters.setAdapter(lla);
		}
	}

	/**
	 * Checked in order: a server-failure status wins over any result text, then a non-empty
	 * result, then an empty model list, and only then does VehicleModellActivity open.
	 */
	public void showModells() {
		if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED) {
			showDialog(getString(R.string.message_server_failed), false);
		} else if (result != null && !result.equals("")) {
			showDialog(result, false);
		} else if (result != null
				&& result.equals("")
				&& (TecDocLibraryHelperConst.modellsSimplified == null || TecDocLibraryHelperConst.modellsSimplified
						.size() == 0)) {
			showDialog(getString(R.string.message_no_modells), false);
		} else {
			startActivity(new Intent(this, VehicleModellActivity.class));
		}
	}
}
