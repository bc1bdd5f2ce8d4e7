/*
 * Lets the user pick which kind of number to search by: article, short, OE or comparable number.
 * The position of the pick is stored in AteApp.articleSearchTypeSelected and
 * ArticleDirectSearchInputActivity is opened, so the order of the four entries gives that number
 * its meaning. The back button and pending menu navigation close the screen through shared AteApp
 * flags.
 */
package de.cylezo.partsfinder.ate.articlesearch.directsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

import java.util.ArrayList;

public class ArticleDirectSearchActivity extends SearchMenuActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selection_one_button_layout);

		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch,
				AteApp.isDealer, AteApp.isMore, this);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.ttitle);
		title.setText(getString(R.string.article_search));

		// Nummernarten in der Reihenfolge von articleSearchTypeSelected
		ArrayList<String> values = new ArrayList<String>();
		values.add(getString(R.string.articlenumber));
		values.add(getString(R.string.shortnumber));
		values.add(getString(R.string.oenumber));
		values.add(getString(R.string.comparablenumber));

		ListView lv_selection = (ListView) findViewById(R.id.lv_selection);
		lv_selection.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, values));
		lv_selection.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position follows the order in which values were added; a tap on the third entry
		// stores 2, meaning OE number.
		AteApp.articleSearchTypeSelected = position;
		startActivity(new Intent(this, ArticleDirectSearchInputActivity.class));
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back) {
			AteApp.isBackButtonClicked = true;
			setResult(1);
			finish();
		}
		super.onClick(v);
	}

	public void onResume() {
		AteApp.actualActivity = R.id.wurzel_article_direct;
		setDrawableTop();
		super.onResume();
		// A pending menu jump aimed at this screen ends here, with the flag reset and the screen
		// kept open. Any other target closes it, after dismissing the dialog ad, with
		// isBackButtonClicked set as on a back press.
		if (AteApp.menuBackActivity > 0) {
			if (AteApp.menuBackActivity == R.id.wurzel_article_direct) {
				AteApp.menuBackActivity = 0;
			} else {
				if (ad != null) {
					ad.dismiss();
					ad = null;
				}
				AteApp.isBackButtonClicked = true;
				finish();
			}
		}
	}
}
