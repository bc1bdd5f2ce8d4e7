/*
 * Feeds the letter strip beside the selection lists. Each letter is shown as a plain text row.
 * Tapping one stores the letter in AteApp.letterSelected, then calls setLetterSelected() on the
 * hosting activity if it is one of five known activity classes, and that activity scrolls its own
 * list to the letter. The context must be the activity itself, because the class check uses
 * context.getClass().
 */
package de.cylezo.partsfinder.ate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles.UsedInVehicleManuActivity;
import de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles.UsedInVehicleModellActivity;
import de.cylezo.partsfinder.ate.more.country.CountryActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleManufacturerActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleModellActivity;

import java.util.ArrayList;

/**
 * Adapterklasse fuer die Buchstabenleiste neben den Auswahllisten
 */
public class LettersListAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final ArrayList<String> values;

	public LettersListAdapter(Context context, ArrayList<String> values) {
		super(context, android.R.layout.simple_list_item_1, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView letter = (TextView) super.getView(position, convertView, parent);
		// The position doubles as the view id so the one shared listener below can map a tap back
		// to values; a recycled row gets its id overwritten here.
		letter.setId(position);
		letter.setOnClickListener(listener);
		return letter;
	}

	// the clicked view's id holds the row position
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AteApp.letterSelected = values.get(v.getId());
			// The comparison is on the exact class, not instanceof, so a subclass of one of these
			// activities gets the letter stored but no call to setLetterSelected().
			if (context.getClass().equals(CountryActivity.class)) {
				((CountryActivity) context).setLetterSelected();
			}
			if (context.getClass().equals(VehicleManufacturerActivity.class)) {
				((VehicleManufacturerActivity) context).setLetterSelected();
			}
			if (context.getClass().equals(VehicleModellActivity.class)) {
				((VehicleModellActivity) context).setLetterSelected();
			}
			if (context.getClass().equals(UsedInVehicleManuActivity.class)) {
				((UsedInVehicleManuActivity) context).setLetterSelected();
			}
			if (context.getClass().equals(UsedInVehicleModellActivity.class)) {
				((UsedInVehicleModellActivity) context).setLetterSelected();
			}
		}
	};
}
