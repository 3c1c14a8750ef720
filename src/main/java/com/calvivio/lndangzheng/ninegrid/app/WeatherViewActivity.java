/*
 * Shows one swipeable weather page per row of the weather content provider. A CursorLoader started
 * at the end of onCreate hands its cursor to bindData. bindData rebuilds the TabPage list, with
 * each page carrying its row's _id, and refreshes MyAdapter, which creates a WeatherViewFragment
 * for each page. While the activity is resumed, WeatherContentObserver requeries the last loaded
 * cursor and calls bindData again. The FlowIndicator follows the selected page. Both the header
 * icon and onClick open WeatherViewAddActivity.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.ninegrid.fragment.WeatherViewFragment;
import com.calvivio.lndangzheng.view.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气预报
 */
public class WeatherViewActivity extends UINineBaseActivity implements
		View.OnClickListener {

	/**
	 * Rebuilt by bindData and read by position in MyAdapter, so its order is the pager's page
	 * order.
	 */
	List<TabPage> pagelist = null;
	ViewPager mPager;
	MyAdapter mAdapter;

	FlowIndicator mFlowIndicator;

	/**
	 * Last cursor delivered by the loader; kept so the observer can requery it in place.
	 */
	Cursor mCursor = null;

	protected TextView mTop_main_text;
	protected ImageView mImageBack = null;
	protected ImageView mImageHome = null;
	ImageView mAddWeatherBtn;
	LinearLayout wearhers_bg;
	
	/**
	 * Registered only between onResume and onPause, so pages are not rebound while the activity is
	 * in the background.
	 */
	WeatherContentObserver wobserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weatherview_layout);

		wearhers_bg = (LinearLayout) findViewById(R.id.wearhers_bg);
		wearhers_bg.setBackgroundResource(R.drawable.skin_yx_wherther_bg);

		mTop_main_text = (TextView) findViewById(R.id.textBack);

		mImageBack = (ImageView) findViewById(R.id.back);
		mImageBack.setImageResource(R.drawable.yx_back);

		mImageHome = (ImageView) findViewById(R.id.home);
		mImageHome.setImageResource(R.drawable.addweather_white);
		// The header's home icon is repurposed here to open the city editing screen instead of
		// going home.
		mImageHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						WeatherViewAddActivity.class);
				startActivity(intent);
			}
		});

		mImageBack.setVisibility(View.VISIBLE);
		mImageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTop_main_text.setText("天气预报");
		
		mFlowIndicator = (FlowIndicator) findViewById(R.id.weather_indicator);

		// Starts empty, so the pager shows no pages until the loader delivers rows.
		pagelist = new ArrayList<TabPage>();
		
		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(pagelistener);
		
		wobserver = new WeatherContentObserver(new Handler());
		
		// Called last because onLoadFinished calls bindData, which uses mPager, mFlowIndicator and
		// pagelist, all of which must already exist.
		initLoader();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The true argument also delivers changes to URIs beneath the weather URI.
		getContentResolver().registerContentObserver(
				WeatherContentProvider.WEATHER_CONTENT_URI, true, wobserver);
	};

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(wobserver);
	}


	/**
	 * Clears the pages, then adds one per cursor row in cursor order. For example, 3 rows give 3
	 * pages and an indicator count of 3. A null cursor leaves zero pages, but the adapter is still
	 * notified.
	 */
	protected void bindData(Cursor cursor) {
		pagelist.clear();
		mPager.removeAllViews();
		if (cursor != null) {
			
			int count = cursor.getCount();
			// Only a single row hides the indicator; zero rows take the else branch and show it
			// with a count of 0.
			if(count == 1){
				mFlowIndicator.setVisibility(View.GONE);
			}else{
				mFlowIndicator.setVisibility(View.VISIBLE);
				mFlowIndicator.setCount(count);
			}	
			
			// Rewinds first because a reused or requeried cursor may not be positioned at its
			// start.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", cursor.getInt(cursor.getColumnIndex("_id")));

				TabPage page = new TabPage(WeatherViewFragment.class, bundle,
						null);
				pagelist.add(page);
				cursor.moveToNext();
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagelist == null ? 0 : pagelist.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every fragment as gone makes notifyDataSetChanged rebuild all pages from
			// pagelist, even when the count is unchanged.
			return POSITION_NONE;
		}
		
		@Override
		public Fragment getItem(int position) {

			// Builds a fresh fragment from the page's class name, passing the page's bundle
			// (holding "id") as its arguments.
			return Fragment.instantiate(mContext, pagelist.get(position).fragmentClass.getName(),
					pagelist.get(position).bundle);
		}
	}
	
	private void initLoader(){
		// Loader id 0 with no args; initLoader reuses an existing loader with that id instead of
		// starting a new query.
		getSupportLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {

			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle args) {
				CursorLoader cursorLoader = new CursorLoader(mContext, WeatherContentProvider.WEATHER_CONTENT_URI,
						null, null, null, null);
				return cursorLoader;
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
				mCursor = cursor;
				bindData(cursor);
			}

			@Override
			public void onLoaderReset(Loader<Cursor> loader) {
				
			}
		});
	}

	class WeatherContentObserver extends ContentObserver {

		public WeatherContentObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Acts only once the loader has delivered an open cursor: deactivate and requery
			// refresh its rows, then bindData rebuilds the pages.
			if(mCursor != null && !mCursor.isClosed()){
				mCursor.deactivate();
				mCursor.requery();
				bindData(mCursor);
			}
		}
	}
	private ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the indicator's highlighted dot on the page the user swiped to.
			mFlowIndicator.setSeletion(position);
		}
	};

	/**
	 * Same action as the header icon's listener.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext,
				WeatherViewAddActivity.class);
		startActivity(intent);
	}

	/**
	 * Pairs a fragment class with its arguments; the tag is passed as null by bindData.
	 */
	static class TabPage {
		Class<?> fragmentClass;
		Bundle bundle;
		String tag;

		public TabPage(Class<?> fragmentclass, Bundle bundle, String tag) {
			this.fragmentClass = fragmentclass;
			this.bundle = bundle;
			this.tag = tag;
		}
	}
}
