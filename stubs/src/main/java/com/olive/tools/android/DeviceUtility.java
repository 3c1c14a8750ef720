// Stand-in for the olive tools library: device facts for request headers.
package com.olive.tools.android;

import android.os.Build;

public class DeviceUtility {

	/** A User-Agent value naming this device. */
	public String getCurrentUserAgent() {
		return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID
				+ ")";
	}
}
