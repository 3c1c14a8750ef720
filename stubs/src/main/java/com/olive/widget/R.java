// Stand-in for the widget library's R class: its ids equal the app's own R values.
package com.olive.widget;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = com.calvivio.dangzheng.fjyx.R.drawable.ic_launcher;
	}

	public static final class id {
		public static final int scrollView = com.calvivio.dangzheng.fjyx.R.id.scrollView;
	}
}
