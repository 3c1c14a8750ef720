/*
 * Shows a swipeable gallery for one resource by querying its attachment rows by resid and paging
 * through them. A single cursor is shared: the adapter reads each page's attachment from it, and
 * the page listener reads the name and description for the bottom bar. The adapter's page count is
 * the cursor's row count, so the cursor must be opened before the adapter is set and stays open
 * until onDestroy. A toggle button expands or collapses the description under the title.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.olive.component.analytics.AnalyticsAgent;
import com.olive.widget.viewpagerindicator.TabPageIndicator;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.drawer.fragment.ViewPagerStyleFragment;
import com.calvivio.lndangzheng.ninegrid.fragment.FragmentFactory;
import com.calvivio.lndangzheng.utils.BehaviorInfoHelper;

/**
 * 图片详情 
 */
public class PicShowDetailActivity extends UINineBaseActivity {
	LinearLayout	simple_fragment;
	TabsFragmentPagerAdapter	mAdapter;
	ViewPager					mPager;
	TabPageIndicator			mIndicator;
	ViewPagerStyleFragment		viewPagerStyleFragment;
	/**
	 * Both getItem and onPageSelected move this cursor, so each of them reads its columns
	 * immediately after positioning it.
	 */
	Cursor	mCursor					= null;
	Bundle[]	bundles					= null;
	/**
	 * typeid comes from the "keys" extra and selects the fragment type. descall holds the last
	 * non-empty description, which is reused for pages that have none.
	 */
	String	typeid,descall;
	private RelativeLayout	rl_mainTop;
	private LinearLayout	ll_bottom;
	/**
	 * False means the description is collapsed, which matches init() hiding the text and the
	 * divider.
	 */
	private boolean			isUpDown	= false;
	private boolean isVisible = true;
	private ImageView	upAndDown;
	private TextView	text_title;
	private TextView	text_count;
	private TextView	text_content;
	private ImageView	divideLine;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.image_gallery);
		simple_fragment = (LinearLayout) findViewById(R.id.simple_fragment);
		initHead(2);
		// Runs before the extras are read because the title, count and content views are filled
		// further down.
		init();
		final Bundle b = this.getIntent().getExtras();
		String resid = b.getString("resid");
		String name = b.getString("columnname");
		String columnid = b.getString("columnid");
		typeid = b.getString("keys");
		int index = b.getInt("index");
		String first = b.getString("first");
		String RemoteID = b.getString("RemoteID");
		//上报
		AnalyticsAgent.onReport(PicShowDetailActivity.this, BehaviorInfoHelper.buildAction("004", RemoteID, ""));
		mTop_main_text.setText(name);
		mCursor = getContentResolver().query(DZContentProvider.RES_Accessory_URI, null, "resId = ? ", new String[] {resid}, null);
		mAdapter = new TabsFragmentPagerAdapter(getSupportFragmentManager());
		mPager   = (ViewPager)findViewById(R.id.pager);
		// Set only after the cursor exists, because the adapter's getCount reads it straight away.
		mPager.setAdapter(mAdapter);
		//viewpager fragment切换
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {           
        	@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) { 
			}
        	@Override
			public void onPageScrollStateChanged(int state) {
			}
        	@Override
			public void onPageSelected(int position) {
        		mCursor.moveToFirst();
        		mCursor.moveToPosition(position);
        		String name = mCursor.getString(mCursor.getColumnIndex("resName"));
    			String desc = mCursor.getString(mCursor.getColumnIndex("description"));
    			if (name != null) {
    				// Names longer than 15 characters are cut to their first 14; for example, a
    				// 20-character name shows characters 0 to 13.
    				if (name.length() > 15) {
    					text_title.setText(name.substring(0, 14));
    				}else {
    					text_title.setText(name);
    				}
    				// For example, if page 1 has description "A" and page 2 has none, page 2 shows
    				// "A"; only when no description has been seen yet does the name fill in.
    				if (desc != null && !desc.equals("")) {
    					text_content.setText(desc);
    					descall = desc;
    				}else if(descall != null && !descall.equals("")){
    					text_content.setText(descall);
    				}else {
    					text_content.setText(name);
    				}
    				// The position is zero-based, so the third of five rows shows "3/5".
    				text_count.setText((position + 1) + "/" + mCursor.getCount());
    			}
			}
        });
        mPager.setCurrentItem(0);
        mCursor.moveToPosition(0);
        // The first page's texts are filled here directly. Unlike the listener, this does not
        // store the description in descall.
        name = mCursor.getString(mCursor.getColumnIndex("resName"));
    	String desc = mCursor.getString(mCursor.getColumnIndex("description"));
		if (name != null) {
			if (name.length() > 15) {
				text_title.setText(name.substring(0, 14));
			}else {
				text_title.setText(name);
			}
			if (desc != null && !desc.equals("")) {
				text_content.setText(desc);
			}else {
				text_content.setText(name);
			}
			text_count.setText("1" + "/" + mCursor.getCount());
		}
		upAndDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the state and shows or hides the description together with its
				// divider, and swaps the arrow icon.
				if (isUpDown) {// true
					isUpDown = false;
					divideLine.setVisibility(View.GONE);
					text_content.setVisibility(View.GONE);
					upAndDown.setImageResource(R.drawable.zhankai);
				} else {// false
					isUpDown = true;
					divideLine.setVisibility(View.VISIBLE);
					text_content.setVisibility(View.VISIBLE);
					upAndDown.setImageResource(R.drawable.shouqi);
				}

			}

		});
	}
	/**
	 * Builds one fragment per cursor row, passing the row's attachment value as "imageUrl" to
	 * FragmentFactory under the current typeid.
	 */
	private class TabsFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabsFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			mCursor.moveToPosition(position);
			Bundle bundle = new Bundle();
			String attach = mCursor.getString(mCursor.getColumnIndex("attachment"));
			bundle.putString("imageUrl", attach);
			return FragmentFactory.createFragment(mContext,typeid, bundle);
		}
		@Override
		public int getCount() {
			return mCursor.getCount();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closed here, after which the adapter and the listener can no longer read rows.
		mCursor.close();
		System.gc();
	}
	/**
	 * Hides both the top bar and the bottom bar and records that in isVisible; visible() reverses
	 * both.
	 */
	void invisible(){
		isVisible = false;
		ll_bottom.setVisibility(View.GONE);
		rl_mainTop.setVisibility(View.GONE);
	}
	void visible(){
		isVisible = true;
		ll_bottom.setVisibility(View.VISIBLE);
		rl_mainTop.setVisibility(View.VISIBLE);
	}
	/**
	 * Binds the bottom-bar views and starts with the description collapsed, matching isUpDown
	 * being false.
	 */
	void init() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_count = (TextView) findViewById(R.id.text_count);
		upAndDown = (ImageView) findViewById(R.id.sortUpAndDown);
		text_content = (TextView) findViewById(R.id.text_content);
		divideLine = (ImageView) findViewById(R.id.divideline);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		divideLine.setVisibility(View.GONE);
		text_content.setVisibility(View.GONE);
	}
}
