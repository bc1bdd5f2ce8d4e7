/*
 * Shows the detail page of the dealer held in AteApp.selectedAddress. The page is loaded into a
 * WebView from a URL built from that dealer's uid, and the dealer's title is shown above it.
 * selectedAddress must be set before this activity starts; DealerMapActivity.showDescription does
 * that. Leaving through the back button or the system back key sets AteApp.isFlipView.
 */
package de.cylezo.partsfinder.ate.dealer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

public class DealerDetailActivity extends SearchMenuActivity implements View.OnClickListener {
	
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_detail_layout);
		
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
		
		//START INIT PAGE TRANSITION
		overridePendingTransition(R.anim.push_down_in, R.anim.show);
		
		webView = (WebView) findViewById(R.id.web_dealer);

		// vertical scrolling only
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// The uid is appended right after AteApp.ATE_DEALER_DETAIL_URL, followed by the header
		// flag and the default language, so selectedAddress must be non-null at this point.
		String httpReq = AteApp.ATE_DEALER_DETAIL_URL + AteApp.selectedAddress.uid + "&disableHeader=0"+ "&lang=" + AteApp.LANGUAGE_DEFAULT ;
		webView.loadUrl(httpReq);		
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		TextView title = (TextView)findViewById(R.id.ttitle);
		title.setText(AteApp.selectedAddress.title);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			AteApp.isFlipView = true;
			// Result code 1 goes back to DealerMapActivity, which started this screen with request
			// code 1 and reloads nothing for it.
			setResult(1);
			finish();
		}
		// super.onClick runs for every click, the back button included, so the shared menu buttons
		// set up by setButtonListener are handled there.
		super.onClick(v);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AteApp.isFlipView = true;
	}
	
	
	@Override
	public void onResume(){
		// The current screen id is set before setDrawableTop and super.onResume, so both see this
		// screen as the active one.
		AteApp.actualActivity = R.id.wurzel_dealer_history;	
		setDrawableTop();
		super.onResume();
		overridePendingTransition(R.anim.push_down_in, R.anim.show);
	}
}
