/*
 * Builds one row per Vehicle with a name line and an attribute line, and sends taps on any part of
 * a row to the shared listener. The listener stores AteApp.selectedVehicle and calls
 * VehicleActivity.selectVehicle.
 */
package de.cylezo.partsfinder.ate.vehiclesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.tecdoc.vehicle.Vehicle;

import java.util.ArrayList;

public class VehicleListAdapter extends ArrayAdapter<Vehicle> {
	
	private final Context context;
	private final ArrayList<Vehicle> values;
	
	public VehicleListAdapter(Context context, ArrayList<Vehicle> values) {
		super(context, R.layout.selection_row_gradient_list_layout, values);
		this.context = context;
		this.values = values;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.selection_row_gradient_list_layout, parent, false);
		Vehicle uvv = values.get(position);
		ImageView img = (ImageView) rowView.findViewById(R.id.img);
		// Rows in this list never show an image.
		img.setVisibility(View.GONE);
		
		//VehicleName
		String vehicleText = uvv.manuDesc + " - " +
				uvv.modelDesc +
				" - " + uvv.carDesc;
		// The name reads manufacturer, model and car joined by " - ", so the parts "A", "B" and
		// "C" give "A - B - C".
		TextView name = (TextView) rowView.findViewById(R.id.name);
		// Ids are overwritten with the row position, which the listener uses as the index into
		// values.
		name.setId(position);
		name.setText(vehicleText);
		name.setPadding(0,0,0,0);
		name.setOnClickListener(listener);
		//Attributes
		String attributeText = "";
		// The years form "from - to"; with only a start year, the text ends in " - ".
		if(uvv.yearOfConstructionFrom != null)
			attributeText += uvv.yearOfConstructionFrom + " - ";
		if(uvv.yearOfConstructionTo != null)
			attributeText += uvv.yearOfConstructionTo;
		// Only the comma depends on this if; the power and capacity parts below are always
		// appended. For example, years 2001 and 2005 give "2001 - 2005, " before the kW value,
		// while no years start the text at the kW value.
		if(!attributeText.equals(""))
			attributeText += ", ";
			attributeText += uvv.powerKwTo + " " + context.getString(R.string.kw) + " / " ;
			attributeText += uvv.powerHpTo + " " + context.getString(R.string.ps) + ", " ;
			// Motor codes are then added after a blank line, but only when they are non-empty.
			attributeText += uvv.cylinderCapacity + " " + context.getString(R.string.ccm);
		//Motor-Codes
		if(uvv.motorCodesText != null && !uvv.motorCodesText.equals(""))
				attributeText += "\n\n" + uvv.motorCodesText;
		TextView attributes = (TextView) rowView.findViewById(R.id.tattributes);
		attributes.setId(position);
		attributes.setText(attributeText);
		attributes.setOnClickListener(listener);
		LinearLayout desc = (LinearLayout) rowView.findViewById(R.id.ll_description);
		desc.setId(position);
		desc.setOnClickListener(listener);
		LinearLayout text = (LinearLayout) rowView.findViewById(R.id.ll_text);
		text.setId(position);
		text.setOnClickListener(listener);
		LinearLayout box = (LinearLayout) rowView.findViewById(R.id.text_bar);
		box.setId(position);
		box.setOnClickListener(listener);
		LinearLayout ll_arrow = (LinearLayout) rowView.findViewById(R.id.barrow_layout);
		ll_arrow.setId(position);
		ll_arrow.setOnClickListener(listener);	
		Button arrow = (Button) rowView.findViewById(R.id.barrow);
		arrow.setId(position);
		arrow.setOnClickListener(listener);
		return rowView;
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The context must be a VehicleActivity, because the cast below is unconditional.
			AteApp.selectedVehicle = values.get(v.getId());
			((VehicleActivity)context).selectVehicle();
		}
	};
}
