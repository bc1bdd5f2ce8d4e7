/*
 * Renders each article as a list row and turns a tap on any part of the row into a selection.
 * getView builds the row text from brand, name, add-name and article number. It shows the first
 * document's thumbnail only while isScolling is false, which the owning activity toggles. Every
 * clickable child has its id set to the row position, so the single shared listener can find the
 * article again by that index.
 */
package de.cylezo.partsfinder.ate.articlesearch.selection;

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
import de.cylezo.tecdoc.article.Article;

import java.util.ArrayList;

public class ArticleSelectionAdapter extends ArrayAdapter<Article> {
	private final Context context;
	/**
	 * Same list instance the superclass holds; the click listener indexes it by view id.
	 */
	private final ArrayList<Article> values;
	//+++++for the optimization in scrolling++
	public boolean isScolling = false;

	
	public ArticleSelectionAdapter(Context context, ArrayList<Article> values) {
		super(context, R.layout.selection_row_gradient_list_layout, values);
		this.context = context;
		this.values = values;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, so no state carries
		// over from a recycled row.
		View rowView = inflater.inflate(R.layout.selection_row_gradient_list_layout, parent, false);		
		Article article = values.get(position);
		
		ImageView img = (ImageView)rowView.findViewById(R.id.img);
		// The view id doubles as the row index; the listener reads it back with
		// values.get(v.getId()).
		img.setId(position);
		img.setOnClickListener(listener);
		try { 				
            // Fallback order: placeholder while scrolling, then the first document's thumbnail URL
            // if there is at least one document, else the default drawable; any exception leaves
            // the image as inflated.
            if ( !isScolling) {	//++++for optimization in scrolling+++              
            	if(article.documents!=null && article.documents.size()>0) {            		
                    UrlImageViewHelper.setUrlDrawable(img, article.documents.get(0).thumbnailUrl, R.color.background);
                } else {
                    img.setImageDrawable(context.getResources().getDrawable(R.drawable.ate));
                }
            } else 	{
               img.setImageDrawable(context.getResources().getDrawable(R.drawable.skin_list_bg));
            }			
		}
		catch (Exception e) { }
		
		// Two lines, for example "Brand Name AddName" and then the short article-number label
		// followed by the number; a null field concatenates as the text "null".
		String articleText = article.brandName + " " + article.articleName + " " + article.articleAddName + "\n" + 
							 context.getString(R.string.articleno_short) + " " + article.articleNo;
		
		TextView name = (TextView)rowView.findViewById(R.id.name);
		name.setText(articleText);
		name.setId(position);
		name.setOnClickListener(listener);
		
		TextView attributes = (TextView)rowView.findViewById(R.id.tattributes);		
		attributes.setText(article.attributeImmediateText);
		attributes.setId(position);
		attributes.setOnClickListener(listener);
		
		LinearLayout box = (LinearLayout)rowView.findViewById(R.id.text_bar);
		box.setId(position);
		box.setOnClickListener(listener);
		
		LinearLayout desc = (LinearLayout)rowView.findViewById(R.id.ll_description);		
		desc.setId(position);
		desc.setOnClickListener(listener);
				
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
	 * Stores the tapped article globally before navigating, so the details screen can read it from
	 * AteApp.selectedArticle.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AteApp.selectedArticle = values.get(v.getId());
			
			// Exact class comparison: a subclass of ArticleSelectionActivity, or any other
			// context, records the selection but opens nothing.
			if(context.getClass().equals(ArticleSelectionActivity.class)) {
				((ArticleSelectionActivity)context).selectArticle();
			}
		}
	};
}
