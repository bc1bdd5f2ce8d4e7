/*
 * Shows the models of the chosen manufacturer. The title uses AteApp.selectedManufacturer, and
 * setData binds modellsSimplified and listLettersModellsSimple as they stand in
 * TecDocLibraryHelperConst when the activity starts. A row tap reaches selectModell through the
 * adapter, and showVehicle then chooses between an error dialog and opening VehicleActivity.
 * onResume finishes this screen during any menu return and reloads models after a language change.
 */
package de.cylezo.partsfinder.ate.vehiclesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.LettersListAdapter;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

public class VehicleModellActivity extends SearchMenuActivity implements
		View.OnClickListener {

	LinearLayout ll_letters;
	ListView lv_selection;
	VehicleModellListAdapter sla;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selection_two_buttons_layout);

		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch,
				AteApp.isDealer, AteApp.isMore, this);

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setText(getString(R.string.back));

		TextView title = (TextView) findViewById(R.id.ttitle);
		// Fall back to the first manufacturer when none was selected
		if (AteApp.selectedManufacturer != null) {
			title.setText(AteApp.selectedManufacturer.manuName);
		} else if (TecDocLibraryHelperConst.manufacturerSimplified != null
				&& TecDocLibraryHelperConst.manufacturerSimplified.size() > 0) {
			title.setText(TecDocLibraryHelperConst.manufacturerSimplified
					.get(0).manuName);
		}

		((Button) findViewById(R.id.back_search)).setVisibility(View.GONE);

		setData();

	}

	/**
	 * Reads the shared lists at call time, so they must already be filled; it also assigns
	 * lv_selection, which setLetterSelected needs.
	 */
	public void setData() {
		lv_selection = (ListView) findViewById(R.id.lv_selection);
		sla = new VehicleModellListAdapter(this,
				TecDocLibraryHelperConst.modellsSimplified);
		lv_selection.setAdapter(sla);

		ListView lv_letters = (ListView) findViewById(R.id.lv_letters);
		LettersListAdapter lla = new LettersListAdapter(this,
				TecDocLibraryHelperConst.listLettersModellsSimple);
		lv_letters.setAdapter(lla);

	}

	@Override
	public void onClick(View v) {

		// Back reports result code 1 and finishes; super.onClick still runs for every click.
		if (v.getId() == R.id.back) {
			AteApp.isBackButtonClicked = true;
			setResult(1);
			finish();
		}
		super.onClick(v);
	}

	public void onResume() {
		AteApp.actualActivity = R.id.wurzel_selection_two;
		setDrawableTop();
		super.onResume();
		// Unlike the manufacturer screen, any positive menuBackActivity finishes this screen
		// without checking whether it is the target, and the flag is left set for the screens
		// below.
		if (AteApp.menuBackActivity > 0) {
			if (ad != null) {
				ad.dismiss();
				ad = null;
			}
			AteApp.isBackButtonClicked = true;
			finish();
		}
		// The flag is cleared first, so only one resume after a language change triggers
		// LoadModells.
		if (AteApp.langHaveChanged) {
			AteApp.langHaveChanged = false;
			new LoadModells().execute();
		}
	}

	/**
	 * Scrolls to the first model whose modelname starts with AteApp.letterSelected, e.g. "G" in
	 * [A4, Golf, Polo] selects index 1; without a match the position is left alone. The comparison
	 * is case-sensitive, and sla must already exist from setData.
	 */
	public void setLetterSelected() {
		sla.notifyDataSetChanged();
		for (int i = 0; i < TecDocLibraryHelperConst.modellsSimplified.size(); i++) {
			if (TecDocLibraryHelperConst.modellsSimplified.get(i).modelname
					.substring(0, 1).equals(AteApp.letterSelected)) {
				lv_selection.setSelection(i);
				break;
			}
		}
	}

	public void selectModell() {
		new LoadVehicles().execute();
	}

	/**
	 * Checked in order: a server-failure status first, then any non-empty result text, then a null
	 * or empty vehicle list, and only then does VehicleActivity open.
	 */
	public void showVehicle() {
		if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED) {
			showDialog(getString(R.string.message_server_failed), false);
		} else if (result != null && !result.equals("")) {
			showDialog(result, false);
		} else if (result != null
				&& result.equals("")
				&& (TecDocLibraryHelperConst.vehicles == null || TecDocLibraryHelperConst.vehicles
						.size() == 0)) {
			showDialog(getString(R.string.message_no_vehicles), false);
		} else {
			startActivity(new Intent(this, VehicleActivity.class));
		}
	}
}
