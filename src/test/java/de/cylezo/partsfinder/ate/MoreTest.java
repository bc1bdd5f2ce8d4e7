/*
 * Tests the screens reached through MoreActivity. The scanner is replaced by result intents
 * carrying SCAN_RESULT, to check the message and image for a known code, an unknown code and a
 * code with a path prefix. Other tests cover the news list and detail, an empty news screen under
 * a French configuration, and a chosen country being saved and then used by the vehicle search.
 * The last one checks the imprint page shipped in the assets.
 */
package de.cylezo.partsfinder.ate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.zxing.client.android.CaptureActivity;

import de.cylezo.partsfinder.ate.more.ImpressumActivity;
import de.cylezo.partsfinder.ate.more.MoreActivity;
import de.cylezo.partsfinder.ate.more.OriginalCheckActivity;
import de.cylezo.partsfinder.ate.more.country.CountryActivity;
import de.cylezo.partsfinder.ate.more.news.NewsActivity;
import de.cylezo.partsfinder.ate.more.news.NewsDetailActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleManufacturerActivity;

import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MoreTest extends AppTestBase {

	/**
	 * Each screen opens from the menu through MoreActivity, which in turn starts the screen under
	 * test.
	 */
	private void open(int menuButton, Class<? extends Activity> screen) {
		startApp();
		click(menuButton);
		next(MoreActivity.class);
		next(screen);
	}

	// Scanner starten, sein Ergebnis kommt vom Host zurueck
	private void scan(String code) {
		click(R.id.bstartscan);
		// The scanner never runs: the test checks the intent for the capture activity and its SCAN
		// action, then returns RESULT_OK with the code as SCAN_RESULT.
		Intent scanner = shadowOf(top()).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
		shadowOf(top()).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		settle();
	}

	private String tesaPage() {
		// The image page is loaded with loadDataWithBaseURL, so its HTML is read from the shadow's
		// recorded data.
		return shadowOf((WebView) top().findViewById(R.id.tesaWebview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void genuineCodeGetsItsMessageAndTesaSpot() {
		open(R.id.boriginalcheck, OriginalCheckActivity.class);
		scan("ATE4711B2C9");
		assertEquals("Original ATE part: brake pad set 13.0460-2782.2", text(R.id.tmessage));
		assertEquals(View.VISIBLE, top().findViewById(R.id.img_tesa).getVisibility());
		// The image source is built from the server URL and the scanned code.
		assertTrue(tesaPage(), tesaPage().contains("src=\"" + server.url + "/images/tesa/ATE4711B2C9.png\""));
	}

	@Test
	public void unknownCodeIsRefusedAndCodeInUrlIsTransformed() {
		open(R.id.boriginalcheck, OriginalCheckActivity.class);
		scan("XYZ0000000");
		assertEquals("This code is not known. The part may not be genuine.", text(R.id.tmessage));
		// For an unknown code the image view is GONE, not just invisible.
		assertEquals(View.GONE, top().findViewById(R.id.img_tesa).getVisibility());

		// A code after a path is reduced to its last segment by transformDataMatrixCode before it
		// is looked up.
		scan("http://ate.example/check/ATE0815D7E1");
		assertEquals("Original ATE part: brake disc 24.0122-0211.1", text(R.id.tmessage));
		assertTrue(tesaPage().contains("/images/tesa/ATE0815D7E1.png"));
	}

	@Test
	public void newsListAndDetail() {
		open(R.id.bnews, NewsActivity.class);
		ListView news = (ListView) top().findViewById(R.id.lv_news);
		// The server returns a single news item for the default language.
		assertEquals(1, news.getCount());
		assertEquals("11/15/2026 | New ATE brake discs for electric vehicles |", rowText(news, 0));
		tapRow(news, 0);
		next(NewsDetailActivity.class);
		assertEquals("News of 11/15", text(R.id.tnewstitle));
		assertEquals("ATE extends its range with corrosion-protected brake discs.", text(R.id.tdetail));
		// The item has an image URL, so the image view is visible.
		assertEquals(View.VISIBLE, top().findViewById(R.id.img_news).getVisibility());
	}

	@Test
	@Config(qualifiers = "fr")
	public void newsInALanguageWithoutNewsStaysEmpty() {
		open(R.id.bnews, NewsActivity.class);
		// The French qualifier sets LANGUAGE_DEFAULT to "fr". The server has no news in that
		// language, so no adapter is ever set.
		assertEquals(AteApp.LANGUAGE_FRENCH, AteApp.LANGUAGE_DEFAULT);
		assertNull(((ListView) top().findViewById(R.id.lv_news)).getAdapter());
	}

	@Test
	public void chosenCountryIsSavedReadBackAndUsedByTecDoc() {
		open(R.id.bsettings, CountryActivity.class);
		ListView countries = (ListView) top().findViewById(R.id.lv_selection);
		// Row 0 starts the A section and therefore shows the header letter.
		assertEquals("A | Albania |", rowText(countries, 0));
		// Row 15 has no header letter because row 14 already starts the G section.
		assertEquals("Great Britain |", rowText(countries, 15));
		ListView letters = (ListView) top().findViewById(R.id.lv_letters);
		assertEquals("G |", rowText(letters, 5));
		tapRow(letters, 5);
		// Tapping letter index 5, "G", selects the first country of that section, at position 14.
		assertEquals(14, countries.getSelectedItemPosition());
		// Montenegro is found by its row text rather than a fixed index.
		tapRow(countries, rows(countries).indexOf("Montenegro |"));
		assertEquals("ME", AteApp.countrySelected);
		tapRow(countries, 15);
		assertEquals(AteApp.COUNTRY_GB, AteApp.countrySelected);

		// ein neu gestartetes Menue liest das Land zurueck, die Teilesuche fragt damit an
		AteApp.countrySelected = AteApp.COUNTRY_DEFAULT;
		// The in-memory value is reset first, so this check proves that MenuActivity reads the
		// saved country rather than keeping the old field.
		launch(MenuActivity.class, null);
		assertEquals(AteApp.COUNTRY_GB, AteApp.countrySelected);
		click(R.id.bvehiclesearch);
		next(VehicleManufacturerActivity.class);
		// With GB selected the manufacturer list includes VAUXHALL, which shows the country
		// reaches the vehicle search request.
		assertEquals(Arrays.asList("A | AUDI |", "B | BMW |", "V | VAUXHALL |", "VW |"),
				rows((ListView) top().findViewById(R.id.lv_selection)));
	}

	@Test
	public void imprintShowsTheShippedPage() throws Exception {
		open(R.id.binfo, ImpressumActivity.class);
		// The WebView loads the page straight from the assets; its content is checked by reading
		// the same asset through a Scanner.
		assertEquals("file:///android_asset/Impressum.html",
				shadowOf((WebView) top().findViewById(R.id.web_impressum)).getLastLoadedUrl());
		try (Scanner page = new Scanner(top().getAssets().open("Impressum.html"), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("<h1>Impressum</h1>"));
		}
	}
}
