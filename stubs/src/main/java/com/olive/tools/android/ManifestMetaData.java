// Stand-in for the olive tools library: reads <meta-data> values from the manifest.
package com.olive.tools.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaData {

	private static String value(Bundle metaData, String key) {
		Object value = metaData == null ? null : metaData.get(key);
		return value == null ? null : value.toString();
	}

	/** The application's <meta-data> value of key, null when absent. */
	public static String getString(Context context, String key) {
		try {
			return value(context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData, key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The service's <meta-data> value of key, null when absent. */
	public static String readServiceMetaData(Context context, String key, Class<?> service) {
		try {
			return value(context.getPackageManager().getServiceInfo(new ComponentName(context, service),
					PackageManager.GET_META_DATA).metaData, key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
