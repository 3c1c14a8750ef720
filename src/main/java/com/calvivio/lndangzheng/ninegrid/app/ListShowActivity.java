/*
 * Generic column list screen. It reports a behaviour action built from the code 001 and the
 * RemoteID extra, shows columnname as the title, and asks FragmentFactory for the fragment
 * matching typeid with a bundle holding ParentID and url.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;

import com.olive.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.fragment.FragmentFactory;
import com.calvivio.lndangzheng.utils.BehaviorInfoHelper;

public class ListShowActivity extends UINineBaseActivity {
	protected DisplayMetrics dm;

	LinearLayout simple_fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.position_aityall);
		simple_fragment = (LinearLayout) this
				.findViewById(R.id.simple_fragment);
		// 初始化顶部视图信息
		initHead(2);

		String RemoteID = getIntent().getStringExtra("RemoteID");
		// The report is sent on every creation of this screen, before any content is loaded; the
		// third field of the action is an empty string.
		AnalyticsAgent.onReport(
				mContext,
				BehaviorInfoHelper.buildAction(
						"001", RemoteID, ""));

		String name = getIntent().getStringExtra("columnname");
		String ParentID = getIntent().getStringExtra("ParentID");
		String typeid = getIntent().getStringExtra("typeid");
		String url = getIntent().getStringExtra("url");
		mTop_main_text.setText(name);
		Bundle bundles = new Bundle();
		// Only ParentID and url reach the fragment; the other extras stay on the intent.
		bundles.putString("ParentID", ParentID);
		bundles.putString("url", url);
		initFragment(FragmentFactory.createFragment(mContext, typeid, bundles));
	}
}
