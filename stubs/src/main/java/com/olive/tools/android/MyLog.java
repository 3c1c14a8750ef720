// Stand-in for the olive tools library: logging.
package com.olive.tools.android;

import android.util.Log;

public class MyLog {
	private static final String TAG = "MyLog";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
