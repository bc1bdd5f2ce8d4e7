/*
 * Shows the selected article's documents as swipeable pages, with one ImagesFragment per document
 * index. A ViewPager gets its pages from ImagesFragmentAdapter. The title bar is visible in
 * portrait or on BlackBerry and hidden otherwise. The rule is applied on create and again on each
 * configuration change. onResume uses the shared back flag to choose the slide direction.
 */
package de.cylezo.partsfinder.ate.articlesearch.details.images;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;

import java.util.ArrayList;
import java.util.List;

public class ImagesActivity extends FragmentActivity implements View.OnClickListener{
	
	private ImagesFragmentAdapter adapterFragment;
	private ViewPager pager;
	
	private LinearLayout bar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_images_layout);
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// The fragments are built before the adapter exists, because the adapter takes the
		// finished list.
		List<Fragment> fragments = getFragments();
		
		adapterFragment = new ImagesFragmentAdapter(getSupportFragmentManager(), fragments);
		pager = (ViewPager)findViewById(R.id.viewimages);
		pager.setAdapter(adapterFragment);
		
		bar=(LinearLayout) findViewById(R.id.title_bar);
		
		// The isBlackberry flag keeps the bar visible even in landscape.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT||AteApp.isBlackberry){
			bar.setVisibility(View.VISIBLE);
		}else{
			bar.setVisibility(View.GONE);
		}
		
	}
	
	public void onClick(View v){
		if(v.getId()==R.id.back){
			AteApp.isBackButtonClicked = true;
			setResult(1);
			finish();
		}
	}
	
	/**
	 * Applies the same bar rule as onCreate when the configuration changes while this instance
	 * keeps running.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
    	if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT||AteApp.isBlackberry){
			bar.setVisibility(View.VISIBLE);
		}else{
			bar.setVisibility(View.GONE);
		}
    	
    	
    	
		
	}
	
	/**
	 * Each fragment holds only an index into AteApp.selectedArticle.documents, so three documents
	 * give fragments for positions 0, 1 and 2.
	 */
	private List<Fragment> getFragments(){
		List<Fragment> fList = new ArrayList<Fragment>();
		
		for(int i=0;i<AteApp.selectedArticle.documents.size();i++){
			fList.add(ImagesFragment.newInstance(i));
		}
		
		

		return fList;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is reset once it is read, so only the resume that follows a back press plays
		// the reverse slide.
		if(AteApp.isBackButtonClicked){
			AteApp.isBackButtonClicked=false;
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }else {
        	overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
	}
	
	

}
