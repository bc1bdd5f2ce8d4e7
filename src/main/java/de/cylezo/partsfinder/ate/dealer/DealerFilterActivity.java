/*
 * Lets the user switch the three dealer categories werkstatt, handel and general on and off. Each
 * click flips the matching AteApp flag, adds or subtracts the matching FILTER_ constant on
 * AteApp.filterAddress, and redraws the check marks. Because the flag and the sum always change
 * together, filterAddress stays the sum of the enabled categories' constants, provided it matched
 * the flags to begin with. DealerMapActivity opens this screen with REQUEST_FILTER and reloads its
 * addresses when it returns.
 */
package de.cylezo.partsfinder.ate.dealer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

public class DealerFilterActivity extends SearchMenuActivity implements View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_filter_layout);
		
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
	    // The three buttons are kept in fields because setButtonsMark and onClick both reuse them.
	    bwerkstatt = (Button) findViewById(R.id.bwerkstatt);
		bwerkstatt.setOnClickListener(this);
		bhandelsvertreter  = (Button) findViewById(R.id.bhandelsvertreter);
		bhandelsvertreter.setOnClickListener(this);
		bgeneralvertreter = (Button) findViewById(R.id.bgeneralvertreter);
		bgeneralvertreter.setOnClickListener(this);
		
		// The first draw takes the marks from the global flags, so the screen opens showing the
		// filter state already in effect.
		setButtonsMark();
	}
	
	Button bwerkstatt, bhandelsvertreter, bgeneralvertreter;
	
	/**
	 * The arguments of setCompoundDrawablesWithIntrinsicBounds are left, top, right and bottom.
	 * Each button keeps its category icon on the left and shows button_mark on the right only
	 * while its flag is true.
	 */
	private void setButtonsMark(){	
		if(AteApp.werkstattEnabled){	
			bwerkstatt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_werkstattcenter), null
					, getResources().getDrawable(R.drawable.button_mark), null);
		}else{
			bwerkstatt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_werkstattcenter), null,null,null);
		}
		if(AteApp.handelEnabled){
			bhandelsvertreter.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_handelspartner), null,
					getResources().getDrawable(R.drawable.button_mark),null);
		}else{
			bhandelsvertreter.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_handelspartner), null, null, null);
		 }
		if(AteApp.generalEnabled){
			bgeneralvertreter.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_generalvertreter), null,getResources().getDrawable(R.drawable.button_mark),null);
		}else{
			bgeneralvertreter.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_generalvertreter), null, null, null);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AteApp.isFlipView = true;
	}
	
	@Override
	public void onClick(View v) {
		// Back finishes with result 1, but the method keeps going through the later id checks and
		// super.onClick.
		if (v.getId() == R.id.back) {
			AteApp.isFlipView = true;
			setResult(1);
			finish();
		}
		
		// The flag is tested before the sum is changed, so each constant is added or removed only
		// once. For example, with werkstatt on, a click subtracts FILTER_WERKSTATT and clears the
		// flag, and the next click adds it back and sets the flag.
		if (v.getId() == R.id.bwerkstatt) {
			if(AteApp.werkstattEnabled){
				AteApp.werkstattEnabled = false;
				AteApp.filterAddress -= AteApp.FILTER_WERKSTATT;
			} else {
				AteApp.werkstattEnabled = true;
				AteApp.filterAddress += AteApp.FILTER_WERKSTATT;
			}
			setButtonsMark();
		}
		
		if (v.getId() == R.id.bhandelsvertreter) {
			if(AteApp.handelEnabled){
				AteApp.handelEnabled = false;
				AteApp.filterAddress -= AteApp.FILTER_HANDEL;				
			} else {
				AteApp.handelEnabled = true;
				AteApp.filterAddress += AteApp.FILTER_HANDEL;
			}
			setButtonsMark();
		}
		if (v.getId() == R.id.bgeneralvertreter) {
			if(AteApp.generalEnabled){
				AteApp.generalEnabled = false;
				AteApp.filterAddress -= AteApp.FILTER_GENERAL;
			} else {
				AteApp.generalEnabled = true;
				AteApp.filterAddress += AteApp.FILTER_GENERAL;
			}
			setButtonsMark();
		}
		
		
		// The shared menu buttons from SearchMenuActivity are still handled after any filter
		// toggle.
		super.onClick(v);
	}
	
	@Override
	public void onResume(){
		// Marks the filter screen as current before setDrawableTop, as the other dealer screens
		// do.
		AteApp.actualActivity = R.id.wurzel_dealer_filter;	
		setDrawableTop();		
		super.onResume();
		overridePendingTransition(R.anim.push_down_in, R.anim.show);
	}
}
