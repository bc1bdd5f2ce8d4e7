/*
 * Drives the article search from the main menu: choose a number kind, enter a number, open the
 * first hit, then check its details, its images and the vehicles it fits. The expected texts come
 * from the shared server's fixed data. Two more tests cover the message for an empty field and for
 * an unknown number. A third sends the search to a local server that returns 901 hits, to reach
 * the too-many-results message.
 */
package de.cylezo.partsfinder.ate;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import de.cylezo.partsfinder.ate.articlesearch.details.ArticleDetailsActivity;
import de.cylezo.partsfinder.ate.articlesearch.details.images.ImagesActivity;
import de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles.UsedInVehicleActivity;
import de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles.UsedInVehicleManuActivity;
import de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles.UsedInVehicleModellActivity;
import de.cylezo.partsfinder.ate.articlesearch.directsearch.ArticleDirectSearchActivity;
import de.cylezo.partsfinder.ate.articlesearch.directsearch.ArticleDirectSearchInputActivity;
import de.cylezo.partsfinder.ate.articlesearch.selection.ArticleSelectionActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

import java.util.Arrays;

import org.junit.Test;

public class ArticleSearchTest extends AppTestBase {

	private ListView list(int id) {
		return (ListView) top().findViewById(id);
	}

	// Nummernart waehlen und Nummer suchen
	private void search(int numberType, String number) {
		// Ends right after the search click and opens no further screen, so each caller checks
		// either the dialog or the next screen itself.
		startApp();
		click(R.id.barticlesearch);
		next(ArticleDirectSearchActivity.class);
		tapRow(list(R.id.lv_selection), numberType);
		next(ArticleDirectSearchInputActivity.class);
		((EditText) top().findViewById(R.id.input_search)).setText(number);
		click(R.id.bsearch);
	}

	@Test
	public void numberToDetailsImagesAndVehiclesItFits() {
		startApp();
		click(R.id.barticlesearch);
		next(ArticleDirectSearchActivity.class);
		// The four rows appear in the same order as the title strings in
		// ArticleDirectSearchInputActivity, so row 2 is the OE number.
		assertEquals(Arrays.asList("Article number |", "Trade number |", "OE number |", "Comparable number |"),
				rows(list(R.id.lv_selection)));
		tapRow(list(R.id.lv_selection), 2);
		next(ArticleDirectSearchInputActivity.class);
		assertEquals("OE number", text(R.id.ttitle));
		((EditText) top().findViewById(R.id.input_search)).setText("1K0 698 151");
		click(R.id.bsearch);
		next(ArticleSelectionActivity.class);
		tapRow(list(R.id.lv_articles), 0);
		next(ArticleDetailsActivity.class);
		// The number is typed with spaces but expected here without them.
		assertEquals("Found over OE number: 1K0698151", text(R.id.tfound_over));
		// das PDF-Dokument zaehlt nicht zu den Bildern
		assertEquals("2 images", text(R.id.bimages));

		click(R.id.bimages);
		next(ImagesActivity.class);
		// Two image pages, matching the "2 images" label.
		assertEquals(2, ((ViewPager) top().findViewById(R.id.viewimages)).getAdapter().getCount());
		// The document URL contains the session id, which is set during this test because
		// pointAtStandIns cleared it to null.
		assertEquals(server.url + "/tecdoc/documents/" + TecDocLibraryHelperConst.sessionId + "/7001-1/0",
				AteApp.selectedArticle.documents.get(1).documentUrl);
		click(R.id.back);
		// The back click only finishes ImagesActivity; back() pops it and resumes the details
		// screen.
		back();

		click(R.id.bvehicles);
		next(UsedInVehicleManuActivity.class);
		// Only the first entry for each letter shows a header letter, and the letter index lists
		// each letter once.
		assertEquals(Arrays.asList("A | AUDI |", "V | VW |"), rows(list(R.id.lv_selection)));
		assertEquals(Arrays.asList("A |", "V |"), rows(list(R.id.lv_letters)));
		tapRow(list(R.id.lv_selection), 0);
		next(UsedInVehicleModellActivity.class);
		assertEquals("AUDI", text(R.id.ttitle));
		// A4 has no header letter because it shares "A" with the row above it.
		assertEquals(Arrays.asList("A | A3 (8P1) |", "A4 (8K2, B8) |"), rows(list(R.id.lv_selection)));
		assertEquals(Arrays.asList("A |"), rows(list(R.id.lv_letters)));
		tapRow(list(R.id.lv_selection), 0);
		next(UsedInVehicleActivity.class);
		assertEquals("A3 (8P1)", text(R.id.ttitle));
		// The year and the power data sit in one TextView, separated by a line break.
		assertEquals(Arrays.asList("AUDI - A3 (8P1) - 1.6 | Year of construction: 05.03 - 08.10\nkW: 75 / HP: 102 / ccm: 1595 |",
				"AUDI - A3 (8P1) - 2.0 TDI | Year of construction: 05.03 - 08.12\nkW: 103 / HP: 140 / ccm: 1968 |"),
				rows(list(R.id.lv_selection)));

		// VW hat nur ein verknuepftes Fahrzeug: der Dienst liefert es als einzelnes Objekt
		click(R.id.back);
		back();
		click(R.id.back);
		back();
		// Two backs return to the manufacturer list, where row 1 is VW.
		tapRow(list(R.id.lv_selection), 1);
		next(UsedInVehicleModellActivity.class);
		assertEquals(Arrays.asList("G | GOLF V (1K1) |"), rows(list(R.id.lv_selection)));
	}

	@Test
	public void emptyInputAndUnknownNumberShowTheirMessages() {
		// With an empty field no screen opens, so the test stays on the input screen and can
		// search again after confirming.
		search(0, "");
		assertEquals(top().getString(R.string.message_article_direct_search_input), dialogText());
		confirmDialog();
		((EditText) top().findViewById(R.id.input_search)).setText("99.9999-0000.0");
		click(R.id.bsearch);
		// An unknown number produces an empty article list, which reaches the no-articles branch
		// of setArticles.
		assertEquals(top().getString(R.string.message_no_articles), dialogText());
	}

	@Test
	public void moreThan900HitsAreTooManyResults() throws Exception {
		StringBuilder hits = new StringBuilder();
		// 901 hits, one more than the limit in the test name. articleId, articleNo and sortNo all
		// take the loop index, so every hit is distinct.
		for (int i = 0; i < 901; i++) {
			hits.append(i > 0 ? "," : "").append("{\"articleId\":").append(i).append(",\"articleName\":\"Pad\",\"articleNo\":\"")
					.append(i).append("\",\"articleSearchNo\":\"13\",\"articleStateId\":1,\"brandName\":\"ATE\",\"brandNo\":20,")
					.append("\"category\":\"Pad\",\"genericArticleId\":402,\"numberType\":0,\"sortNo\":").append(i).append("}");
		}
		// The hits are wrapped in the same status and data.array envelope the service uses.
		String answer = "{\"status\":200,\"data\":{\"array\":[" + hits + "]}}";
		HttpServer many = serve(request -> answer);
		try {
			// The empty search just opens the input screen; confirmDialog closes its message.
			search(0, "");
			confirmDialog();
			// The service URL is redirected only after navigation, so startup and the menu still
			// use the shared server.
			TecDocLibraryHelperConst.tecdocServiceUrl = urlOf(many);
			((EditText) top().findViewById(R.id.input_search)).setText("13");
			click(R.id.bsearch);
			assertEquals(top().getString(R.string.message_too_many_results), dialogText());
		} finally {
			// Stopped in finally with no delay, so the port is released even when an assertion
			// fails.
			many.stop(0);
		}
	}
}
