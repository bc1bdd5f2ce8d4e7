/*
 * Renders the string entries of the More menu as rows with the image hidden, and turns a tap
 * anywhere on a row into a call to MoreActivity.select. The text, the row box, the arrow and its
 * layout each get the row position as id and share one listener, so any of them passes the same
 * index; the third row sends 2, which opens ImpressumActivity.
 */
package de.cylezo.partsfinder.ate.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.R;

import java.util.ArrayList;

/**
 * Adapterklasse fuer Anzeige der Menueliste unter "Mehr"
 */

public class MoreListAdapter extends ArrayAdapter<String>
{
  private final Context context;
  
  private final ArrayList<String> values;
  
  public MoreListAdapter(Context context, ArrayList<String> values)
  {
    // The context must be a MoreActivity, since the listener casts it to that type.
    super(context, R.layout.selection_row_white_list_layout, values);
    
    this.context = context;
    this.values = values;
    
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) 
  {
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Each call inflates a new row because the setId calls below replace the layout ids that
	// findViewById looks up.
	View rowView = inflater.inflate(R.layout.selection_row_white_list_layout, parent, false);
	
	ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
	imageView.setVisibility(View.GONE);
	
	TextView name = (TextView) rowView.findViewById(R.id.name);
	name.setText(values.get(position));
	name.setId(position);
	name.setOnClickListener(listener);
	
	LinearLayout box = (LinearLayout) rowView.findViewById(R.id.text_bar);
	box.setId(position);
	box.setOnClickListener(listener);
		
	Button arrow = (Button)rowView.findViewById(R.id.barrow);
	arrow.setId(position);
	arrow.setOnClickListener(listener);
	
	LinearLayout ll_arrow = (LinearLayout)rowView.findViewById(R.id.barrow_layout);
	ll_arrow.setId(position);
	ll_arrow.setOnClickListener(listener);
	return rowView;
  }
  
  
  
  /**
   * Listener fuer die Auswahl eines Menuepunkts
   */
  public View.OnClickListener listener = new View.OnClickListener()
  {
		@Override
		public void onClick(View v) 
		{
			((MoreActivity)context).select(v.getId()); 
		}
  };
}
