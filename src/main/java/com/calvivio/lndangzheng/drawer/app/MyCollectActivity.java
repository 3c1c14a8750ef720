/*
 * Hosts one ViewPagerStyleFragment in framelayout_main and sets the header text. The fragment is
 * configured with six tab titles, a matching array of type ids and one Bundle slot per tab. The
 * three arrays are built to the same length, one entry per tab, and passed together to
 * newInstance.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.fragment.ViewPagerStyleFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {
	private List<Fragment> fragmentList;
	private FragmentManager fragmentManager;
	private String[] TITLE;
	private String[] typeids;
	private TextView tv_head_title;
	ViewPagerStyleFragment viewPagerStyleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initHeadView2("我的收藏");
		initView();
	}

	private void initView() {
		tv_head_title=(TextView) findViewById(R.id.tv_head_title);
		fragmentManager = getSupportFragmentManager();
		fragmentList = new ArrayList<Fragment>();
		tv_head_title.setText("我的收藏");
		TITLE = new String[] { "新闻", "影城","阅读", "惠购","都市", "专题" };
		typeids = new String[] { "9023", "9023", "9023", "9023","9023", "9023" };
		// The Bundle array is sized from TITLE, but its elements are left null.
		Bundle[] bundles = new Bundle[TITLE.length];
		replaceFragment(ViewPagerStyleFragment.newInstance(TITLE, typeids, bundles));
	}

	public void replaceFragment(Fragment fragment) {// 初始化fragment
		fragmentManager.beginTransaction()
				.replace(R.id.framelayout_main, fragment).commit();
	}
}
