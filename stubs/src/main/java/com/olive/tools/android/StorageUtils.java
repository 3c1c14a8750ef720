// Stand-in for the olive tools library: the app's cache folders.
package com.olive.tools.android;

import android.content.Context;

import com.olive.tools.SDCardUtils;

import java.io.File;

public class StorageUtils {

	/** The app's cache folder, on external storage when it is mounted. */
	public static File getCacheDirectory(Context context) {
		File dir = SDCardUtils.isSDCardEnable() ? context.getExternalCacheDir() : null;
		return dir != null ? dir : context.getCacheDir();
	}

	/** The folder subDir under the app's external files folder (internal when there is none), created. */
	public static File getOwnCacheDirectory(Context context, String subDir) {
		File base = SDCardUtils.isSDCardEnable() ? context.getExternalFilesDir(null) : null;
		File dir = new File(base != null ? base : context.getFilesDir(), subDir);
		dir.mkdirs();
		return dir;
	}
}
