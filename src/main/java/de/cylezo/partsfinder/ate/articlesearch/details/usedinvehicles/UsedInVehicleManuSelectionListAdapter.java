/*
 * Builds the rows of the manufacturer list. A row shows a first-letter header when the
 * manufacturer's showHeader flag is set. All clickable parts of a row carry the row position as
 * their view id. One shared listener reads that id to store the chosen manufacturer in
 * AteApp.selectedManufacturer and to call selectManu on the owning UsedInVehicleManuActivity.
 */
package de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.tecdoc.vehicle.Manufacturer;

import java.util.ArrayList;

public class UsedInVehicleManuSelectionListAdapter extends ArrayAdapter<Manufacturer>{

	private final Context context;
    private final ArrayList<Manufacturer> values;
    
	public UsedInVehicleManuSelectionListAdapter(Context context, ArrayList<Manufacturer> values) {
		super(context, R.layout.selection_row_with_header_list_layout, values);
		this.context=context;
		this.values=values;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View rowView = inflater.inflate(R.layout.selection_row_with_header_list_layout, parent, false);
        
        
        String label = values.get(position).manuName;
        // The header text is always set to the first letter, but the header is visible only on
        // rows flagged with showHeader.
        String firstLetter = label.substring(0, 1);
        
        LinearLayout header = (LinearLayout) rowView.findViewById(R.id.header_bar);
        if(values.get(position).showHeader){
        	header.setVisibility(View.VISIBLE);
        }else{
        	header.setVisibility(View.GONE);
        }

        TextView headerLabel = (TextView) rowView.findViewById(R.id.theader);
        headerLabel.setText(firstLetter);
        
        TextView name = (TextView) rowView.findViewById(R.id.name);
        name.setText(label);
        // The layout ids are replaced by the position only after each view has been found. A new
        // row is inflated on every call, so the changed ids never reach another position.
        name.setId(position);
        name.setOnClickListener(listener);
		
        
        
        LinearLayout box = (LinearLayout) rowView.findViewById(R.id.text_bar);
		box.setId(position);
		box.setOnClickListener(listener);
		
		LinearLayout ll_text = (LinearLayout) rowView.findViewById(R.id.ll_text);
		ll_text.setId(position);
		ll_text.setOnClickListener(listener);
		
		LinearLayout ll_arrow = (LinearLayout) rowView.findViewById(R.id.barrow_layout);
		ll_arrow.setId(position);
		ll_arrow.setOnClickListener(listener);
		
		Button arrow = (Button) rowView.findViewById(R.id.barrow);
		arrow.setId(position);
		arrow.setOnClickListener(listener);
		
       
        return rowView;
    }

	// the clicked view's id holds the row position
	public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// The context must be a UsedInVehicleManuActivity for this cast to hold. With another
        	// context, the click throws a ClassCastException.
        	AteApp.selectedManufacturer=values.get(v.getId());
            ((UsedInVehicleManuActivity) context).selectManu();
             
        }
    };
	
	
}
