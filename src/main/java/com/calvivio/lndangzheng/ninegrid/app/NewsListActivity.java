/*
 * Opens a column's list screen. It reads the column extras from the intent, reports an "001"
 * action with RemoteID to AnalyticsAgent, and asks FragmentFactory for a fragment chosen by
 * typeid, passing the column values in a Bundle.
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

public class NewsListActivity extends UINineBaseActivity {

	public static boolean isMine = false;
	LinearLayout simple_fragment;
	protected DisplayMetrics dm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.position_aityall);
		simple_fragment = (LinearLayout) findViewById(R.id.simple_fragment);

		String name = getIntent().getStringExtra("columnname");
		String ParentID = getIntent().getStringExtra("columnid");
		String typeid = getIntent().getStringExtra("typeid");
		String url = getIntent().getStringExtra("url");
		String type = getIntent().getStringExtra("type");
		// A missing type extra becomes an empty string, so the fragment's bundle always holds a
		// non-null type.
		if(type == null){
			type = "";
		}
		String RemoteID = getIntent().getStringExtra("RemoteID");
		AnalyticsAgent.onReport(mContext, BehaviorInfoHelper.buildAction("001", RemoteID, ""));
		// isMine is static, so every instance sees the value from the latest launch until the next
		// launch sets it.
		isMine = getIntent().getBooleanExtra("isMine", false);
		// The typeid extra is required here because equals is called on it. "0112" selects header
		// variant 4 and any other value selects variant 2.
		if(typeid.equals("0112"))
		initHead(4);
		else
		initHead(2);
		mTop_main_text.setText(name);

		 Bundle bundles = new Bundle();
		 bundles.putString("menuId", ParentID);
		 bundles.putString("columnname", name);
		 bundles.putString("url", url);
		 bundles.putString("RemoteID", RemoteID);
		 bundles.putString("type",type);

		initFragment(FragmentFactory.createFragment(mContext, typeid, bundles));

	}


}
