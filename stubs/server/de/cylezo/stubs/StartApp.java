/*
 * The start: plays the host's part. Robolectric, the app's host here, runs only under JUnit, so this
 * is a JUnit class that surefire's default includes leave out; run it by name (see README.md). It
 * starts the stand-in servers on 127.0.0.1, points the app's service URLs at them, launches
 * LoadActivity as the launcher would, lets it go on to MenuActivity and prints the main menu.
 */
package de.cylezo.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.LoadActivity;
import de.cylezo.partsfinder.ate.MenuActivity;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		server.pointApp();
		Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// LoadActivity oeffnet das Menue nach 500 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(load).getNextStartedActivity();
		Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		settle();
		System.out.println("Main menu (" + menu.getClass().getSimpleName() + "), TecDoc session "
				+ TecDocLibraryHelperConst.sessionId + " at " + server.url);
		ViewGroup root = (ViewGroup) menu.findViewById(android.R.id.content);
		printButtons((ViewGroup) root.getChildAt(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_text) != null) {
			System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.dialog_text)).getText());
		}
		server.stop();
	}

	private static void printButtons(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof Button) {
				System.out.println("  [" + ((Button) v).getText() + "]");
			}
		}
	}

	// bis alle AsyncTasks fertig sind und der Main-Looper nichts mehr zu tun hat (hoechstens 10 s); zweimal
	// hintereinander still, denn ein eben uebergebener Task zaehlt noch nicht als aktiv
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		boolean wasStill = false;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean still = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
			if (still && wasStill) {
				return;
			}
			wasStill = still;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
