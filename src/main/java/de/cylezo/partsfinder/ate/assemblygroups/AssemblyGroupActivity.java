/*
 * Walks a tree of assembly groups up to three levels deep for the selected vehicle, then searches
 * articles for the chosen group. The path is held in the static AteApp fields
 * selectedAssemblyGroupFirst, Second and Third, plus assemblyGroupNodeId, the node whose children
 * are listed. Each step down or up changes those fields and runs LoadAssemblyGroups, which fetches
 * the children into the shared list and rebinds the adapter. Choosing a group that has no
 * children, or any group once all three levels are filled, starts an article load; setArticles
 * then shows an error dialog or opens ArticleSelectionActivity.
 */
package de.cylezo.partsfinder.ate.assemblygroups;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.articlesearch.selection.ArticleSelectionActivity;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;
import de.cylezo.tecdoc.TecdocLibraryHelper;
import de.cylezo.tecdoc.article.AssemblyGroup;

public class AssemblyGroupActivity extends SearchMenuActivity implements View.OnClickListener {
	/**
	 * Blocks a second article search while one is running; it is reset in onCreate, onResume and
	 * setArticles.
	 */
	boolean searchStarted = false;

	TextView title;
	ListView lv_selection;
	
	AssemblyGroupListAdapter assemblyGroupAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.selection_two_buttons_layout);
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
		
		searchStarted = false;
		
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setText(getString(R.string.back));
		
		title = (TextView)findViewById(R.id.ttitle);
		title.setText(getString(R.string.assembly_groups));
		
		// The shared two-button layout is reused here, so the search button and the letter bar are
		// hidden.
		Button bs = (Button)findViewById(R.id.back_search);
		bs.setVisibility(View.GONE);

		lv_selection = (ListView)findViewById(R.id.lv_selection);
		
		setAssemblyGroups();
		
		LinearLayout ll_letters = (LinearLayout)findViewById(R.id.ll_letter);
		ll_letters.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back) {
			// Back only leaves the screen at the top level; below it, back moves up one tree level
			// instead.
			if(AteApp.selectedAssemblyGroupFirst == null && AteApp.selectedAssemblyGroupSecond == null && AteApp.selectedAssemblyGroupThird == null) {
				AteApp.isBackButtonClicked = true;
				setResult(1);
				finish();
			}
			else {				
				getAssemblyGroupsBack();
			}
		}
		
		super.onClick(v);
	}

	/**
	 * Pops the deepest filled level. For example, with Third set, the title and node id go back to
	 * Second's, Third is cleared, and Second's children reload. At the first level it returns to
	 * node id 0 and the generic title.
	 */
	private void getAssemblyGroupsBack() {
		if(AteApp.selectedAssemblyGroupThird != null) {
			title.setText(AteApp.selectedAssemblyGroupSecond.assemblyGroupName);
			AteApp.assemblyGroupNodeId = AteApp.selectedAssemblyGroupSecond.assemblyGroupNodeId;
			AteApp.selectedAssemblyGroupThird = null;
			new LoadAssemblyGroups().execute();
		}
		else if(AteApp.selectedAssemblyGroupSecond != null) {
			title.setText(AteApp.selectedAssemblyGroupFirst.assemblyGroupName);
			AteApp.assemblyGroupNodeId = AteApp.selectedAssemblyGroupFirst.assemblyGroupNodeId;
			AteApp.selectedAssemblyGroupSecond = null;
			new LoadAssemblyGroups().execute();
		}
		else if(AteApp.selectedAssemblyGroupFirst != null) {
			title.setText(getString(R.string.assembly_groups));
			AteApp.assemblyGroupNodeId = 0;
			AteApp.selectedAssemblyGroupFirst = null;
			new LoadAssemblyGroups().execute();
		}				
	}
	
	private void setAssemblyGroups() {		
		// Rebuilt after every load so the list shows the current contents of the shared static
		// group list.
		assemblyGroupAdapter = new AssemblyGroupListAdapter(this, TecDocLibraryHelperConst.assemblyGroups);
		lv_selection.setAdapter(assemblyGroupAdapter);
	}
	
    @Override
    public void onBackPressed() {
        // Hardware back follows the same rule as the on-screen back button, but at the top level
        // it uses the default behaviour without setting result 1.
        if(AteApp.selectedAssemblyGroupFirst == null && AteApp.selectedAssemblyGroupSecond == null && AteApp.selectedAssemblyGroupThird == null)           
          super.onBackPressed();    
        else 
        	getAssemblyGroupsBack();        
    }
    
	@Override
	public void onResume() 
	{	
	    AteApp.actualActivity = R.id.wurzel_selection_two;
	    searchStarted = false;
		super.onResume();
		
		// A pending menu jump closes the screen; the open dialog is dismissed first.
		if(AteApp.menuBackActivity > 0) {
			if(ad!=null) { ad.dismiss(); ad=null; } // damit kein Dialogfenster offen bleibt!
			AteApp.isBackButtonClicked = true;
			finish();
		}
		
		if(AteApp.langHaveChanged) {
			AteApp.langHaveChanged = false;
			// Reloads the level currently shown, so group names appear in the new language.
			new LoadAssemblyGroups().execute();			
		}
	}	
	
	public void setArticles() {  
		// Checks in a fixed order: server failure, too many results, a non-empty result message,
		// an empty result with no articles. Only if none applies does the article list open, so
		// status codes take priority over the result text.
		searchStarted = false;
		
		if(TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED) showDialog(getString(R.string.message_server_failed), false);
		else if(TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_TOO_MANY_RESULTS) showDialog(getString(R.string.message_too_many_results), false);
		else if(result!=null && !result.equals("")) showDialog(result, false);
		else if(result!=null && result.equals("") && 
				(TecDocLibraryHelperConst.articles == null || TecDocLibraryHelperConst.articles.size()==0)) showDialog(getString(R.string.message_no_articles), false);
		else startActivity(new Intent(this, ArticleSelectionActivity.class));		
	}
	
	private class LoadAssemblyGroups extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
      	  // Any dialog still open is dismissed before it is replaced, so at most one loading
      	  // dialog is shown.
      	  if(ad!=null) { ad.dismiss();  }
          ad = new Dialog(AssemblyGroupActivity.this);
          ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          ad.setContentView(R.layout.loading_layout);
          // The spinner cannot be cancelled, which keeps the user from tapping rows until
          // onPostExecute removes it.
          ad.setCancelable(false);
          
          ProgressBar spinner = (ProgressBar)ad.findViewById(R.id.progress_bar);
          spinner.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);

          ad.show();
        }
        
        @Override
        protected Void doInBackground(Void... voids) { 
            try {
            	synchronized(this) {
	                // Reset first, so a failing call leaves an empty result instead of the text
	                // from an earlier load.
	                result = "";
	                
	                // Lists the children of assemblyGroupNodeId for the selected vehicle's carId;
	                // node id 0 gives the top level, and AteApp.selectedVehicle must be set.
	                result = TecdocLibraryHelper.getChildNodesAllLinkingTarget2(
						false, AteApp.countrySelected, AteApp.LANGUAGE_DEFAULT, true,
						AteApp.selectedVehicle.carId, AteApp.ATE_PROVIDER, AteApp.assemblyGroupNodeId, 0
	                );
            	}
            	
            }
            catch (Exception e) {
            	// Failures are only logged; onPostExecute still runs and rebinds whatever the
            	// shared list holds.
            	if (e != null && e.getMessage() != null) Log.e("LoadAssemblyGroups", e.getMessage());
            }            
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	// Removes the dialog before rebinding so the new list is usable right away.
        	if(ad!=null) { ad.cancel(); ad = null; }
        	setDrawableTop();
        	setAssemblyGroups();
        }
	}

	public void selectAssemblyGroup(AssemblyGroup assemblyGroup) {
		// Fills the first empty level, but only for groups with children. For example, with First
		// set, Second null and hasChilds true, the group becomes Second and its children load.
		if(AteApp.selectedAssemblyGroupFirst == null && assemblyGroup.hasChilds) {			
			title.setText(assemblyGroup.assemblyGroupName);
			AteApp.selectedAssemblyGroupFirst = assemblyGroup;
			AteApp.assemblyGroupNodeId = assemblyGroup.assemblyGroupNodeId;
			
			new LoadAssemblyGroups().execute();
		}
		else if(AteApp.selectedAssemblyGroupSecond == null && assemblyGroup.hasChilds) {
			title.setText(assemblyGroup.assemblyGroupName);
			AteApp.selectedAssemblyGroupSecond = assemblyGroup;
			AteApp.assemblyGroupNodeId = assemblyGroup.assemblyGroupNodeId;
			
			new LoadAssemblyGroups().execute();
		}
		else if(AteApp.selectedAssemblyGroupThird == null && assemblyGroup.hasChilds) {
			title.setText(assemblyGroup.assemblyGroupName);
			AteApp.selectedAssemblyGroupThird = assemblyGroup;
			AteApp.assemblyGroupNodeId = assemblyGroup.assemblyGroupNodeId;
			
			new LoadAssemblyGroups().execute();
		}
		else {
			// Leaf group, or all three levels filled: one article search per selection, remembered
			// in AteApp.selectedAssemblyGroup.
			if(!searchStarted) {
				searchStarted = true;
				AteApp.selectedAssemblyGroup = assemblyGroup;
				new LoadAssignedArticles().execute();			
			}
		}
			
	}
}
