package de.cylezo.partsfinder.ate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import de.cylezo.partsfinder.ate.articlesearch.details.ArticleDetailsActivity;
import de.cylezo.partsfinder.ate.articlesearch.selection.ArticleSelectionActivity;
import de.cylezo.partsfinder.ate.assemblygroups.AssemblyGroupActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleManufacturerActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleModellActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class VehicleSearchTest extends AppTestBase {

	/**
	 * The manufacturer, model, vehicle and assembly-group screens share this list id, so it is
	 * looked up again on the top activity after every step.
	 */
	private ListView list() {
		return (ListView) top().findViewById(R.id.lv_selection);
	}

	private void openManufacturers() {
		startApp();
		click(R.id.bvehiclesearch);
		next(VehicleManufacturerActivity.class);
	}

	@Test
	public void manufacturerToModelToVehicleToGroupsToArticleDetails() {
		openManufacturers();
		assertEquals(Arrays.asList("A | AUDI |", "B | BMW |", "V | VW |"), rows(list()));
		// Buchstabenleiste springt zum ersten Hersteller mit V
		ListView letters = (ListView) top().findViewById(R.id.lv_letters);
		assertEquals(Arrays.asList("A |", "B |", "V |"), rows(letters));
		// Tapping letter index 2, V, stores it in AteApp.letterSelected and selects row 2 of the
		// manufacturers, VW, the first one starting with that letter.
		tapRow(letters, 2);
		assertEquals("V", AteApp.letterSelected);
		assertEquals(2, list().getSelectedItemPosition());

		tapRow(list(), 0);
		next(VehicleModellActivity.class);
		assertEquals("AUDI", text(R.id.ttitle));
		assertEquals("A | A3 (8P1) | 05.03 - 08.12 |", rowText(list(), 0));
		tapRow(list(), 0);
		next(VehicleActivity.class);
		assertEquals(2, list().getCount());
		// The row text is passed as the failure message, so a failed prefix check shows what the
		// row actually held.
		assertTrue(rowText(list(), 0), rowText(list(), 0).startsWith("AUDI - A3 (8P1) - 1.6 | 05.03 - 08.10, 75 kW / 102 HP, 1595 ccm\n\nBGU, BSE"));

		tapRow(list(), 0);
		next(AssemblyGroupActivity.class);
		assertEquals(Arrays.asList("Brake System |", "Brake Fluid |"), rows(list()));
		// The first tap opens Brake System, whose only child is Disc Brake; the second tap opens
		// Disc Brake with its two leaves.
		tapRow(list(), 0);
		tapRow(list(), 0);
		assertEquals("Disc Brake", text(R.id.ttitle));
		assertEquals(Arrays.asList("Brake Pad |", "Brake Disc |"), rows(list()));
		// zurueck steigt eine Ebene auf
		click(R.id.back);
		assertEquals("Brake System", text(R.id.ttitle));
		assertEquals(Arrays.asList("Disc Brake |"), rows(list()));
		// Goes back down into Disc Brake, then taps Brake Pad, a leaf, which opens the article
		// selection.
		tapRow(list(), 0);
		tapRow(list(), 0);

		next(ArticleSelectionActivity.class);
		ListView articles = (ListView) top().findViewById(R.id.lv_articles);
		assertEquals("ATE Brake Pad Set disc brake\nArt. no. 13.0460-2782.2 | Fitting Position: Front Axle |", rowText(articles, 0));
		tapRow(articles, 0);
		next(ArticleDetailsActivity.class);
		assertEquals("Article number: 13.0460-2782.2", text(R.id.tarticleno));
		assertEquals("EAN: 4006633157384", text(R.id.teannumber));
		assertEquals("Replaces: 13.0460-2782.1", text(R.id.treplace));
		assertEquals("Width: 116.4 mm\nHeight: 53 mm\nThickness: 17.5 mm\nWear Warning Contact: prepared for wear indicator",
				text(R.id.tattributes));
		assertEquals(View.GONE, top().findViewById(R.id.tfound_over).getVisibility());
	}

	// VW PASSAT: das Fahrzeug hat nur eine Baugruppe, ein Tipp laedt gleich ihre Artikel
	private void tapPassat() {
		// VW is row 2 of the manufacturers and PASSAT is row 1 of VW's models. The caller asserts
		// where the tap on the first vehicle leads.
		openManufacturers();
		tapRow(list(), 2);
		next(VehicleModellActivity.class);
		tapRow(list(), 1);
		next(VehicleActivity.class);
		tapRow(list(), 0);
	}

	@Test
	public void oneAssemblyGroupGoesStraightToItsArticles() {
		tapPassat();
		next(ArticleSelectionActivity.class);
		assertTrue(rowText((ListView) top().findViewById(R.id.lv_articles), 0).contains("03.9901-6402.2"));
	}

	@Test
	public void failedArticleRequestShowsNoArticlesOfTheLastSearch() throws Exception {
		tapPassat();
		next(ArticleSelectionActivity.class);
		// Leaves the articles and returns to the Passat vehicle list, so the same vehicle can be
		// tapped again against the failing server.
		click(R.id.back);
		back();
		// die Artikelanfrage scheitert an einem Treffer ohne Verknuepfung
		HttpServer failing = serve(request -> request.contains("getArticleIdsWithState")
				? "{\"status\":200,\"data\":{\"array\":{\"articleId\":7003}}}" : server.tecdoc.answer(request));
		try {
			// Only getArticleIdsWithState is answered with article 7003; every other request goes
			// to the normal catalogue, so only the article step fails. The dialog must say there
			// are no articles instead of showing the earlier Passat result.
			TecDocLibraryHelperConst.tecdocServiceUrl = urlOf(failing);
			tapRow(list(), 0);
			assertEquals(top().getString(R.string.message_no_articles), dialogText());
		} finally {
			failing.stop(0);
		}
	}

	@Test
	public void languageChangeReloadsTheVehicleList() {
		openManufacturers();
		tapRow(list(), 0);
		next(VehicleModellActivity.class);
		tapRow(list(), 0);
		next(VehicleActivity.class);
		// Keeps the old adapter to prove that reopening in German builds a new list rather than
		// reusing the one already loaded.
		Object before = list().getAdapter();
		reopenIn(Locale.GERMAN);
		assertEquals(AteApp.LANGUAGE_GERMAN, AteApp.LANGUAGE_DEFAULT);
		assertNotSame(before, list().getAdapter());
		assertEquals(2, list().getCount());
		// eine Sprache, die die App nicht kennt, laesst die letzte stehen
		reopenIn(Locale.JAPANESE);
		assertEquals(AteApp.LANGUAGE_GERMAN, AteApp.LANGUAGE_DEFAULT);
	}

	/**
	 * Changes the JVM default locale only for the reopen; the finally block puts US back even if
	 * reopen throws, so the change does not outlive the call.
	 */
	private void reopenIn(Locale locale) {
		Locale.setDefault(locale);
		try {
			reopen();
		} finally {
			Locale.setDefault(Locale.US);
		}
	}

	@Test
	public void emptyModelAndVehicleShowTheirMessages() {
		openManufacturers();
		tapRow(list(), 1);
		next(VehicleModellActivity.class);
		// BMW's 1 (E87) has no vehicles, so tapping it gives a dialog and stays on the model
		// screen. The 3 (E90) opens its vehicles, and its second vehicle has no articles.
		assertEquals(Arrays.asList("1 | 1 (E87) | 09.04 - 06.11 |", "3 | 3 (E90) | 12.04 - 09.11 |"), rows(list()));
		tapRow(list(), 0);
		assertEquals(top().getString(R.string.message_no_vehicles), dialogText());
		confirmDialog();
		tapRow(list(), 1);
		next(VehicleActivity.class);
		tapRow(list(), 1);
		assertEquals(top().getString(R.string.message_no_articles), dialogText());
	}

	@Test
	public void unknownSessionIsRefusedWithTheStatusText() {
		startApp();
		// Replaces the valid session with one the server does not know; opening the manufacturers
		// must then show the server's refusal text.
		TecDocLibraryHelperConst.sessionId = "S0-expired";
		click(R.id.bvehiclesearch);
		next(VehicleManufacturerActivity.class);
		assertEquals("Session S0-expired is unknown or closed", dialogText());
	}
}
