// Stand-in for the olive tools library's R class: carries the app's R value for the members the app calls.
package com.olive.tools;

public final class R {
	public static final class string {
		public static final int app_name = com.calvivio.dangzheng.fjyx.R.string.app_name;
	}
}
