// Stand-in for the olive analytics component: posts behaviour records to AnalyticsContant.POSTLOG_URL.
package com.olive.component.analytics;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
	private static final String TAG = "AnalyticsAgent";
	private static long resumeTime;

	public static void onInit(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	/**
	 * Posts the record as the form field "data" (its JSON text) on a background thread.
	 */
	public static void onReport(Context context, final JSONObject record) {
		final String url = AnalyticsContant.POSTLOG_URL;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(("data=" + URLEncoder.encode(record.toString(), "UTF-8")).getBytes("UTF-8"));
					out.close();
					Log.d(TAG, "report " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					Log.e(TAG, "report failed", e);
				}
			}
		}).start();
	}

	public static void onResume(Context context) {
		resumeTime = System.currentTimeMillis();
	}

	public static void onPause(Context context) {
		Log.d(TAG, context.getClass().getSimpleName() + " shown "
				+ (System.currentTimeMillis() - resumeTime) + " ms");
	}
}
