/*
 * Stand-in for zxing's barcode scanner (com.google.zxing.client.android.CaptureActivity), which no
 * registry here serves and which drives a camera, a device this host does not have. It shows
 * nothing; the scan result (extra "SCAN_RESULT") reaches the caller's onActivityResult from the host.
 */
package com.google.zxing.client.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
