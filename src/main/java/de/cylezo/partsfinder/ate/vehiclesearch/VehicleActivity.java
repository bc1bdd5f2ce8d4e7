/*
 * Lists the vehicles in TecDocLibraryHelperConst.vehicles and drives the lookup that follows a
 * choice. VehicleListAdapter's listener stores AteApp.selectedVehicle and calls selectVehicle,
 * which runs LoadAssemblyGroups in the background. Its outcome decides between a message dialog,
 * loading articles at once for a single assembly group, or opening AssemblyGroupActivity.
 * LoadArticles then either shows a message or opens ArticleSelectionActivity. Both tasks share the
 * inherited loading dialog ad and the result string, and pass data through static fields of AteApp
 * and TecDocLibraryHelperConst.
 */
package de.cylezo.partsfinder.ate.vehiclesearch;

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
import de.cylezo.partsfinder.ate.assemblygroups.AssemblyGroupActivity;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;
import de.cylezo.tecdoc.TecdocLibraryHelper;

public class VehicleActivity  extends SearchMenuActivity implements View.OnClickListener {

	ListView lv_selection;
	VehicleListAdapter sla;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selection_two_buttons_layout);
		//Set pressed button
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch,AteApp.isDealer, AteApp.isMore, this);
		//Back button
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setText(getString(R.string.back));
		//Set data
		setData();
	}
	
	public void setData()
	{
		TextView title = (TextView) findViewById(R.id.ttitle);
		// The title falls back to the first vehicle's model text; with no model and no vehicles,
		// it keeps the layout's own text.
		if(AteApp.selectedModell != null)
			title.setText(AteApp.selectedModell.modelname);
		else if(TecDocLibraryHelperConst.vehicles != null && TecDocLibraryHelperConst.vehicles.size() >0)
			title.setText(TecDocLibraryHelperConst.vehicles.get(0).modelDesc);
		// The shared two-button layout's second button and letter bar are hidden on this screen.
		Button bs = (Button) findViewById(R.id.back_search);
		bs.setVisibility(View.GONE);
		//Set lv
		lv_selection = (ListView) findViewById(R.id.lv_selection);
		sla = new VehicleListAdapter(this, TecDocLibraryHelperConst.vehicles);
		lv_selection.setAdapter(sla);
		LinearLayout ll_letters = (LinearLayout) findViewById(R.id.ll_letter);
		ll_letters.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.back)
		{
			AteApp.isBackButtonClicked = true;
			setResult(1);
			finish();
		}
		super.onClick(v);
	}
	
	@Override
	public void onResume()
	{
		
		AteApp.actualActivity = R.id.wurzel_selection_two;
		setDrawableTop();
		super.onResume();
		// finish() only schedules the close, so the language check below still runs.
		if(AteApp.menuBackActivity > 0)
		{
			if(ad != null)
			{
				ad.dismiss();
				ad = null;
			}
			AteApp.isBackButtonClicked = true;
			finish();
		}

	    if(AteApp.langHaveChanged)
	    {
	    	AteApp.langHaveChanged = false;
            new LoadVehicles().execute();
	    }
	}
	
	private void showAssemblyGroupArticles()
	{
		// The checks run in order: a server failure wins over any message in result, a non-empty
		// result is shown as is, and only an empty result is judged by the group count. A null
		// result matches none of the message branches and opens AssemblyGroupActivity.
		if(TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED)
		{
			showDialog(getString(R.string.message_server_failed), false);
		}
		else if(result != null && !result.equals(""))
		{
			showDialog(result, false);
		}
		else if(result != null &&result.equals("") && (TecDocLibraryHelperConst.assemblyGroups == null || TecDocLibraryHelperConst.assemblyGroups.size() == 0))
		{
			showDialog(getString(R.string.message_no_articles), false);
		}
		else if(result != null &&result.equals("") && TecDocLibraryHelperConst.assemblyGroups.size() == 1)
		{
			AteApp.selectedAssemblyGroup = TecDocLibraryHelperConst.assemblyGroups.get(0);
			new LoadArticles().execute();
		}
		else 
		{
			startActivity(new Intent(VehicleActivity.this, AssemblyGroupActivity.class));
		}
	}
	
	public void setArticles()
	{
		// Uses the same order as showAssemblyGroupArticles but without the single-item shortcut; a
		// null result opens ArticleSelectionActivity.
		if(TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED)
		{
			showDialog(getString(R.string.message_server_failed), false);
		}
		else if(result != null && !result.equals(""))
		{
			showDialog(result, false);
		}
		else if(result != null &&result.equals("") && (TecDocLibraryHelperConst.articles == null || TecDocLibraryHelperConst.articles.size() == 0))
		{
			showDialog(getString(R.string.message_no_articles), false);
		}
		else 
		{
			startActivity(new Intent(VehicleActivity.this, ArticleSelectionActivity.class));
		}
	}
	
	public void selectVehicle()
	{
		new LoadAssemblyGroups().execute();
	}
	
	private class LoadAssemblyGroups extends AsyncTask<Void, Integer, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// Any open dialog is dismissed before its reference is replaced, so it is not left
			// showing.
			if(ad != null)
			{
				ad.dismiss();
			}
			ad = new Dialog(VehicleActivity.this);
			ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			// The dialog is not cancelable, so the user waits until onPostExecute closes it.
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), android.graphics.PorterDuff.Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try
			{
				synchronized(this)
				{
					// The node id is reset to 0 before the call, so every vehicle choice starts
					// from the same node value.
					AteApp.assemblyGroupNodeId = 0;
					// result is cleared first so that a thrown call leaves it empty;
					// showAssemblyGroupArticles then judges the outcome by whatever assemblyGroups
					// holds.
					result = "";
					result = TecdocLibraryHelper.getChildNodesAllLinkingTarget2(
							false, AteApp.countrySelected,
							AteApp.LANGUAGE_DEFAULT, true,
							AteApp.selectedVehicle.carId,
							AteApp.ATE_PROVIDER,
							AteApp.assemblyGroupNodeId, 0);
				}
			}catch(Exception e)
			{
				// Exceptions are only logged and are never shown to the user here.
				if(e != null && e.getMessage() != null)
					Log.e("LoadAssemblyGroups", e.getMessage());
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			if(ad != null)
			{
				ad.cancel();
				ad = null;
			}
			// The parameter named result shadows the field; showAssemblyGroupArticles reads the
			// field that doInBackground filled.
			showAssemblyGroupArticles();
		}
	}
	
	
	private class LoadArticles extends AsyncTask<Void, Integer, Void>
	{
		@Override
		protected void onPreExecute()
		{
			if(ad != null)
			{
				ad.dismiss();
			}
			ad = new Dialog(VehicleActivity.this);
			ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), android.graphics.PorterDuff.Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try
			{
				synchronized(this)
				{
					result = "";
					// This call needs selectedAssemblyGroup, selectedVehicle, selectedManufacturer
					// and selectedModell all set before the task runs; a null one throws here and
					// is only logged.
					result = TecdocLibraryHelper.getArticleIdsWithState(
							AteApp.selectedAssemblyGroup.assemblyGroupNodeId,
							null,
							AteApp.countrySelected,
							null, AteApp.LANGUAGE_DEFAULT,
							AteApp.selectedVehicle.carId,
							AteApp.ATE_PROVIDER,
							TecDocLibraryHelperConst.SORT_TYPE,
							true,
							true,
							true,
							true,
							true,
							false, 
							true,
							false,
							AteApp.selectedManufacturer.manuId,
							AteApp.selectedModell.modelId,
							false,
							false,
							null,
							false,
							true,
							true,
							false,
							true);
				}
			}catch(Exception e)
			{
				if(e != null && e.getMessage() != null)
				Log.e("LoadArticles", e.getMessage());
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			if(ad != null)
			{
				ad.cancel();
				ad = null;
			}
			// Again, the field result, not the shadowing parameter, decides the outcome.
			setArticles();
		}
	}
}
