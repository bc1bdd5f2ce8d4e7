/*
 * Shows the news list. onCreate wires the menu and back button and starts LoadNews, and setData
 * fills the list from AteApp.newsList. Tapping a row goes through NewsSelectionAdapter's listener,
 * which stores AteApp.selectedNews and calls selectNews to open NewsDetailActivity. onResume
 * clears the flag and reloads the news when AteApp.langHaveChanged is set, and closes the screen
 * when AteApp.menuBackActivity is positive.
 */
package de.cylezo.partsfinder.ate.more.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

public class NewsActivity extends SearchMenuActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_selection_layout);
		//Set pressed button
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch,AteApp.isDealer, AteApp.isMore, this);
		//Back button
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		// load data
		new LoadNews().execute();
	}

	public void setData() {
		//Set lv
		if(AteApp.newsList != null && AteApp.newsList.size() > 0)
		{
			ListView lv_news = (ListView) findViewById(R.id.lv_news);
			NewsSelectionAdapter newsAdapter = new NewsSelectionAdapter(NewsActivity.this, AteApp.newsList);
			lv_news.setAdapter(newsAdapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back)
		{
			AteApp.isBackButtonClicked = true;
			setResult(1);
			finish();
		}
		// super.onClick still receives every click, including the back button's.
		super.onClick(v);
	}

	public void selectNews()
	{
		startActivityForResult(new Intent(NewsActivity.this, NewsDetailActivity.class), 1);	
	}

	@Override
	public void onResume()
	{
		AteApp.actualActivity = R.id.wurzel_news_selection;
		setDrawableTop();
		super.onResume();
		if(AteApp.menuBackActivity > 0)
		{
			if(ad != null)
			{
				ad.dismiss();
				ad = null;
			}
			AteApp.isBackButtonClicked = true;
			// finish() only schedules the close, so the language check below still runs.
			finish();
		}

	    if(AteApp.langHaveChanged)
	    {
	    	AteApp.langHaveChanged = false;
	    	new LoadNews().execute();	
	    }
	}
}
