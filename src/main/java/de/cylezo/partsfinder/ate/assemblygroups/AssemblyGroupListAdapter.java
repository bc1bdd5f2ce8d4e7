/*
 * Renders assembly groups as name-only rows in the shared row layout and routes taps back to the
 * activity. Each clickable part of a row carries the row position as its id, so the one listener
 * can look up the tapped group and pass it to AssemblyGroupActivity.selectAssemblyGroup.
 */
package de.cylezo.partsfinder.ate.assemblygroups;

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
import de.cylezo.tecdoc.article.AssemblyGroup;

import java.util.ArrayList;

public class AssemblyGroupListAdapter extends ArrayAdapter<AssemblyGroup> {
	private final Context context;
	private final ArrayList<AssemblyGroup> values;
	
	public AssemblyGroupListAdapter(Context context, ArrayList<AssemblyGroup> values) {
		super(context, R.layout.selection_row_gradient_list_layout, values);
		this.context = context;
		this.values = values;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused.
		View rowView = inflater.inflate(R.layout.selection_row_gradient_list_layout, parent, false);		
		AssemblyGroup assemblyGroup = values.get(position);
		
		ImageView img = (ImageView)rowView.findViewById(R.id.img);
		// The image and attribute text are hidden, so only the group name is shown.
		img.setVisibility(View.GONE);
		
		TextView name = (TextView)rowView.findViewById(R.id.name);
		name.setText(assemblyGroup.assemblyGroupName);
		// The padding is zeroed because the row has no image beside the name.
		name.setPadding(0, 0, 0, 0);
		name.setOnClickListener(listener);
		// The row position is stored as the view id here and on each container below; the listener
		// reads it back as the list index.
		name.setId(position);
		
		TextView attributes = (TextView)rowView.findViewById(R.id.tattributes);
		attributes.setVisibility(View.GONE);
		
		LinearLayout desc = (LinearLayout)rowView.findViewById(R.id.ll_description);		
		desc.setId(position);
		desc.setOnClickListener(listener);
		
		LinearLayout text = (LinearLayout)rowView.findViewById(R.id.ll_text);
		text.setId(position);
		text.setOnClickListener(listener);
		
		LinearLayout box = (LinearLayout)rowView.findViewById(R.id.text_bar);
		box.setId(position);
		box.setOnClickListener(listener);
		
		// Arrow
		LinearLayout ll_arrow = (LinearLayout)rowView.findViewById(R.id.barrow_layout);
		ll_arrow.setId(position);
		ll_arrow.setOnClickListener(listener);
		
		Button arrow = (Button)rowView.findViewById(R.id.barrow);			
		arrow.setId(position);
		arrow.setOnClickListener(listener);
		
		return rowView;
	}
	
	/**
	 * The context is cast to AssemblyGroupActivity without a check, so this adapter only works
	 * when that activity creates it; any other context throws ClassCastException on the first tap.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((AssemblyGroupActivity)context).selectAssemblyGroup(values.get(v.getId()));
		}
	};
}
