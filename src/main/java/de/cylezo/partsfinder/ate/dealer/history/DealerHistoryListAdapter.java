/*
 * Builds one row per DealerAddress for the dealer history and sends taps back to
 * DealerHistoryActivity. Each clickable view in a row gets its row position as view id, so one
 * shared listener can fetch the address with values.get(v.getId()) and pass it to showDescription.
 */
package de.cylezo.partsfinder.ate.dealer.history;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.dealer.DealerAddress;

import java.util.ArrayList;

/**
 * Adapterklasse fuer Anzeige der Haendlerhistorie
 */

public class DealerHistoryListAdapter extends ArrayAdapter<DealerAddress>
{
  private final Context context;
  
  private final ArrayList<DealerAddress> values;
  
  public DealerHistoryListAdapter(Context context, ArrayList<DealerAddress> values)
  {
    // The context must be a DealerHistoryActivity, because the click listener casts it to that
    // type.
    super(context, R.layout.dealer_row_history_list_layout, values);
    
    this.context = context;
    this.values = values;
    
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) 
  {
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// The findViewById calls below need the layout ids, which setId then replaces with the
	// position, so a recycled convertView would no longer match them; each call inflates a fresh
	// row.
	View rowView = inflater.inflate(R.layout.dealer_row_history_list_layout, parent, false);
	
	final DealerAddress address = values.get(position);
	
	LinearLayout tb = (LinearLayout) rowView.findViewById(R.id.text_bar);
	tb.setOnClickListener(listener);
	tb.setId(position);
	
	Button barrow = (Button) rowView.findViewById(R.id.barrow_history);
	barrow.setId(position);
	barrow.setOnClickListener(listener);
	
	// A row with a null or empty title hides only the arrow button; the other views still show and
	// stay clickable.
	if ((address.title == null) || (address.title.equals("")))
	{
		barrow.setVisibility(View.GONE);
	}
	
	
	TextView tv = (TextView) rowView.findViewById(R.id.tservice_title);
	tv.setId(position);
	tv.setOnClickListener(listener);
	tv.setText(address.title);
	
	
	TextView tvAddress = (TextView) rowView.findViewById(R.id.taddress_history);
	tvAddress.setId(position);
	tvAddress.setOnClickListener(listener);
	// For street S, postcode P and city C the text reads "S, P C"; a null field appears as the
	// text null through string concatenation.
	tvAddress.setText(address.street+", "+address.postcode+" "+address.city);
	
	ImageButton ib = (ImageButton)rowView.findViewById(R.id.history_image);
	ib.setId(position);
	ib.setOnClickListener(listener);
	ib.setVisibility(View.VISIBLE);
	// Categories 1, 2 and 3 each pick an icon; any other value keeps the drawable from the row
	// layout. Errors while loading an icon are only logged, and the row is still returned.
	try 
	{
		// Kategorie setzen
		if (address.category == 1)
		{
			ib.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_werkstattcenter));
		}
		
		if (address.category == 2)
		{
			ib.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_handelspartner));
		}
		
		if (address.category == 3)
		{
			ib.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_generalvertreter));
		}
	} 
	catch (Exception e) 
	{
		Log.e("Bitmap History", e.getMessage());
	}
    
	
	return rowView;
  }
  
  public View.OnClickListener listener = new View.OnClickListener()
  {
		@Override
		public void onClick(View v) 
		{
			v.setPressed(true);
			((DealerHistoryActivity)context).showDescription(values.get(v.getId()));
		}
  };
}
