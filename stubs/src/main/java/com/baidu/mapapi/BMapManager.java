// Plain stand-in for the map SDK: the engine manager; there is no engine, so init always succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	/**
	 * Never calls the listener, and always returns true.
	 */
	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
