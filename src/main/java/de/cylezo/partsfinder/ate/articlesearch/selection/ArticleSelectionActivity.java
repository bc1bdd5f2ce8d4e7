/*
 * Shows the article list for the current search and hands a tapped article on to the details
 * screen. setData binds an ArticleSelectionAdapter to the shared TecDocLibraryHelperConst.articles
 * list, and the scroll listener flips the adapter's isScolling flag so rows skip image loading
 * while the list moves. The adapter's click listener calls selectArticle, which starts the details
 * screen. onResume closes the screen when a menu jump is pending, and reloads articles after a
 * language change.
 */
package de.cylezo.partsfinder.ate.articlesearch.selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.articlesearch.details.ArticleDetailsActivity;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

public class ArticleSelectionActivity extends SearchMenuActivity implements View.OnClickListener {
   
    /**
     * Created in setData and read by the scroll listener, so setData must run before the list can
     * report any scroll state.
     */
    ArticleSelectionAdapter articleAdapter;
    
    // Tells the adapter whether the list is scrolling, so images are only loaded when idle
    public AbsListView.OnScrollListener scl = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
           // check if the view is scrolling
           if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ||
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
               // Fling and touch-scroll both count as scrolling; rows drawn from now on get a
               // placeholder instead of a fetched image.
               articleAdapter.isScolling = true;                      
           }
           // If it's idling, set isScolling to false and redraw
           if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
               articleAdapter.isScolling = false;
               // Redraws the visible rows once motion stops, so the rows that got placeholders
               // during the scroll now load their real thumbnails.
               articleAdapter.notifyDataSetChanged();
               }
        }
        
         @Override
         public void onScroll(AbsListView view, 
                int firstVisibleItem, int visibleItemCount, 
                int totalItemCount) {
              }      
    };
    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);    		
    		// The layout must be set before setData and findViewById, or the list and back button
    		// lookups find nothing.
    		setContentView(R.layout.article_selection_layout);
    		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
    		
    		Button back = (Button)findViewById(R.id.back);
    		back.setOnClickListener(this);
    		
    		setData();    				
    	}
    	
    	public void setData() {
    		ListView lv_articles = (ListView)findViewById(R.id.lv_articles);
    		// The adapter wraps the shared static article list, so the rows show whatever the last
    		// search stored there.
    		articleAdapter = new ArticleSelectionAdapter(this, TecDocLibraryHelperConst.articles); 
    		lv_articles.setAdapter(articleAdapter);    		
    		lv_articles.setOnScrollListener(scl);
    	}

    	@Override
    	public void onClick(View v) {
    		// Back marks the global back flag and returns result code 1 before finishing;
    		// super.onClick still runs afterwards for the menu buttons.
    		if(v.getId() == R.id.back) {
    			AteApp.isBackButtonClicked = true;
    			setResult(1);
    			finish();
    		}
    		
    		super.onClick(v);
    	}
    	
    	/**
    	 * Called by the adapter's row listener after it has stored AteApp.selectedArticle; request
    	 * code 1 matches the result code used by back.
    	 */
    	public void selectArticle() {    		
    		startActivityForResult(new Intent(this, ArticleDetailsActivity.class), 1);
    	}
    	
    	@Override
    	public void onResume() 
    	{
    	    AteApp.actualActivity = R.id.wurzel_article_selection;
    		setDrawableTop();
    		super.onResume();
    		
    		// A positive menuBackActivity means a menu jump is unwinding the stack, so this screen
    		// closes itself without waiting for input.
    		if(AteApp.menuBackActivity > 0) {
    			if(ad!=null) { ad.dismiss(); ad=null; } // damit kein Dialogfenster offen bleibt!
    			AteApp.isBackButtonClicked = true;
    			finish();
    		}
    		
    		if(AteApp.langHaveChanged) {
    			// The flag is cleared before reloading so the refresh happens once per language
    			// change; if both search flags are set, both loaders start.
    			AteApp.langHaveChanged = false;
    			
    			if(AteApp.isVehicleSearch)
    				new LoadAssignedArticles().execute();
    			
    			if(AteApp.isArticleSearch)
    				new LoadDirectArticle().execute();
    		}
    	}
}
