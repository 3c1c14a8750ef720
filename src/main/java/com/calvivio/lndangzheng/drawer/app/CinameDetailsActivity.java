/*
 * Cinema schedule screen showing a list of four entries, each row holding a grid of showtime
 * cells. The outer adapter inflates one row per entry and gives every row a new
 * TimeGridViewAdapter built on the same list. That inner adapter reports a fixed 18 cells and
 * inflates a time cell for each without setting any text, so the cells show whatever the cell
 * layout itself contains.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CinameDetailsActivity extends BaseActivity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listitem_head);
		initHeadView2("影院排期");
		initView();
	}

	public void initView() {
		listView = (ListView) findViewById(R.id.mylistview);

		// The entries carry only a "title", and the row's title and distance views are never
		// filled from them, so only the list's size shapes the screen.
		List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "历史沿革");
		list_all.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", "地理环境");
		list_all.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", "自然气候");
		list_all.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", "行政区分");
		list_all.add(map3);
		CinameDetailsListViewAdapter adapter = new CinameDetailsListViewAdapter(
				this, list_all);
		listView.setAdapter(adapter);
	}

	class CinameDetailsListViewAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;

		public CinameDetailsListViewAdapter(Context context,
				List<Map<String, Object>> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row caches its title, distance and grid views in a holder on its tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_cinema_details, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_listitem_cinema_details_title);
				holder.tv_distance = (TextView) convertView
						.findViewById(R.id.tv_listitem_cinema_details_distance);
				holder._gridView = (GridView) convertView
						.findViewById(R.id.gridview_listitem_cinema_details);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A fresh grid adapter is created on every call, so a recycled row's grid is rebuilt
			// rather than reused.
			TimeGridViewAdapter adapter = new TimeGridViewAdapter(context, list);
			holder._gridView.setAdapter(adapter);

			return convertView;
		}

		class ViewHolder {
			TextView tv_title, tv_distance;
			GridView _gridView;

		}

	}

	class TimeGridViewAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;

		public TimeGridViewAdapter(Context context,
				List<Map<String, Object>> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// The count ignores the list passed in, so each grid always has 18 cells.
			return 18;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Uses the same holder pattern as the outer rows, but the cached TextView is never
			// written, so each cell keeps its layout's content.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_cinema_details_time, null);
				holder = new ViewHolder();
				holder._tv = (TextView) convertView
						.findViewById(R.id.tv_listitem_cinema_details_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		class ViewHolder {
			TextView _tv;
		}

	}
}
