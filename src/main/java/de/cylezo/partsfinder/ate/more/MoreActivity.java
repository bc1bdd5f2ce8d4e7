/*
 * Shows the More menu with four entries and opens the matching sub-screen through select. On
 * creation it reopens the entry flagged in AteApp.isCheck, isSettings, isInfo or isNews unless
 * AteApp.isBackButtonClicked is set. On resume it finishes itself when AteApp.menuBackActivity
 * names a different screen, and resets that field to 0 when it names this one.
 */
package de.cylezo.partsfinder.ate.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.more.country.CountryActivity;
import de.cylezo.partsfinder.ate.more.news.NewsActivity;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

import java.util.ArrayList;

public class MoreActivity extends SearchMenuActivity implements View.OnClickListener
{
		
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.more_layout);
		
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);		
			
		Button back = (Button)findViewById(R.id.back);
  	  	back.setOnClickListener(this);	
		
  	  	// The order of these entries fixes the indices 0 to 3 that select and the reopening logic
  	  	// below rely on; reordering the list means changing both.
  	  	ArrayList<String> values = new ArrayList<String>();
  	  	values.add(getString(R.string.check));
	    values.add(getString(R.string.settings));
	    values.add(getString(R.string.info));
	    values.add(getString(R.string.news));
		
		ListView lv_settings = (ListView)findViewById(R.id.lv_settings);
		MoreListAdapter sla = new MoreListAdapter(this, values);
		lv_settings.setAdapter(sla);
		
		// Vorher gewaehlten Menuepunkt wieder oeffnen, wenn nicht ueber Zurueck gekommen
	  	if (!AteApp.isBackButtonClicked)
	  	{
	  		// Only the first set flag in this order counts; with isCheck and isNews both true,
	  		// index 0 opens the original check.
	  		if (AteApp.isCheck)
	  		{
	  			select(0);	  			
	  		}
	  		else if (AteApp.isSettings)
	  		{
	  			select(1);	  			
	  		}
	  		else if (AteApp.isInfo)
	  		{
	  			select(2);	  			
	  		}
	  		else if (AteApp.isNews)
	  		{
	  			select(3);	  			
	  		}
	  	}
	}
	
	@Override
	public void onClick(View v) 
	{
	    if (v.getId() == R.id.back)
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
		AteApp.actualActivity = R.id.wurzel_more;
		setDrawableTop();
		super.onResume();
		
		// Wenn Menuepunkt ausgewaehlt wurde, vorher aber eine andere Aktivity offen war
  		// --> alte Aktivity schliessen
  		if (AteApp.menuBackActivity > 0)
  		{
  			// For another screen, any open dialog is dismissed and cleared, the back flag is set
  			// and this screen finishes; for this screen only the marker is reset to 0.
  			if (AteApp.menuBackActivity != R.id.wurzel_more)
  			{
	  			if (ad != null)
	  			{
	  				ad.dismiss();
	  				ad = null;
	  			}
	  			AteApp.isBackButtonClicked = true;
	  			finish();
  			}
  			else
  			{
  				AteApp.menuBackActivity = 0;
  			}  			
  		}   		
	}
	
	/**
	 * Auswahl der einzelnen Menuepunkte
	 * @param index Position des Menuepunkts in der Liste
	 */
	public void select(int index) 
  	{
  		// Falls im Artikelbaum ausgewaehlt wurde, muss der ausgewaehlte Buchstabe entfernt werden
  		AteApp.letterSelected = "";
  		
  		// Originalpruefung
  		if (index == 0)
  		{
			// Every entry uses request code 1; an index outside 0 to 3 starts no activity, though
			// letterSelected is still cleared.
			startActivityForResult(new Intent(this, OriginalCheckActivity.class), 1);
  		}
  		
  		// Land einstellen
  		if (index == 1)
  		{
			startActivityForResult(new Intent(this, CountryActivity.class), 1);
  		}
  		
  		// Impressum zeigen
  		if (index == 2)
  		{
  			startActivityForResult(new Intent(this, ImpressumActivity.class), 1);	
  		}
  		
  		// Aktuelle Neuigkeiten
  		if (index == 3)
  		{
  			startActivityForResult(new Intent(this, NewsActivity.class), 1);
  		}
  	}
}
