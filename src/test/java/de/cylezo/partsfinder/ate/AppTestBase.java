/*
 * Runs Robolectric tests against a shared local server and moves between screens the way the
 * Android host would. It keeps its own stack of ActivityController objects. next builds the
 * activity that the top one started and pauses the old top. back pops a finishing activity, hands
 * its result to the one below and resumes that one. Before each test it resets static fields of
 * AteApp and TecDocLibraryHelperConst that earlier tests may have changed. Every action ends with
 * settle, so background tasks and the main looper are idle before assertions run.
 */
package de.cylezo.partsfinder.ate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.cylezo.stubs.StandInServer;
import de.cylezo.stubs.StartApp;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Startet die App gegen die Stand-in-Server und fuehrt durch die Bildschirme wie der Host:
 * gestartete Activities werden aufgebaut, beendete geben ihr Ergebnis an die vorige zurueck.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static and created lazily, so tests in the same JVM share one server instead of starting one
	 * per test.
	 */
	protected static StandInServer server;
	/**
	 * Ordered by launch; the last element is the top screen.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	@Before
	public void pointAtStandIns() throws Exception {
		if (server == null) {
			server = StandInServer.start();
		}
		// pointApp runs before every test, not only when the server is created.
		server.pointApp();
		// statischer Zustand der App aus vorigen Tests
		AteApp.loadAppFirst = false;
		AteApp.isBackButtonClicked = false;
		AteApp.toActivity = 0;
		AteApp.menuBackActivity = 0;
		AteApp.letterSelected = "";
		AteApp.selectedAssemblyGroupFirst = AteApp.selectedAssemblyGroupSecond = AteApp.selectedAssemblyGroupThird = null;
		AteApp.filterAddress = AteApp.FILTER_WERKSTATT + AteApp.FILTER_HANDEL + AteApp.FILTER_GENERAL;
		AteApp.werkstattEnabled = AteApp.handelEnabled = AteApp.generalEnabled = true;
		TecDocLibraryHelperConst.sessionId = null;
	}

	// eigener Dienst auf 127.0.0.1: beantwortet jede Anfrage mit answer(Anfragetext)
	protected static HttpServer serve(UnaryOperator<String> answer) throws IOException {
		HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The "/" context matches every path, so each request gets the same reply, built from its
		// body decoded as UTF-8.
		own.createContext("/", ex -> {
			byte[] bytes = answer.apply(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			// The declared length must equal the bytes written; the status is always 200, whatever
			// answer returns.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		own.start();
		return own;
	}

	protected static String urlOf(HttpServer own) {
		// The "/json" path only matters to the app, because serve answers every path.
		return "http://127.0.0.1:" + own.getAddress().getPort() + "/json";
	}

	// LoadActivity wie der Launcher starten, nach 500 ms folgt das Menue
	protected MenuActivity startApp() {
		launch(LoadActivity.class, null);
		// The main looper is paused in Robolectric, so the clock must be advanced for
		// LoadActivity's delayed start to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return next(MenuActivity.class);
	}

	protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
		// setup() carries the activity through create, start and resume before it is pushed on the
		// stack.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		stack.add(controller);
		settle();
		return controller.get();
	}

	protected Activity top() {
		// The stack must not be empty.
		return stack.get(stack.size() - 1).get();
	}

	// die vom obersten Bildschirm gestartete Activity aufbauen
	protected <T extends Activity> T next(Class<T> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen can be taken only once. A missing intent fails with the dialog text, which
		// usually explains why no screen opened.
		Intent intent = shadowOf(top()).getNextStartedActivity();
		assertNotNull("no screen started from " + top().getClass().getSimpleName() + ", dialog: " + dialogText(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The old top is paused before the new screen is built, in the order the host uses.
		stack.get(stack.size() - 1).pause();
		return launch(expected, intent);
	}

	// der oberste Bildschirm hat sich beendet: Ergebnis zurueckgeben, vorigen fortsetzen
	protected Activity back() {
		ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
		// back() may only be called after the top screen has finished itself, for example through
		// its back button.
		assertTrue(done.get().getClass().getSimpleName() + " is not finishing", done.get().isFinishing());
		try {
			// receiveResult matches the finished activity's intent against a pending request for a
			// result. For a screen opened with plain startActivity there is none, and the
			// exception is swallowed.
			shadowOf(top()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
					shadowOf(done.get()).getResultIntent());
		} catch (RuntimeException notForResult) {
			// mit startActivity gestartet
		}
		// The popped screen is destroyed only after its result has been delivered. Then the screen
		// below is resumed, which runs its onResume logic.
		done.pause().destroy();
		stack.get(stack.size() - 1).resume();
		settle();
		return top();
	}

	// der oberste Bildschirm kommt wieder nach vorn (z.B. nach einer Sprachumstellung)
	protected void reopen() {
		// Pausing and resuming runs onResume again without rebuilding the activity.
		stack.get(stack.size() - 1).pause().resume();
		settle();
	}

	protected void click(int id) {
		top().findViewById(id).performClick();
		settle();
	}

	// eine Zeile antippen wie der Benutzer: die Ansicht mit Klick-Listener, sonst das Listenelement
	protected void tapRow(ListView list, int position) {
		// The row is newly built from the adapter with no view to reuse, so it reflects the
		// adapter's data rather than what is on screen.
		View row = list.getAdapter().getView(position, null, list);
		// Searches depth first, starting with the row itself, and takes the first view that has a
		// click listener.
		View target = clickable(row);
		if (target != null) {
			target.performClick();
		} else {
			// The position doubles as the item id.
			list.performItemClick(row, position, position);
		}
		settle();
	}

	private static View clickable(View v) {
		if (v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = clickable(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// alle sichtbaren Texte einer Zeile
	protected static String rowText(ListView list, int position) {
		StringBuilder text = new StringBuilder();
		// Texts are joined with " | ", and the final trim drops only the last space: a header
		// letter and a name give "A | AUDI |".
		collect(list.getAdapter().getView(position, null, list), text);
		return text.toString().trim();
	}

	private static void collect(View v, StringBuilder text) {
		// A view that is not visible is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add nothing, so no empty separators appear.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			text.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// A list without an adapter gives an empty list instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(rowText(list, i));
		}
		return rows;
	}

	// Text des offenen Hinweisdialogs oder null
	protected static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no dialog is showing, or when the latest dialog has no dialog_text view.
		if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.dialog_text) == null) {
			return null;
		}
		return ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString();
	}

	protected static void confirmDialog() {
		// Needs a dialog with an ok button to be open; otherwise the lookup throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		settle();
	}

	protected String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	// bis alle AsyncTasks fertig sind und der Main-Looper nichts mehr zu tun hat
	protected static void settle() {
		StartApp.settle();
	}
}
