/*
 * Shows one stored weather record, chosen by the "id" argument, and keeps it current. A
 * CursorLoader in the fragment's own LoaderManager queries the weather provider for that row.
 * onLoadFinished stores the cursor in mCursor and passes it to bindData, which parses the JSON
 * "content" column with Gson into a list of day maps. The first map fills the header views and
 * icon, and the other maps go into mReusterData, which CustomSimpleAdapter shows in the ListView.
 * A ContentObserver, registered in onCreate and removed in onDestroy, requeries mCursor and binds
 * again whenever data under the weather URI changes.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.olive.function.WeatherHelper;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class WeatherViewFragment extends BaseFragment {
	int addtime=1;
	TextView txt_city, text_qw, text_tq, text_fj, text_pm;
	ImageView image_tq;
	private CustomSimpleAdapter listAdapter;

	ListView aft = null;
	Cursor mCursor = null;
	/**
	 * Shared list behind listAdapter. bindData clears and refills it, and the adapter only picks
	 * up the change after notifyDataSetChanged.
	 */
	protected     List<Map<String, Object>> mReusterData;
	WeatherContentObserver wobserver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.weathers, container, false);
		txt_city = (TextView) view.findViewById(R.id.txt_city);
		text_qw = (TextView) view.findViewById(R.id.text_qw);
		text_tq = (TextView) view.findViewById(R.id.text_tq);
		text_fj = (TextView) view.findViewById(R.id.text_fj);
		text_pm = (TextView) view.findViewById(R.id.text_pm);
		image_tq = (ImageView) view.findViewById(R.id.image_tq);
		mReusterData = new ArrayList<Map<String, Object>>();
		// The adapter is built over the same list object that bindData later fills. The ListView
		// only receives the adapter inside bindData, so it shows no rows before the first load.
		listAdapter = new CustomSimpleAdapter(getActivity(), mReusterData);
		aft = (ListView) view.findViewById(R.id.lv_listview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLoader();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With notifyForDescendants set to true, a change to any URI under the weather URI calls
		// onChange. The Handler makes onChange run on the thread that created it, which here is
		// the main thread.
		wobserver = new WeatherContentObserver(new Handler());
		getActivity().getContentResolver().registerContentObserver(WeatherContentProvider.WEATHER_CONTENT_URI, true, wobserver);

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the observer stops calling bindData once the
		// fragment is gone.
		getActivity().getContentResolver().unregisterContentObserver(wobserver);
	}

	/**
	 * Reads only the first row of c. The city name comes from c, but content is read from mCursor,
	 * so callers set mCursor to the same cursor first, as onLoadFinished and the observer do. For
	 * example, content with three day objects gives one header day and two list rows.
	 */
	private void bindData(Cursor c) {

		Gson gson = new Gson();
		if (c != null && c.moveToFirst()) {
			try {

				txt_city.setText(c.getString(c.getColumnIndex("cityName")));
				// Malformed content throws JSONException here. It is caught below and the views
				// keep their old values. Gson then reads the array text back into a list of maps.
				JSONArray jsons = new JSONArray(mCursor.getString(mCursor
						.getColumnIndex("content")));
				List<Map<String, Object>> datalist = gson.fromJson(
						jsons.toString(),
						new TypeToken<List<Map<String, Object>>>() {
						}.getType());
				// Only element 0 is used. An empty array throws IndexOutOfBoundsException, which
				// is not caught, and a missing key gives null, so toString throws.
				String datatype = datalist.get(0).get("daytype").toString();
				String nighttype = datalist.get(0).get("nighttype").toString();
				String type;
				// Equal day and night types show once. Otherwise they are joined, so day A and
				// night B give "A转B".
				if (datatype.equals(nighttype)) {
					type = datatype;
				} else {
					type = datatype + "转" + nighttype;
				}

				String data = datalist.get(0).get("date").toString();
				String week_str = data.substring(data.length() - 3);
				text_tq.setText(type);
				// Removes the "高温" and "低温" labels and joins the values with "~", so high "高温X"
				// and low "低温Y" show as "X~Y".
				text_qw.setText(datalist.get(0).get("high").toString()
						.replace("高温", "")
						+ "~"
						+ datalist.get(0).get("low").toString()
						.replace("低温", ""));
				text_fj.setText(datalist.get(0).get("dayfx").toString() + datalist.get(0).get("nightfl").toString());
				// Only the part of daytype before the first "转" is used as the icon key, so "A转B"
				// picks A's entry. Element 0 of that entry is the image resource id.
				String[] dayty = datalist.get(0).get("daytype").toString()
						.split("转");
				image_tq.setImageResource(WeatherHelper.weatherlist2
						.get(dayty[0])[0]);

				// Day 0 fills the header, so list rows start at index 1. A one-day array leaves
				// the list empty.
				mReusterData.clear();
				for (int i = 1; i < datalist.size(); i++) {
					mReusterData.add(datalist.get(i));
				}
				aft.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();


			} catch (JSONException e) {


				e.printStackTrace();
			}

		}
	}

	private void setUpdateTime(long updatetime) {

	}

	/**
	 * The loader id is the record id and lives in this fragment's own LoaderManager, so it never
	 * meets another fragment's or the activity's loader of the same id.
	 */
	private void initLoader() {

		// getArguments must hold "id". That same int is the loader id and the _id selection value,
		// so a reused loader still matches this record.
		getLoaderManager().initLoader(
				getArguments().getInt("id"), null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						CursorLoader cursorLoader = new CursorLoader(
								getActivity(),
								WeatherContentProvider.WEATHER_CONTENT_URI,
								null, "_id = ?",
								new String[] { String
									.valueOf(getArguments().getInt("id")) },
										null);
						return cursorLoader;
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor cursor) {
						// mCursor must be set before bindData runs, because bindData reads the
						// content column from it.
						mCursor = cursor;
						bindData(cursor);
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {

					}
				});

	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns null. This class builds its view in onCreateView instead.
		return null;
	}

	private View createWeatherSubLayout(Map<String, Object> map) {
		if (map != null) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.weatherentity1, null);
			return view;
		}
		return null;
	}

	/**
	 * Holds the list it is given by reference, so refilling mReusterData changes its rows. getItem
	 * and getItemId both return the position, not the map.
	 */
	public class CustomSimpleAdapter extends BaseAdapter {
		private List<Map<String, Object>> items;

		private LayoutInflater layoutInflater;
		Context mcontext;

		/* 构造方法 */
		public CustomSimpleAdapter(Context c, List<Map<String, Object>> data) {
			mcontext = c;
			items = data;
			// The context is cast to Activity, so any other Context throws ClassCastException.
			layoutInflater = (LayoutInflater) ((Activity) mcontext)
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, whether or not convertView is available.
			View view = layoutInflater.inflate(R.layout.weatherentity1, null);
			ImageView iv = (ImageView) view.findViewById(R.id.weather_logo);
			LinearLayout parent1 = (LinearLayout) iv.getParent();
			TextView title_zh = (TextView) view.findViewById(R.id.weather_title_zh);
			TextView weather_tq = (TextView) view.findViewById(R.id.weather_tq);
			TextView temp = (TextView) view.findViewById(R.id.weather_temp);
			TextView week = (TextView) view.findViewById(R.id.weather_title_week);
			temp.setText(items.get(position).get("high").toString().replace("高温", "") + "~"
							+ items.get(position).get("low").toString()
							.replace("低温", ""));
			String date = items.get(position).get("date").toString();

			// date must contain "星", else dateParts[1] throws. For "12日星期三", dateParts[1] is "期三"
			// and the row shows "星期三".
			String[] dateParts = date.split("星");

			String datatype = items.get(position).get("daytype").toString();
			String nighttype = items.get(position).get("nighttype").toString();
			String type;
			if (datatype.equals(nighttype)) {
				type = datatype;
			} else {
				type = datatype + "转" + nighttype;
			}

			weather_tq.setText(type);
			// The row date comes from the clock, not from the data. It is now plus position+1
			// days, counted in seconds. Position 0 shows tomorrow and position 2 shows three days
			// ahead, which lines up with rows starting at the second day.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Date nowdate = new Date(System.currentTimeMillis());//获取当前时间
			long myTime = ((nowdate.getTime() / 1000)+(position+1)*24*60*60);
			nowdate.setTime(myTime*1000);
		    String rq = sdf.format(nowdate);
			week.setText("星"+dateParts[1]);
			title_zh.setText(rq);
			// Looks up weatherlist with the full daytype string. The header instead uses
			// weatherlist2 with the part before "转".
			iv.setImageResource(WeatherHelper.weatherlist.get(items.get(position).get("daytype").toString())[0]);

			addtime=addtime + 1;
			return view;
		}
	}

	class WeatherContentObserver extends ContentObserver {

		public WeatherContentObserver(Handler handler) {
			super(handler);

		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Changes that arrive before the first load, or after the cursor is closed, are
			// ignored. deactivate followed by requery refreshes the same cursor object in place,
			// and then bindData redraws from it.
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.deactivate();

				mCursor.requery();

				bindData(mCursor);
			}
		}

	}
}
