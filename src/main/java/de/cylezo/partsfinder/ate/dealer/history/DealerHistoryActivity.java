/*
 * Lists the dealer addresses held in AteApp.dealerAddresses and opens a detail screen for the
 * tapped one. The row adapter calls showDescription, which hands the address over through
 * AteApp.selectedAddress, starts DealerDetailActivity and sets detailClicked so onResume skips the
 * entry animation.
 */
package de.cylezo.partsfinder.ate.dealer.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.dealer.DealerAddress;
import de.cylezo.partsfinder.ate.dealer.DealerDetailActivity;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

import java.util.ArrayList;

public class DealerHistoryActivity extends SearchMenuActivity implements View.OnClickListener 
{
	private ListView lv;
	
	private DealerHistoryListAdapter adapter;
	
	private ArrayList<DealerAddress> values;
	
	/**
	 * Set by showDescription and never cleared in this class, so after the first detail view every
	 * later resume of this instance skips the entry animation.
	 */
	boolean detailClicked = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dealer_history_layout);
		
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
		
		overridePendingTransition(R.anim.push_down_in, R.anim.show);
		
		Button back = (Button)findViewById(R.id.back);
  	  	back.setOnClickListener(this);	
		
  	  	lv = (ListView)findViewById(R.id.lv_history);
  	  	
  	  	// values and AteApp.dealerAddresses are the same list object, and the adapter indexes into
  	  	// it by row position.
  	  	values = AteApp.dealerAddresses;
	  	  
		adapter = new DealerHistoryListAdapter(this, values);
		lv.setAdapter(adapter);
	}
	
	
	
	public void showDescription(DealerAddress add)
	{
		// The address travels through this static field, not the Intent, so it is set before the
		// activity is started.
		AteApp.selectedAddress = add;
		detailClicked = true;
		startActivityForResult(new Intent(this, DealerDetailActivity.class), 1);
	}
	
	
	@Override
    public void onBackPressed()
	{			
		super.onBackPressed();
		AteApp.isFlipView = true;
	}
	
	
	@Override
		public void onClick(View v) 
		{
		    if (v.getId() == R.id.back)
		    {
		    	AteApp.isFlipView = true;
		    	setResult(1);
		  	  	finish();
		    }
		    super.onClick(v);
		}
		
		@Override
		public void onResume()
		{
			AteApp.actualActivity = R.id.wurzel_dealer;
			setDrawableTop();
			super.onResume();
			
			if (!detailClicked) overridePendingTransition(R.anim.push_down_in, R.anim.show);
		}
}
