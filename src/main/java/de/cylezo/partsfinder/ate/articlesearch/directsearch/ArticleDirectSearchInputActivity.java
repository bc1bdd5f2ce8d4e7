/*
 * Lets the user type a number of the kind chosen on the previous screen and starts a search for
 * it. onCreate sets the title from AteApp.articleSearchTypeSelected and keeps the input field in
 * searchtext. Search runs LoadDirectArticle unless the field is empty. setArticles turns the
 * shared status in TecDocLibraryHelperConst and result into either a message dialog or the
 * ArticleSelectionActivity screen. onResume closes this screen whenever AteApp.menuBackActivity
 * has been set.
 */
package de.cylezo.partsfinder.ate.articlesearch.directsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.articlesearch.selection.ArticleSelectionActivity;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

public class ArticleDirectSearchInputActivity extends SearchMenuActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_direct_search_layout);

		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch,
				AteApp.isDealer, AteApp.isMore, this);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		Button bsearch = (Button) findViewById(R.id.bsearch);
		bsearch.setOnClickListener(this);

		// gewaehlte Nummernart als Titel
		int[] types = { R.string.articlenumber, R.string.shortnumber,
				R.string.oenumber, R.string.comparablenumber };
		TextView title = (TextView) findViewById(R.id.ttitle);
		// The index must be 0 to 3, in the order of the selection rows: ArticleSearchTest taps row
		// 2 and expects the title "OE number".
		title.setText(getString(types[AteApp.articleSearchTypeSelected]));

		// searchtext is not declared in this class; the search branch of onClick reads it.
		searchtext = (EditText) findViewById(R.id.input_search);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back) {
			AteApp.isBackButtonClicked = true;
			// Result code 1 goes to whichever screen started this one for a result;
			// isBackButtonClicked is set first, so that screen can see the back navigation.
			setResult(1);
			finish();
		}
		if (v.getId() == R.id.bsearch) {
			// Only an exactly empty field is refused; text made only of spaces still starts a
			// search.
			if (searchtext.getText().toString().equals("")) {
				showDialog(getString(R.string.message_article_direct_search_input), false);
			} else {
				new LoadDirectArticle().execute();
			}
		}
		// Both ifs are checked and neither returns, so every click, including back and search,
		// also reaches super.onClick.
		super.onClick(v);
	}

	public void setArticles() {
		// The checks run in this order: server failure, then too many results, then a non-empty
		// result text, then an empty or null article list. Only when none of these apply does the
		// selection screen open. ArticleSearchTest reaches the second branch with 901 hits and the
		// fourth with an unknown number.
		if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED) {
			showDialog(getString(R.string.message_server_failed), false);
		} else if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_TOO_MANY_RESULTS) {
			showDialog(getString(R.string.message_too_many_results), false);
		} else if (result != null && !result.equals("")) {
			showDialog(result, false);
		} else if (TecDocLibraryHelperConst.articles == null
				|| TecDocLibraryHelperConst.articles.size() == 0) {
			showDialog(getString(R.string.message_no_articles), false);
		} else {
			startActivity(new Intent(this, ArticleSelectionActivity.class));
		}
	}

	public void onResume() {
		// Sets the current screen id and the top icon before super.onResume runs.
		AteApp.actualActivity = R.id.wurzel_selection;
		setDrawableTop();
		super.onResume();
		// A positive menuBackActivity means this screen must close as soon as it returns. ad is
		// dismissed and set to null first, and isBackButtonClicked is set so the screen below also
		// sees a back navigation.
		if (AteApp.menuBackActivity > 0) {
			if (ad != null) {
				ad.dismiss();
				ad = null;
			}
			AteApp.isBackButtonClicked = true;
			finish();
		}
	}
}
