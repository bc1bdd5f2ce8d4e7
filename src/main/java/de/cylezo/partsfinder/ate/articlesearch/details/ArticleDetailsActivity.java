/*
 * Shows the details of the article stored in AteApp.selectedArticle and leads on to its images or
 * to the vehicles it fits. onCreate fills the title and the info lines from the article's fields,
 * and it shows the images and vehicles buttons only when the article has that data. A vehicles
 * click starts LoadUsedInVehicleManu, and showUsedInVehicles then picks between an error dialog
 * and UsedInVehicleManuActivity. onResume reads the shared AteApp flags menuBackActivity and
 * langHaveChanged to decide whether this screen stays open or closes.
 */
package de.cylezo.partsfinder.ate.articlesearch.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.articlesearch.details.images.ImagesActivity;
import de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles.UsedInVehicleManuActivity;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;
import de.cylezo.tecdoc.article.Article;

public class ArticleDetailsActivity extends SearchMenuActivity implements android.view.View.OnClickListener{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_details_layout);
		
		
		
		// Hands the app-wide mode flags and this activity, as click listener, to the inherited
		// bottom-menu setup.
		setButtonListener(AteApp.isArticleSearch,AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		
		// Every field below is read from this shared article, so AteApp.selectedArticle must be
		// set before this screen starts.
		Article article = AteApp.selectedArticle;
		
		
		// The title has two lines: brand, name and extra name on the first, the article number on
		// the second.
		String articleText=article.brandName+" "+article.articleName+" "+article.articleAddName+"\n"+article.articleNo;
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(articleText);
		
		
		TextView attributes = (TextView) findViewById(R.id.tattributes);
		attributes.setText(article.attributeText);
		
		
		TextView tfound_over = (TextView) findViewById(R.id.tfound_over);
		
		// The "found over" line is shown only in article-search mode and hidden in every other
		// mode.
		if(AteApp.isArticleSearch){
			String articleType=getString(R.string.articlenumber);
			
			// The label starts as the plain article-number text, and each matching number type
			// replaces it. The checks run in order, so a later match wins over an earlier one.
			if(article.numbertype==TecDocLibraryHelperConst.ARTICLE_DIRECT_SEARCH_TYPE_COMPETITOR_NUMBER){
				articleType=getString(R.string.comparablenumber);
			}
			if(article.numbertype==TecDocLibraryHelperConst.ARTICLE_DIRECT_SEARCH_TYPE_OE_NUMBER){
				articleType=getString(R.string.oenumber);
			}
			if(article.numbertype==TecDocLibraryHelperConst.ARTICLE_DIRECT_SEARCH_TYPE_TRADE_NUMBER){
				articleType=getString(R.string.shortnumber);
			}
			
			// For an OE-number hit, this reads the found-over text, a space, the OE label, a colon
			// and articleFoundOver.
			tfound_over.setText(getString(R.string.found_over)+" "+articleType+": "+article.articleFoundOver);
			tfound_over.setVisibility(View.VISIBLE);
		}else{
			tfound_over.setVisibility(View.GONE);
		}
		
		
		TextView tarticleno = (TextView) findViewById(R.id.tarticleno);
		tarticleno.setText(getString(R.string.articlenumber)+": "+article.articleNo);
		
		TextView tarticlestate = (TextView) findViewById(R.id.tarticlestate);
		tarticlestate.setText(getString(R.string.article_state)+" "+article.articleStateName);
		
		TextView tpacking_unit = (TextView) findViewById(R.id.tpacking_unit);
		tpacking_unit.setText(getString(R.string.packing_unit)+" "+article.packingUnit);
		
		TextView tpacking_quantity = (TextView) findViewById(R.id.tpacking_quantity);
		tpacking_quantity.setText(getString(R.string.packingQuanitity)+" "+article.packingQuanitity);
		
		TextView teannumber = (TextView) findViewById(R.id.teannumber);
		teannumber.setText(getString(R.string.ean_number)+" "+article.eanNumber);
		
		TextView ttradenumber = (TextView) findViewById(R.id.ttradenumber);
		ttradenumber.setText(getString(R.string.usagenumber)+" "+article.usageNumbers);
		
		
		TextView treplace = (TextView) findViewById(R.id.treplace);
		treplace.setText(getString(R.string.replace)+" "+article.replacedNumber);
		
		TextView treplacedby = (TextView) findViewById(R.id.treplacedby);
		treplacedby.setText(getString(R.string.replaced_by)+" "+article.replacedByNumber);
		
		// Only the first info entry is shown. With a null or empty list, the view keeps whatever
		// text the layout gives it.
		if(article.articleInfo!=null&&article.articleInfo.size()>0){
			TextView tinformation = (TextView) findViewById(R.id.tinformation);
			tinformation.setText(article.articleInfo.get(0).infoText);
		}
		
		
		
		Button images = (Button) findViewById(R.id.bimages);
		
		
		// The button needs both the hasDocuments flag and a non-empty list. Its text is the count,
		// so three documents give "3 " plus the images string.
		if(article.hasDocuments&&article.documents!=null&&article.documents.size()>0){
			images.setVisibility(View.VISIBLE);
			images.setOnClickListener(this);
			images.setText(article.documents.size()+" "+getString(R.string.images));
		}else{
			images.setVisibility(View.GONE);
		}
		
		Button vehicles = (Button) findViewById(R.id.bvehicles);
		// No listener is attached when the button is hidden, so a vehicles click can only come
		// from an article with a vehicle link.
		if(article.hasVehicleLink){
			vehicles.setVisibility(View.VISIBLE);
			vehicles.setOnClickListener(this);
		}else{
			vehicles.setVisibility(View.GONE);
		}
		
		

		
	}
	
	/**
	 * The checks are separate ifs with no early return, so every click, back included, is also
	 * passed to the inherited handler.
	 */
	public void onClick(View v){
		if(v.getId()==R.id.back){

			AteApp.isBackButtonClicked = true;
			setResult(1);
			finish();
		}
		
		if(v.getId()==R.id.bimages){
			startActivityForResult( new Intent(this, ImagesActivity.class), 1);
		}
		
		if(v.getId()==R.id.bvehicles){
			new LoadUsedInVehicleManu().execute();
		}
		
		super.onClick(v);
	}
	
	
	
	

	/**
	 * The shared server status is checked first, then a non-empty result message. The manufacturer
	 * list opens only when neither holds.
	 */
	public void showUsedInVehicles(){
		
		if(TecDocLibraryHelperConst.statusCode==TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED){
			showDialog(getString(R.string.message_server_failed), false);
		}else if(result!=null&&!result.equals("")){
			showDialog(result, false);
		}else{
			startActivityForResult( new Intent(this, UsedInVehicleManuActivity.class), 1);
		}
	}


	
	@Override
	public void onResume() {
		AteApp.actualActivity=R.id.wurzel_article_details;
		setDrawableTop();
		super.onResume();
		// A nonzero menuBackActivity means screens are closing back toward a target. When the
		// target is this screen, the value is reset to 0 and the screen stays. Otherwise this
		// screen closes as well, after dismissing any open dialog.
		if(AteApp.menuBackActivity>0){
			if(AteApp.menuBackActivity==R.id.wurzel_article_details){
				AteApp.menuBackActivity=0;
			}else{
				if(ad!=null){
					ad.dismiss();
					ad=null;
				}
				AteApp.isBackButtonClicked = true;
				finish();
			}
		}
		
		// The flag is not cleared here, so the screen closes whenever a language change is
		// pending.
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
