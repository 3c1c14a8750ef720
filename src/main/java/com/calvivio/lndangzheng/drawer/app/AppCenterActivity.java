/*
 * Lists a fixed set of four titled entries on a screen whose header comes from initHeadView2.
 * initView builds the entries as maps with a "title" key. The inner adapter inflates one row
 * layout per entry and sets the row's title text from that key.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCenterActivity extends BaseActivity {
	private ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appcenter);
		initView();
	}

	/**
	 * Must run after setContentView, since the header and the list views are looked up in the
	 * inflated layout.
	 */
	public void initView() {
		initHeadView2("应用中心");
		lv = (ListView) findViewById(R.id.lv_appcenter);
		// The order here is the display order, and each map needs a String under "title", or the
		// cast in getView fails.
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
		AppCenterAdapter adapter = new AppCenterAdapter(this, list_all);
		lv.setAdapter(adapter);
	}

	class AppCenterAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;

		public AppCenterAdapter(Context context, List<Map<String, Object>> list) {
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
			// Positions double as ids because the list is fixed once built.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only fresh rows get a new holder; recycled rows reuse the one stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_appcenter, null);
				holder = new ViewHolder();
				holder._iv = (ImageView) convertView
						.findViewById(R.id.iv_listitem_appcenter);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			((TextView) convertView.findViewById(R.id.tv_listitem_appcenter_title)).setText((String) list.get(position).get("title"));

			return convertView;
		}

		class ViewHolder {
			ImageView _iv;
		}

	}
}
