// Stand-in for the widget library's PullToRefreshListView: a plain ListView for layouts.
package com.olive.widget.RefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
