/*
 * Shows an alphabetically grouped list of countries and stores the one the user picks. onCreate
 * builds the list through getSettingsCountryValue, which sorts the pairs, records the currently
 * chosen pair and rebuilds the shared AteApp.listLetters. Because of that, it must run before the
 * letters adapter is created. SettingsSelectionListAdapter draws the rows and, on a tap, writes
 * AteApp.countrySelected and calls saveCountry, which stores the choice in private shared
 * preferences. setLetterSelected scrolls the country list to the first entry that starts with
 * AteApp.letterSelected, and Back returns result code 1 and finishes.
 */
package de.cylezo.partsfinder.ate.more.country;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.LettersListAdapter;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountryActivity extends SearchMenuActivity implements View.OnClickListener {
	/**
	 * Sorted country pairs; the same list instance backs sla, so adapter positions and the indexes
	 * used in setLetterSelected refer to the same entries.
	 */
	ArrayList<SettingsValuePair> svp ;
	SettingsSelectionListAdapter sla;
	/**
	 * Adapter for the side list of first letters, fed from AteApp.listLetters.
	 */
	LettersListAdapter lla;
	ListView lv_settings;
	/**
	 * Set as a side effect of the sort comparator to the pair whose value equals
	 * AteApp.countrySelected; if no pair matches it stays null, and indexOf in onCreate then
	 * yields -1.
	 */
	SettingsValuePair selectedPair;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_one_button_layout);
        
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch,
				AteApp.isDealer, AteApp.isMore, this);
        
        Button back = (Button)findViewById(R.id.back);
        back.setOnClickListener(this);
        
        TextView title = (TextView)findViewById(R.id.ttitle);
		title.setText(getString(R.string.country));
		
		// Must run before the letters adapter below is built, because it replaces
		// AteApp.listLetters, which that adapter is then given.
		svp = getSettingsCountryValue();
		lv_settings = (ListView)findViewById(R.id.lv_selection);
		sla = new SettingsSelectionListAdapter(this, svp);
		lv_settings.setAdapter(sla);
		
		// Scrolls to the previously chosen country; selectedPair is only known after the sort
		// inside getSettingsCountryValue has run.
		lv_settings.setSelection(svp.indexOf(selectedPair));
       
		ListView lv_letters = (ListView)findViewById(R.id.lv_letters);
		lla = new LettersListAdapter(this, AteApp.listLetters);
		lv_letters.setAdapter(lla);
	}

	/**
	 * listens if any button is clicked
	 */
	@Override
	public void onClick(View v) {
		// Back sets AteApp.isBackButtonClicked, hands result code 1 to the caller and finishes;
		// every click, Back included, still goes on to the superclass handler.
		if (v.getId() == R.id.back) {
			AteApp.isBackButtonClicked = true;
			setResult(1);
			finish();
		}
		super.onClick(v);
    }
	
	/**
	 * sets the variable actualActivity and the top drawable
	 */
	@Override
    public void onResume() {
    	// Stored before setDrawableTop and super.onResume run, so both run with this screen's id
    	// already in place.
    	AteApp.actualActivity = R.id.wurzel_selection;
    	setDrawableTop();
    	super.onResume();
    }
	
	/**
	 * Redraws the rows, then scrolls to the first country whose first character equals
	 * AteApp.letterSelected; the match is exact and case-sensitive, and if no name matches, the
	 * list does not move.
	 */
	public void setLetterSelected(){
		sla.notifyDataSetChanged();
		for(int i = 0; i<svp.size(); i++)
		{
			// Each name must be non-empty, or substring(0, 1) throws
			// StringIndexOutOfBoundsException.
			if (svp.get(i).name.substring(0, 1).equals(AteApp.letterSelected))
			{
				lv_settings.setSelection(i);
				break;
			}
		}
	}
	
	/**
	 * Builds one pair per country from localized string resources and AteApp constants; the order
	 * of the additions does not matter, because the list is sorted below.
	 */
	private ArrayList<SettingsValuePair> getSettingsCountryValue(){
		ArrayList<SettingsValuePair> svp = new ArrayList<SettingsValuePair>();

		SettingsValuePair al = new SettingsValuePair();
		al.name = getString(R.string.albania);
		al.value = AteApp.COUNTRY_ALBANIA;
		svp.add(al);
		
		SettingsValuePair ad = new SettingsValuePair();
		ad.name = getString(R.string.andorra);
		ad.value = AteApp.COUNTRY_ANDORRA;
		svp.add(ad);
		
		SettingsValuePair at = new SettingsValuePair();
		at.name = getString(R.string.austria);
		at.value = AteApp.COUNTRY_AUSTRIA;
		svp.add(at);
		
		SettingsValuePair be = new SettingsValuePair();
		be.name = getString(R.string.belgium);
		be.value = AteApp.COUNTRY_BELGIUM;
		svp.add(be);
		
		SettingsValuePair by = new SettingsValuePair();
		by.name = getString(R.string.belarus);
		by.value = AteApp.COUNTRY_BELARUS;
		svp.add(by);
		
		SettingsValuePair bg = new SettingsValuePair();
		bg.name = getString(R.string.bulgaria);
		bg.value = AteApp.COUNTRY_BULGARIA;
		svp.add(bg);
		
		SettingsValuePair hr = new SettingsValuePair();
		hr.name = getString(R.string.croatia);
		hr.value = AteApp.COUNTRY_CROATIA;
		svp.add(hr);
		
		SettingsValuePair cy = new SettingsValuePair();
		cy.name = getString(R.string.cyprus);
		cy.value = AteApp.COUNTRY_CYPRUS;
		svp.add(cy);
		
		SettingsValuePair cz = new SettingsValuePair();
		cz.name = getString(R.string.czech);
		cz.value = AteApp.COUNTRY_CZECH;
		svp.add(cz);
		
		SettingsValuePair cs = new SettingsValuePair();
		cs.name = getString(R.string.czechoslovakia);
		cs.value = AteApp.COUNTRY_CZECHOSLOVAKIA;
		svp.add(cs);
		
		SettingsValuePair dk = new SettingsValuePair();
		dk.name = getString(R.string.denmark);
		dk.value = AteApp.COUNTRY_DENMARK;
		svp.add(dk);
		
		SettingsValuePair fo = new SettingsValuePair();
		fo.name = getString(R.string.faeroes);
		fo.value = AteApp.COUNTRY_FAEROES;
		svp.add(fo);
		
		SettingsValuePair fi = new SettingsValuePair();
		fi.name = getString(R.string.finland);
		fi.value = AteApp.COUNTRY_FINLAND;
		svp.add(fi);
		
		SettingsValuePair fr = new SettingsValuePair();
		fr.name = getString(R.string.france);
		fr.value = AteApp.COUNTRY_FRANCE;
		svp.add(fr);
		
		SettingsValuePair de = new SettingsValuePair();
		de.name = getString(R.string.germany);
		de.value = AteApp.COUNTRY_GERMANY;
		svp.add(de);
		
		SettingsValuePair gb = new SettingsValuePair();
		gb.name = getString(R.string.great_britain);
		gb.value = AteApp.COUNTRY_GB;
		svp.add(gb);
		
		SettingsValuePair gr = new SettingsValuePair();
		gr.name = getString(R.string.greece);
		gr.value = AteApp.COUNTRY_GREECE;
		svp.add(gr);
		
		SettingsValuePair hu = new SettingsValuePair();
		hu.name = getString(R.string.hungary);
		hu.value = AteApp.COUNTRY_HUNGARY;
		svp.add(hu);
		
		SettingsValuePair is = new SettingsValuePair();
		is.name = getString(R.string.iceland);
		is.value = AteApp.COUNTRY_ICELAND;
		svp.add(is);
		
		SettingsValuePair ie = new SettingsValuePair();
		ie.name = getString(R.string.ireland);
		ie.value = AteApp.COUNTRY_IRELAND;
		svp.add(ie);
		
		SettingsValuePair it = new SettingsValuePair();
		it.name = getString(R.string.italia);
		it.value = AteApp.COUNTRY_ITALIA;
		svp.add(it);
		
		SettingsValuePair lt = new SettingsValuePair();
		lt.name = getString(R.string.lithuania);
		lt.value = AteApp.COUNTRY_LITHUANIA;
		svp.add(lt);
		
		SettingsValuePair lu = new SettingsValuePair();
		lu.name = getString(R.string.luxemburg);
		lu.value = AteApp.COUNTRY_LUXEMBURG;
		svp.add(lu);
		
		SettingsValuePair mc = new SettingsValuePair();
		mc.name = getString(R.string.monaco);
		mc.value = AteApp.COUNTRY_MONACO;
		svp.add(mc);
		
		SettingsValuePair nl = new SettingsValuePair();
		nl.name = getString(R.string.netherlands);
		nl.value = AteApp.COUNTRY_NETHERLANDS;
		svp.add(nl);
		
		SettingsValuePair no = new SettingsValuePair();
		no.name = getString(R.string.norway);
		no.value = AteApp.COUNTRY_NORWAY;
		svp.add(no);
				
		SettingsValuePair pl = new SettingsValuePair();
		pl.name = getString(R.string.poland);
		pl.value = AteApp.COUNTRY_POLAND;
		svp.add(pl);
		
		SettingsValuePair pt = new SettingsValuePair();
		pt.name = getString(R.string.portugal);
		pt.value = AteApp.COUNTRY_PORTUGAL;
		svp.add(pt);
		
		SettingsValuePair ro = new SettingsValuePair();
		ro.name = getString(R.string.rumania);
		ro.value = AteApp.COUNTRY_RUMANIA;
		svp.add(ro);
		
		SettingsValuePair ru = new SettingsValuePair();
		ru.name = getString(R.string.russia);
		ru.value = AteApp.COUNTRY_RUSSIA;
		svp.add(ru);
		
		SettingsValuePair rs = new SettingsValuePair();
		rs.name = getString(R.string.serbia);
		rs.value = AteApp.COUNTRY_SERBIA;
		svp.add(rs);
		
		SettingsValuePair mn = new SettingsValuePair();
		mn.name = getString(R.string.montenegro);
		mn.value = AteApp.COUNTRY_MONTENEGRO;
		svp.add(mn);
		
		SettingsValuePair sk = new SettingsValuePair();
		sk.name = getString(R.string.slowakia);
		sk.value = AteApp.COUNTRY_SLOWAKIA;
		svp.add(sk);
		
		SettingsValuePair es = new SettingsValuePair();
		es.name = getString(R.string.spain);
		es.value = AteApp.COUNTRY_SPAIN;
		svp.add(es);
		
		SettingsValuePair se = new SettingsValuePair();
		se.name = getString(R.string.sweden);
		se.value = AteApp.COUNTRY_SWEDEN;
		svp.add(se);
		
		SettingsValuePair tr = new SettingsValuePair();
		tr.name = getString(R.string.turkey);
		tr.value = AteApp.COUNTRY_TURKEY;
		svp.add(tr);
		
		SettingsValuePair ua = new SettingsValuePair();
		ua.name = getString(R.string.ukraine);
		ua.value = AteApp.COUNTRY_UKRAINE;
		svp.add(ua);
		
		// Replaced with a new list so that letters from an earlier build do not pile up.
		AteApp.listLetters = new ArrayList<String>();
		// The sort also finds selectedPair: with two or more elements, every element passes
		// through compare at least once, so the chosen value is always seen if present.
		Collections.sort(svp, new Comparator<SettingsValuePair>() {
			@Override
	        public int compare(SettingsValuePair o1, SettingsValuePair o2) {
				String s1 = o1.name;
				String s2 = o2.name;
				
				if(o1.value.equals(AteApp.countrySelected))
					selectedPair = o1;
				if(o2.value.equals(AteApp.countrySelected))
					selectedPair = o2;
								
				// The umlauts are rewritten before comparing so they sort by their two-letter
				// spellings. Without this, 'ö' (U+00F6) ranks above every ASCII letter, and a name
				// like "Österreich" would land after "Weißrussland" instead of sorting as
				// "Oesterreich" between "Norwegen" and "Polen". Only these three characters are
				// rewritten.
				s1 = s1.replace("ä", "ae");
				s2 = s2.replace("ä", "ae");
				s1 = s1.replace("ö", "oe");
				s2 = s2.replace("ö", "oe");
				s1 = s1.replace("Ö", "Oe");
				s2 = s2.replace("Ö", "Oe");
				
			    return s1.compareToIgnoreCase(s2);
	        }
		});
		
		// Because the list is sorted, the first pair with a first character not yet seen starts
		// that letter's group and gets the header. For example, "Belgien", "Bulgarien", "Dänemark"
		// flag only Belgien and Dänemark and add "B" and "D". The letter comes from the raw name,
		// not the rewritten one.
		for(int i = 0; i<svp.size(); i++)
		{
			String letter = svp.get(i).name.substring(0, 1);
			if (AteApp.listLetters.size() == 0|| !AteApp.listLetters.contains(letter))
			{
				AteApp.listLetters.add(letter);
				svp.get(i).showHeader = true;
				
			}
		}
				
		return svp;
	}
	
	/**
	 * Stores AteApp.countrySelected under the key "COUNTRY" in a private preferences file named by
	 * the text of R.string.country, so the file name follows the resource for the device language.
	 * commit writes synchronously, and its boolean result is not checked.
	 */
	public void saveCountry(){
		SharedPreferences pref = getSharedPreferences(
				getString(R.string.country),
				Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        
        editor.putString("COUNTRY", AteApp.countrySelected);
        editor.commit();
	}
	
}
