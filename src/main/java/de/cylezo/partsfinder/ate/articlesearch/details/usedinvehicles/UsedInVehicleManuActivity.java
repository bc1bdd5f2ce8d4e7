/*
 * Shows the manufacturers whose vehicles use the selected article, with a letter bar for jumping
 * through the list. The list and the letters come from TecDocLibraryHelperConst lists. A row click
 * goes through the adapter to selectManu, which starts LoadUsedInVehicleModell.
 * showUsedInVehiclesModell then picks between an error dialog and UsedInVehicleModellActivity.
 * onResume closes the screen while menuBackActivity is nonzero. On a language change it clears the
 * flag and reloads the manufacturers.
 */
package de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.LettersListAdapter;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

public class UsedInVehicleManuActivity extends SearchMenuActivity implements android.view.View.OnClickListener{
	
	ListView lv_selection;
	UsedInVehicleManuSelectionListAdapter sla;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_one_button_layout);
        
              
		//Bottombuttons mit ClickListener versehen
        setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        
        TextView title = (TextView) findViewById(R.id.ttitle);
        title.setText(getString(R.string.vehicles));
        
        // setData must run after setContentView, because it looks up both list views.
        setData();
	}

	
	public void setData(){
		lv_selection = (ListView) findViewById(R.id.lv_selection);
        
        sla = new UsedInVehicleManuSelectionListAdapter(this,TecDocLibraryHelperConst.usedInVehiclesManus);
        
       
        
        lv_selection.setAdapter(sla);
        
        // Clears the shared letter selection whenever the list is rebuilt.
        AteApp.letterSelected="";
        
        //Buchstabenleiste
        ListView lv_letters = (ListView) findViewById(R.id.lv_letters);
    	LettersListAdapter lla = new LettersListAdapter(this,TecDocLibraryHelperConst.listLettersManu);
    	lv_letters.setAdapter(lla);

        
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId()==R.id.back){
			
			AteApp.isBackButtonClicked = true;
			AteApp.letterSelected="";
			setResult(1);
			finish();
		}
		
		super.onClick(v);
	}
	
	
	/**
	 * The adapter's click listener calls this after it stores the chosen manufacturer in
	 * AteApp.selectedManufacturer.
	 */
	public void selectManu(){
		new LoadUsedInVehicleModell().execute();
	}
	
	/**
	 * The shared server status is checked first, then a non-empty result message. The model screen
	 * opens only when neither holds.
	 */
	public void showUsedInVehiclesModell(){
		
		if(TecDocLibraryHelperConst.statusCode==TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED){
			showDialog(getString(R.string.message_server_failed), false);
		}else if(result!=null&&!result.equals("")){
			showDialog(result, false);
		}else{
			startActivityForResult( new Intent(this, UsedInVehicleModellActivity.class), 1);
		}
	}
	
	/**
	 * The adapter is refreshed, then the list scrolls to the first manufacturer whose name starts
	 * with the selected letter. With letter "B" and names Audi, BMW, Buick, it stops at index 1.
	 * With no match, the position stays.
	 */
	public void setLetterSelected(){
		sla.notifyDataSetChanged();
		
		for(int i=0;i<TecDocLibraryHelperConst.usedInVehiclesManus.size();i++){
			if(TecDocLibraryHelperConst.usedInVehiclesManus.get(i).manuName.substring(0,1).equals(AteApp.letterSelected)){
				lv_selection.setSelection(i);
				break;
			}
		}
		
		
	}
	
	@Override
	public void onResume() {
		AteApp.actualActivity=R.id.wurzel_selection;
		setDrawableTop();
		super.onResume();
		
		// Any nonzero target closes this screen, whatever screen the target names.
		if(AteApp.menuBackActivity>0){
			if(ad!=null){
				ad.dismiss();
				ad=null;
			}
			AteApp.isBackButtonClicked = true;
			finish();	
		}
		
		// Unlike the other screens, this one clears the language flag and reloads the data in
		// place instead of closing.
		if(AteApp.langHaveChanged){
			AteApp.langHaveChanged = false;
			new LoadUsedInVehicleManu().execute();
				
		}
		
	}
	
	
	
	
}
