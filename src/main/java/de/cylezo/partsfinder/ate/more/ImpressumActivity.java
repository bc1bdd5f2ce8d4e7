/*
 * Shows the imprint page bundled in the app's assets in a scrollable WebView; the back button sets
 * AteApp.isBackButtonClicked, returns result 1 and finishes, and every click is also passed to the
 * superclass handler.
 */
package de.cylezo.partsfinder.ate.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

public class ImpressumActivity extends SearchMenuActivity implements View.OnClickListener 
{	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.impressum_layout);
		
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
	    
	    WebView webView = (WebView)findViewById(R.id.web_impressum);
	    webView.setHorizontalScrollBarEnabled(true);
	    webView.setVerticalScrollBarEnabled(true);
	    webView.loadUrl("file:///android_asset/Impressum.html");
	    
	    Button back = (Button)findViewById(R.id.back_impressum);
	    back.setOnClickListener(this);   
	    
	}
	
	@Override
	public void onClick(View v) 
	{
	    if (v.getId() == R.id.back_impressum)
	    {
	    	// MoreActivity checks this flag in onCreate and, while it is set, does not reopen the
	    	// previously chosen menu entry.
	    	AteApp.isBackButtonClicked = true;
	    	setResult(1);
	  	  	finish();
	    }
	    super.onClick(v);
	}
	
	@Override
	public void onResume()
	{
		AteApp.actualActivity = R.id.wurzel_impressum;
		setDrawableTop();
		super.onResume();
	}
}
