/*
 * Shows two tabs of releases in a ViewPagerStyleFragment placed in framelayout_main. The column
 * name, id, url and RemoteID come from the starting intent and are copied into one Bundle per tab,
 * together with that tab's ident. Every tab gets the same typeid.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.fragment.ViewPagerStyleFragment;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseActivity extends UINineBaseActivity  {

	public static boolean isMine = false;

	ViewPagerStyleFragment viewPagerStyleFragment;
	LinearLayout simple_fragment;

	private static final String[] TITLE = new String[] { "已发布", "已审核" };
	/**
	 * Parallel to TITLE by index: the first tab gets ident -1 and the second gets 1. Both arrays
	 * must keep the same length.
	 */
	private static final int[] IDENT = new int[] { -1, 1 };

	private String[] typeids;
	private Bundle[] bundles;
	private FragmentManager fragmentManager;

	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	protected DisplayMetrics dm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yx_news);
		simple_fragment = (LinearLayout) findViewById(R.id.simple_fragment);

		String name = getIntent().getStringExtra("columnname");
		String ParentID = getIntent().getStringExtra("columnid");
		String typeid = getIntent().getStringExtra("typeid");
		String url = getIntent().getStringExtra("url");

		String RemoteID = getIntent().getStringExtra("RemoteID");

		initHead(2);
		mTop_main_text.setText(name);
		fragmentManager = getSupportFragmentManager();

		typeids = new String[TITLE.length];
		bundles = new Bundle[TITLE.length];

		// Loops over TITLE.length so typeids and bundles each hold one entry per title.
		for (int i = 0; i < TITLE.length; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("menuId", ParentID);
			bundle.putString("columnname", name);
			bundle.putString("url", url);
			bundle.putString("RemoteID", RemoteID);
			bundle.putInt("ident", IDENT[i]);
			bundles[i] = bundle;
			typeids[i]=typeid;
			
			Log.i(">.", "typeid:"+typeid);
		}

		viewPagerStyleFragment = ViewPagerStyleFragment.newInstance(TITLE,typeids, bundles);
		replaceFragment(viewPagerStyleFragment);

	}

	public void replaceFragment(Fragment fragment) {
		// replace removes any fragment already in the container, and commit schedules the change
		// instead of running it at once.
		fragmentManager.beginTransaction()
				.replace(R.id.framelayout_main, fragment).commit();
	}

}
