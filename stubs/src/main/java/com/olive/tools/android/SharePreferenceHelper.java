// Stand-in for the olive tools library: SharedPreferences access by file name and key.
package com.olive.tools.android;

import android.content.Context;

public class SharePreferenceHelper {

	public static String getSharepreferenceString(Context context, String prefsName, String key, String defValue) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static int getSharepreferenceInt(Context context, String prefsName, String key, int defValue) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void setSharepreferenceInt(Context context, String prefsName, String key, int value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
