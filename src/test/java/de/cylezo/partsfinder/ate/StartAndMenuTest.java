/*
 * Robolectric tests of app start-up and the main menu. They check that the launcher opens a menu
 * with seven buttons and a session the server knows, and that the ping thread is replaced while
 * that session is kept. They also check that the bottom bar moves between searches and back home,
 * and that a refused login, a closed port or a non-JSON answer ends in a dialog. The tests drive
 * the app through the AppTestBase helpers and set static fields of TecDocLibraryHelperConst and
 * AteApp directly, and those fields keep their values from one test to the next.
 */
package de.cylezo.partsfinder.ate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import de.cylezo.partsfinder.ate.dealer.DealerSearchActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleManufacturerActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

import java.net.ServerSocket;

import org.junit.Test;

public class StartAndMenuTest extends AppTestBase {

	@Test
	public void launcherOpensMenuWithSessionThatThePingKeeps() throws Exception {
		// A 50 ms delay lets the ping fire well inside the 5-second wait below; the finally block
		// sets 60000 back because the field is static and would otherwise stay at 50 for later
		// tests.
		TecDocLibraryHelperConst.PING_DELAY = 50;
		try {
			MenuActivity menu = startApp();
			int[] buttons = { R.id.barticlesearch, R.id.bvehiclesearch, R.id.bdealersearch, R.id.boriginalcheck,
					R.id.bsettings, R.id.binfo, R.id.bnews };
			for (int id : buttons) {
				assertTrue(menu.findViewById(id) instanceof Button);
			}
			String session = TecDocLibraryHelperConst.sessionId;
			assertTrue(server.tecdoc.knowsSession(session));
			assertNull(dialogText());
			// der Ping-Thread meldet sich beim Server und startet sich neu
			Thread first = TecDocLibraryHelperConst.pingThread;
			// Polls every 20 ms for at most 5 s until pingThread is a different thread; the
			// assertFalse after the loop fails only if no new thread appeared within that time.
			long end = System.currentTimeMillis() + 5000;
			while (TecDocLibraryHelperConst.pingThread == first && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertFalse(TecDocLibraryHelperConst.pingThread == first);
			// The ping must leave the session id unchanged, so the session checked above is still
			// the one in use.
			assertEquals(session, TecDocLibraryHelperConst.sessionId);
		} finally {
			TecDocLibraryHelperConst.PING_DELAY = 60000;
		}
	}

	@Test
	public void bottomMenuSwitchesSearchesAndReturnsHome() {
		startApp();
		click(R.id.bdealersearch);
		next(DealerSearchActivity.class);
		// Fahrzeug-Reiter: zurueck ins Menue, das die Fahrzeugsuche oeffnet
		click(R.id.bmenuvehiclesearch);
		back();
		next(VehicleManufacturerActivity.class);
		assertTrue(AteApp.isVehicleSearch);
		click(R.id.bhome);
		MenuActivity menu = (MenuActivity) back();
		// After going home, the menu must not start another activity, and actualActivity must hold
		// the menu's root view id.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(R.id.wurzel_mainmenu, AteApp.actualActivity);
	}

	@Test
	public void refusedLoginShowsTheStatusText() throws Exception {
		// Every request to this server gets status 403, so the login fails. The statusText must
		// reach the dialog word for word, and no session id is stored.
		HttpServer refusing = serve(request -> "{\"status\":403,\"statusText\":\"Mandator locked\"}");
		try {
			TecDocLibraryHelperConst.tecdocServiceUrl = urlOf(refusing);
			startApp();
			assertEquals("Mandator locked", dialogText());
			assertNull(TecDocLibraryHelperConst.sessionId);
		} finally {
			refusing.stop(0);
		}
	}

	@Test
	public void lostConnectionOrHtmlAnswerShowsServerFailed() throws Exception {
		startApp();
		// Baseline: with the normal server, start-up shows no dialog, so the dialogs below come
		// only from the changed URL.
		assertNull(dialogText());
		// danach hoert niemand mehr auf dem Port
		int closedPort;
		// Binding port 0 and closing the socket at once yields a port that was free a moment ago,
		// so connecting there afterwards is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		TecDocLibraryHelperConst.tecdocServiceUrl = "http://127.0.0.1:" + closedPort + "/json";
		MenuActivity menu = startApp();
		assertEquals(menu.getString(R.string.message_server_failed), dialogText());
		confirmDialog();

		// Second failure case: the server is reachable, but this path is not the JSON service. The
		// expected message is the same as for the closed port.
		TecDocLibraryHelperConst.tecdocServiceUrl = server.url + "/maintenance";
		menu = startApp();
		assertEquals(menu.getString(R.string.message_server_failed), dialogText());
	}
}
