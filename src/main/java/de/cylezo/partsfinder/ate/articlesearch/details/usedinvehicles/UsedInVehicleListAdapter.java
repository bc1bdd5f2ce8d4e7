/*
 * Builds one list row per vehicle for the used-in-vehicles list. Each row shows manufacturer,
 * model and car description, then the construction years, power and capacity. The image and the
 * arrow button are hidden.
 */
package de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.R;
import de.cylezo.tecdoc.vehicle.Vehicle;

import java.util.ArrayList;

public class UsedInVehicleListAdapter extends ArrayAdapter<Vehicle>{
	private final Context context;
    private final ArrayList<Vehicle> values;
    
	public UsedInVehicleListAdapter(Context context, ArrayList<Vehicle> values) {
		super(context, R.layout.selection_row_gradient_list_layout, values);
		this.context=context;
		this.values=values;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Each call inflates a new row and ignores convertView.
        View rowView = inflater.inflate(R.layout.selection_row_gradient_list_layout, parent, false);
        
        Vehicle uvv = values.get(position);
        
		
		ImageView img = (ImageView) rowView.findViewById(R.id.img);
		img.setVisibility(View.GONE);
		
		
		
		// The three descriptions are joined with " - " into a single line.
		String vehicleText=uvv.manuDesc+" - "+uvv.modelDesc+" - "+uvv.carDesc;
		
		
		TextView name = (TextView) rowView.findViewById(R.id.name);
		name.setText(vehicleText);
		name.setPadding(0, 0, 0, 0);
		
		
		// A missing start year drops the start year and its dash. A missing end year leaves the
		// text ending after the dash. With both missing, only the label and a space remain.
		String attributeText=context.getString(R.string.year_of_construction)+" ";
		if(uvv.yearOfConstructionFrom!=null){
			attributeText+=uvv.yearOfConstructionFrom+" - ";
		}
		if(uvv.yearOfConstructionTo!=null){
			attributeText+=uvv.yearOfConstructionTo;
		}
		
		attributeText+="\n";
		
		// Only the upper power values (powerKwTo and powerHpTo) are shown, each behind its label,
		// with " / " between the items.
		attributeText+=context.getString(R.string.kw)+": "+uvv.powerKwTo+" / ";
		attributeText+=context.getString(R.string.ps)+": "+uvv.powerHpTo+" / ";
		attributeText+=context.getString(R.string.ccm)+": "+uvv.cylinderCapacity;
		
		TextView attributes = (TextView) rowView.findViewById(R.id.tattributes);
		attributes.setText(attributeText);
		
		
		
		//Pfeil-Button ausblenden
		Button barrow = (Button) rowView.findViewById(R.id.barrow);
		barrow.setVisibility(View.GONE);
		
		
    
        
        
       
        return rowView;
    }


}
