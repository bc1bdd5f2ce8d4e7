/*
 * Builds one row per NewsItem with an image, date and title, and routes taps on any part of a row
 * to the shared listener. The listener records the item as AteApp.selectedNews and asks
 * NewsActivity to open the detail screen.
 */
package de.cylezo.partsfinder.ate.more.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;

import java.util.ArrayList;

public class NewsSelectionAdapter extends ArrayAdapter<NewsItem> {
	
	private final Context context;
	private final ArrayList<NewsItem> values;
	
	public NewsSelectionAdapter(Context context, ArrayList<NewsItem> values) {
		super(context, R.layout.selection_row_news_list_layout, values);
		this.context = context;
		this.values = values;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.selection_row_news_list_layout, parent, false);
		NewsItem news = values.get(position);
		ImageView img = (ImageView) rowView.findViewById(R.id.img);
		// Each clickable view's id is replaced by the row position, which the listener reads back
		// as the list index; for example, a tap anywhere in row 2 selects values.get(2).
		img.setId(position);
		img.setOnClickListener(listener);
		try
		{
			if(news.imageUrl != null)
			{
				img.setVisibility(View.VISIBLE);
				UrlImageViewHelper.setUrlDrawable(img,news.imageUrl, R.color.background);	
			}
			else
			{
				// INVISIBLE, not GONE, keeps the image's space, so rows without a picture stay
				// aligned.
				img.setVisibility(View.INVISIBLE);
			}
		}catch(Exception ex){}
		TextView date = (TextView) rowView.findViewById(R.id.date);
		date.setText(news.date);
		date.setId(position);
		date.setOnClickListener(listener);
		TextView descr = (TextView) rowView.findViewById(R.id.tdescription);
		descr.setText(news.title);
		descr.setId(position);
		descr.setOnClickListener(listener);
		LinearLayout box = (LinearLayout) rowView.findViewById(R.id.text_bar);
		box.setId(position);
		box.setOnClickListener(listener);
		LinearLayout desc = (LinearLayout) rowView.findViewById(R.id.ll_description);
		desc.setId(position);
		desc.setOnClickListener(listener);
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
			// selectedNews must be set before selectNews runs, because the detail screen reads it
			// in onCreate.
			AteApp.selectedNews = values.get(v.getId());
			// This is an exact class match, so for any other context the tap only stores the
			// selection.
			if(context.getClass().equals(NewsActivity.class))
			{
				((NewsActivity)context).selectNews();
			}
		}
	};
}
