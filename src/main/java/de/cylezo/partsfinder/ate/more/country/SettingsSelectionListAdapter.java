/*
 * Draws each country pair as a row with an optional letter header and turns taps on a row into a
 * country choice. getView inflates a fresh row on each call, shows the header only for pairs
 * flagged showHeader, and highlights the pair equal to AteApp.countrySelected. Three views per row
 * carry the row position as their id and share listener. The listener uses that id to look up the
 * pair, saves it through CountryActivity and redraws, so the highlight moves to the new row.
 */
package de.cylezo.partsfinder.ate.more.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;

import java.util.ArrayList;

public class SettingsSelectionListAdapter extends ArrayAdapter<SettingsValuePair>{
	private final Context context;
	/**
	 * The same list the activity holds; the adapter reads it by position and never changes it.
	 */
	private final ArrayList<SettingsValuePair> values;

	public SettingsSelectionListAdapter(Context context,
			ArrayList<SettingsValuePair> values) {
		super(context, R.layout.selection_row_with_header_list_layout, values);
		this.context = context;
		this.values = values;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no pressed or header
		// state from a recycled row carries over.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater
				.inflate(R.layout.selection_row_with_header_list_layout, parent, false);
		
		String label = values.get(position).name;
		String firstLetter = label.substring(0, 1);
		String labelValue = values.get(position).value;
		
		LinearLayout header = (LinearLayout) rowView.findViewById(R.id.header_bar);
		if (values.get(position).showHeader)
			header.setVisibility(View.VISIBLE);
		else
			header.setVisibility(TextView.GONE);
		
		TextView headerLabel = (TextView) rowView.findViewById(R.id.theader);
		headerLabel.setText(firstLetter);
		
		TextView name = (TextView) rowView.findViewById(R.id.name);
		name.setText(label);
		// Replacing the layout id with the position is what lets listener map a tap back to
		// values; after this, findViewById with R.id.name no longer finds the view on this row.
		name.setId(position);
		name.setOnClickListener(listener);
		
		LinearLayout box = (LinearLayout) rowView.findViewById(R.id.text_bar);
		box.setId(position);
		box.setOnClickListener(listener);
		
		if (labelValue.equals(AteApp.countrySelected)) 
		{
			box.setPressed(true);
			box.setSelected(true);
		}
		
		LinearLayout ll_text = (LinearLayout) rowView.findViewById(R.id.ll_text);
		ll_text.setId(position);
		ll_text.setOnClickListener(listener);
		
		LinearLayout barrow = (LinearLayout) rowView.findViewById(R.id.barrow_layout);
		barrow.setVisibility(View.GONE);
		
		return rowView;
	}
	
	// the clicked view's id holds the row position
	public View.OnClickListener listener = new View.OnClickListener()
    {
		 @Override
         public void onClick(View v)
         {
			 // v.getId() is the row position set in getView. The context must be a
			 // CountryActivity, or the cast below throws ClassCastException. notifyDataSetChanged
			 // then rebuilds the rows so that only the new choice is highlighted.
			 AteApp.countrySelected = values.get(v.getId()).value;
			 ((CountryActivity) context).saveCountry();
			 notifyDataSetChanged();
        }
    };
}
