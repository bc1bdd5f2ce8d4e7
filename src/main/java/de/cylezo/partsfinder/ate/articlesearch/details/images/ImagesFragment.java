/*
 * Shows one document image of the selected article, found by the position stored in the fragment's
 * arguments.
 */
package de.cylezo.partsfinder.ate.articlesearch.details.images;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;

public class ImagesFragment extends Fragment{
	public static final String EXTRA_POSITION = "EXTRA_POSITION";
	
	
	
	/**
	 * The position goes into the arguments bundle, so it is restored when the system recreates the
	 * fragment.
	 */
	public static final ImagesFragment newInstance(int pos){
		ImagesFragment f = new ImagesFragment();
		Bundle bdl = new Bundle(1);
		bdl.putInt(EXTRA_POSITION, pos);
		f.setArguments(bdl);
		return f;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		int pos = getArguments().getInt(EXTRA_POSITION);
		
		View v=inflater.inflate(R.layout.article_images_fragment_layout, container, false);
		
		// The index must be valid for the shared article's documents list at the time the view is
		// created.
		String docUrl = AteApp.selectedArticle.documents.get(pos).documentUrl;
		
		ImageView iv= (ImageView) v.findViewById(R.id.picture);
		
		try{
			// A cached bitmap is shown at once. Otherwise the helper loads the URL into the view,
			// with the black color resource as placeholder.
			if(UrlImageViewHelper.getCachedBitmap(docUrl)!=null){
				iv.setImageBitmap(UrlImageViewHelper.getCachedBitmap(docUrl));
			}else{
				UrlImageViewHelper.setUrlDrawable(iv, docUrl,R.color.black);
			}
		}catch(Exception ex){
			
		}
		
		return v;
		
		
		
	}

}
