/*
 * Shows one pager page per row of the weather content provider, each page a WeatherBindFragment
 * given that row's _id, plus buttons to add or remove a city. A CursorLoader delivers the cursor;
 * onLoadFinished stores it in mCursor and bindData rebuilds pagelist from it, then notifies
 * MyAdapter, which recreates every page. Between onResume and onPause a ContentObserver requeries
 * mCursor on provider changes and rebinds. The page-change listener keeps currentPage and the dot
 * indicator in step, and the remove button uses currentPage to choose which city row to delete.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.ninegrid.app.WeatherViewAddActivity;
import com.calvivio.lndangzheng.view.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class WeatherFragment extends Fragment implements View.OnClickListener{
	ImageView iv_addCity, iv_removeCity;
	ViewPager mPager;
	LinearLayout layout;
	FlowIndicator mFlowIndicator;
	MyAdapter mAdapter;
	private Context mContext;
	private View myView;
	WeatherContentObserver wobserver;

	/**
	 * Set only by onLoadFinished, so it stays null until the first load; the observer and the
	 * remove button both check it.
	 */
	Cursor mCursor = null;
	List<TabPage> pagelist = null;
	/**
	 * Index of the selected page, written by pagelistener; it is 0 until onPageSelected first
	 * fires.
	 */
	int currentPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so later calls return the same view and do not rerun
		// initView or initLoader.
		if (myView == null) {
			myView = inflater.inflate(R.layout.fragment_weather, container,
					false);
			mContext  = myView.getContext();
			initView();
			initLoader();
		}
		return myView;
	}

	public void initView() {
		mFlowIndicator = (FlowIndicator) myView
				.findViewById(R.id.weather_indicator);
		layout = (LinearLayout) myView.findViewById(R.id.layout_weatherview);
		iv_addCity = (ImageView) myView.findViewById(R.id.iv_weather_addcity);
		iv_removeCity = (ImageView) myView
				.findViewById(R.id.iv_weather_removecity);
		iv_addCity.setOnClickListener(this);
		iv_removeCity.setOnClickListener(this);
		
		pagelist = new ArrayList<TabPage>();
		// The child fragment manager is used because the page fragments are nested inside this
		// fragment.
		mAdapter = new MyAdapter(getChildFragmentManager());
		mPager = (ViewPager) myView.findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(pagelistener);
		// The observer is only created here; it is registered in onResume, and its Handler
		// delivers onChange on the thread that ran onCreateView.
		wobserver = new WeatherContentObserver(new Handler());
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Passing true means changes to URIs below the weather URI also trigger onChange.
		mContext.getContentResolver().registerContentObserver(
				WeatherContentProvider.WEATHER_CONTENT_URI, true,
				wobserver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here means no change callbacks arrive while the fragment is paused.
		mContext.getContentResolver().unregisterContentObserver(wobserver);
	}

	class WeatherContentObserver extends ContentObserver {
		public WeatherContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// The loader's cursor is refreshed in place and the pages are rebuilt from it; nothing
			// happens before the first load or after the cursor is closed.
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.deactivate();
				mCursor.requery();
				bindData(mCursor);
			}
		}
	}

	/**
	 * Rebuilds the page list from scratch, one TabPage per row; for example, three rows give three
	 * pages and an indicator with three dots. A single row hides the indicator, and an empty
	 * cursor shows it with a count of 0.
	 */
	protected void bindData(Cursor cursor) {
		pagelist.clear();
		mPager.removeAllViews();
		if (cursor != null) {
			int count = cursor.getCount();
			if (count == 1) {
				mFlowIndicator.setVisibility(View.INVISIBLE);
			} else {
				mFlowIndicator.setVisibility(View.VISIBLE);
				mFlowIndicator.setCount(count);
			}
			// On an empty cursor isAfterLast is already true, so the loop adds no pages.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Bundle bundle = new Bundle();
				// The row's _id goes to WeatherBindFragment under the key "id".
				bundle.putInt("id", cursor.getInt(cursor.getColumnIndex("_id")));
				TabPage page = new TabPage(WeatherBindFragment.class, bundle,
						null);
				pagelist.add(page);
				cursor.moveToNext();
			}
		}
		// This runs even for a null cursor, so the pager empties instead of keeping stale pages.
		mAdapter.notifyDataSetChanged();
	}

	private void initLoader() {
		// initLoader with id 0 reuses an existing loader with that id instead of starting a new
		// one.
		getLoaderManager().initLoader(0, null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						CursorLoader cursorLoader = new CursorLoader(
								mContext,
								WeatherContentProvider.WEATHER_CONTENT_URI,
								null, null, null, null);
						return cursorLoader;
					}

					public void onLoadFinished(Loader<Cursor> loader,
							Cursor cursor) {
						mCursor = cursor;
						bindData(cursor);
					}

					public void onLoaderReset(Loader<Cursor> arg0) {

					}
				});
	}

	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagelist == null ? 0 : pagelist.size();
		}

		/**
		 * POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages, so the pager
		 * always matches pagelist after a rebind or removal.
		 */
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// The page fragment is created by class name, with the TabPage bundle as its
			// arguments.
			return Fragment.instantiate(mContext, pagelist.get(position).fragmentClass.getName(), pagelist.get(position).bundle);
		}
	}

	/**
	 * Pairs a page fragment class with its argument bundle; bindData always passes a null tag.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_weather_addcity:
			Intent intent = new Intent(mContext, WeatherViewAddActivity.class);
			intent.putExtra("flag", "luo");
			mContext.startActivity(intent);
			break;
		case R.id.iv_weather_removecity:
			// The one-element array lets the dialog listener capture the name and also serves as
			// the selection arguments for "cityName=?". Only the row whose position equals
			// currentPage sets it. Nothing happens before the loader has delivered a cursor.
			if (mCursor != null && mCursor.getCount() != 0) {
				final String cityName[] = new String[1];
				System.out.println("Count:" + mCursor.getCount());
				if (mCursor.moveToFirst()) {
					for (int i = 0; i < mCursor.getCount(); i++) {
						mCursor.moveToPosition(i);
						if (mCursor.getPosition() == currentPage) {
							cityName[0] = mCursor.getString(mCursor
									.getColumnIndex("cityName"));
						}
					}
				}
				AlertDialog ad = new AlertDialog.Builder(mContext)
						.setTitle("删除提示")
						.setMessage("是否删除此城市天气信息?")
						.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									     mContext.getContentResolver().delete(
										  		     WeatherContentProvider
											  		.WEATHER_CONTENT_URI,
											  		 "cityName=?", cityName);
									    // The selected page is removed from the local list
									    // straight away instead of waiting for a reload.
									    pagelist.remove(currentPage);
										mAdapter.notifyDataSetChanged();
										System.out.println("Count:"+mCursor.getCount());
										mFlowIndicator.setVisibility(View.VISIBLE);
										// The dot count comes from the cursor as it was loaded,
										// minus one; for example, 3 loaded rows give 2 dots.
										mFlowIndicator.setCount(mCursor.getCount()-1);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				ad.show();
			}
			break;
		default:
			break;
		}
	}

	 private ViewPager.OnPageChangeListener pagelistener  = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pos) {
			// The indicator follows the pager, and currentPage records the page the remove button
			// acts on.
			mFlowIndicator.setSeletion(pos);
			currentPage = pos;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
