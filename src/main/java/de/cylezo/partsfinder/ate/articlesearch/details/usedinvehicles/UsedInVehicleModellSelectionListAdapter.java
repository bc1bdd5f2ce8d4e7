/*
 * Builds the rows of the model list. Each row shows the model description and, when the model's
 * showHeader flag is set, a header bar with its first letter. A tap on the name or on the row box
 * stores the model in AteApp.selectedUsedInVehicleModell and asks UsedInVehicleModellActivity to
 * open the next screen, so the context passed in must be that activity.
 */
package de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.tecdoc.vehicle.UsedInVehicleModell;

import java.util.ArrayList;

public class UsedInVehicleModellSelectionListAdapter extends ArrayAdapter<UsedInVehicleModell>{

	private final Context context;
    private final ArrayList<UsedInVehicleModell> values;
    
	public UsedInVehicleModellSelectionListAdapter(Context context, ArrayList<UsedInVehicleModell> values) {
		super(context, R.layout.selection_row_with_header_list_layout, values);
		this.context=context;
		this.values=values;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not reused, so a row never
        // carries an old header visibility or id.
        View rowView = inflater.inflate(R.layout.selection_row_with_header_list_layout, parent, false);
        
        String label = values.get(position).modelDesc;
        
        LinearLayout header = (LinearLayout) rowView.findViewById(R.id.header_bar);
        if(values.get(position).showHeader){
        	header.setVisibility(View.VISIBLE);
        }else{
        	header.setVisibility(View.GONE);
        }

        TextView headerLabel = (TextView) rowView.findViewById(R.id.theader);
        // The header letter is set even when the bar is hidden; for "Passat" it reads "P".
        headerLabel.setText(label.substring(0, 1));
        
        TextView name = (TextView) rowView.findViewById(R.id.name);
        name.setText(label);
        // The name and the box both get the position as their id, so a tap on either reaches the
        // same model through the shared listener.
        name.setId(position);
        name.setOnClickListener(listener);
        
        LinearLayout box = (LinearLayout) rowView.findViewById(R.id.text_bar);
		box.setId(position);
		box.setOnClickListener(listener);
       
        return rowView;
    }

	// the clicked view's id holds the row position
	public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	AteApp.selectedUsedInVehicleModell=values.get(v.getId());
            ((UsedInVehicleModellActivity) context).selectModell();
        }
    };
}
