/*
 * Shows the splash layout on first launch and opens the main menu after a 500 ms delay posted
 * through a handler; on later launches it opens the menu at once, and it finishes itself when
 * resumed after the menu was left with Back.
 */
package de.cylezo.partsfinder.ate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class LoadActivity extends Activity {
 
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.load_layout);  
	    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	    // AteApp.loadAppFirst is static, so the delayed path runs once per process.
	    if (!AteApp.loadAppFirst) {
			AteApp.loadAppFirst = true;
			LoadScreenHandler popup = new LoadScreenHandler();
			popup.sleep(500); 
		} else {
			Intent myIntent = new Intent(LoadActivity.this, MenuActivity.class);
			startActivityForResult(myIntent, 1);
		}
   }	
 
	 public void loadStartScreen() {
		 Intent myIntent = new Intent(LoadActivity.this, MenuActivity.class);
		 startActivityForResult(myIntent, 1);
     }	
	 
	 class LoadScreenHandler extends Handler {
		 
			@Override
			public void handleMessage(Message msg) {
				loadStartScreen();
			}

			public void sleep(long delayMillis) {
				// Dropping any pending message first keeps repeated calls from opening the menu
				// twice.
				this.removeMessages(0);
				sendMessageDelayed(obtainMessage(0), delayMillis);
			}

			
		}
	 
	 @Override
	 public void onResume() {
		super.onResume();
		// MenuActivity.onBackPressed sets this flag, so the splash closes too instead of
		// reappearing.
		if (AteApp.isBackButtonClicked) {
			AteApp.isBackButtonClicked = false;
			finish(); 
		}
	}
  
}
