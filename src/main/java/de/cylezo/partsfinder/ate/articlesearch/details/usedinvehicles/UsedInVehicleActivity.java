/*
 * Lists the vehicles of one model chosen in the used-in-vehicles flow. The vehicles come from
 * TecDocLibraryHelperConst.usedInVehiclesVehicles, at the index held by
 * AteApp.selectedUsedInVehicleModell.position. Back returns one step with result code 1. The
 * back_search button sets menuBackActivity so that the screens below close down to the article
 * details.
 */
package de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;
import de.cylezo.tecdoc.vehicle.Vehicle;

import java.util.ArrayList;

public class UsedInVehicleActivity extends SearchMenuActivity implements android.view.View.OnClickListener{
	
	UsedInVehicleListAdapter sla;
	ListView lv_vehicles;
	ArrayList<Vehicle> values;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.selection_two_buttons_layout);
		
		setButtonListener(AteApp.isArticleSearch,AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		// The back button shows the chosen manufacturer's name when there is one, and keeps its
		// layout text otherwise.
		if(AteApp.selectedManufacturer!=null){
			back.setText(AteApp.selectedManufacturer.manuName);
		}
		
		
		Button back_search = (Button) findViewById(R.id.back_search);
		back_search.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.ttitle);
		title.setText(AteApp.selectedUsedInVehicleModell.modelDesc);
		
		// Clears the shared letter selection, because the letter bar is hidden on this screen.
		AteApp.letterSelected="";
		
		
		// The outer list is indexed by the selected model's position, which must be within its
		// range.
		ArrayList<Vehicle> values = TecDocLibraryHelperConst.usedInVehiclesVehicles.get(AteApp.selectedUsedInVehicleModell.position);
		
		
		
		lv_vehicles = (ListView) findViewById(R.id.lv_selection);
        
        sla = new UsedInVehicleListAdapter(this,values);
       
        lv_vehicles.setAdapter(sla);
        
  
        
        LinearLayout ll_letter=(LinearLayout) findViewById(R.id.ll_letter);
        // The shared layout has a letter bar that this vehicle list does not use.
        ll_letter.setVisibility(View.GONE);
        
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId()==R.id.back){
			AteApp.isBackButtonClicked = true;
			AteApp.letterSelected="";
			setResult(1);
			finish();
		}
		
		// UsedInVehicleManuActivity closes on any nonzero value, and ArticleDetailsActivity resets
		// the value when it sees its own id. So this click returns to the article details.
		if(v.getId()==R.id.back_search){
			AteApp.isBackButtonClicked = true;
			AteApp.letterSelected="";
			AteApp.menuBackActivity=R.id.wurzel_article_details;
			finish();
		}
		super.onClick(v);
	}
	
	@Override
	public void onResume() {
		AteApp.actualActivity=R.id.wurzel_selection;
		setDrawableTop();
		super.onResume();
		// The flag is left set, so the screens beneath can react to the language change too.
		if(AteApp.langHaveChanged){
			if(ad!=null){
				ad.dismiss();
				ad=null;
			}
			AteApp.isBackButtonClicked = true;
			finish();	
		}
		
		
		
	}
	
	
	
	
	
	

}
