// Stand-in for the olive tools library: external storage state.
package com.olive.tools;

import android.os.Environment;

public class SDCardUtils {

	/** True when the external storage is mounted. */
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
