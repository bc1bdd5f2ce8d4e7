/*
 * Shows one news entry, the AteApp.selectedNews item that the list row listener stores before this
 * screen starts. The screen has a title built from the news_of string and the short date, an
 * optional image loaded from its URL, and the body text. A language change closes the screen on
 * resume.
 */
package de.cylezo.partsfinder.ate.more.news;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

public class NewsDetailActivity extends SearchMenuActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details_layout);
		//Set pressed button
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch,AteApp.isDealer, AteApp.isMore, this);
		//Back button
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		//Set data
		TextView title = (TextView) findViewById(R.id.tnewstitle);
		title.setText(getString(R.string.news_of) + " " + AteApp.selectedNews.dateShort);
		//Set image
		ImageView img = (ImageView) findViewById(R.id.img_news);
		try
		{
			if(AteApp.selectedNews.imageUrl != null)
			{
				img.setVisibility(View.VISIBLE);
				UrlImageViewHelper.setUrlDrawable(img,AteApp.selectedNews.imageUrl, R.color.background);	
			}
			else
			{
				// GONE removes the image's space entirely when the entry has no URL.
				img.setVisibility(View.GONE);
			}
		}catch(Exception ex){}
		//Description
		TextView detail = (TextView) findViewById(R.id.tdetail);
		// "&nbsp;" holds no regex metacharacters, so replaceAll swaps it literally: "a&nbsp;b"
		// becomes "a b".
		String bodyText = AteApp.selectedNews.bodytext.replaceAll("&nbsp;", " ");
		detail.setText(bodyText);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back)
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
		AteApp.actualActivity = R.id.wurzel_news_details;
		setDrawableTop();
		super.onResume();

	    // The flag is not cleared here, so NewsActivity, resumed after this finish, still sees it
	    // and reloads the news.
	    if(AteApp.langHaveChanged)
	    {
	    	AteApp.isBackButtonClicked = true;
			finish();
	    }
	}
}
