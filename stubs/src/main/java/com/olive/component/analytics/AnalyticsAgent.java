// Stand-in for the olive analytics component: posts behaviour records to AnalyticsContant.POSTLOG_URL.
package com.olive.component.analytics;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.olive.tools.HttpUtility;

import java.util.Collections;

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
					HttpUtility.httpPostString(url, null, Collections.<NameValuePair>singletonList(
							new BasicNameValuePair("data", record.toString())), "UTF-8");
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
