/*
 * Shows a grid of four cells and opens the food details screen when any cell is tapped. The grid's
 * view is kept in a field, so a later onCreateView returns it without building the grid again. The
 * adapter only inflates or recycles the cell layout and sets nothing in it, so each cell shows
 * whatever that layout holds. The "title" values in the item maps only decide how many cells there
 * are.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.CateDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateFragment extends Fragment implements OnItemClickListener {
	/**
	 * Cached root view. It is non-null after the first onCreateView, so initView runs only once.
	 */
	private View myView;
	private GridView gridView;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止重复加载布局
		if (myView == null) {
			myView = inflater.inflate(R.layout.gridview, container, false);
			context = myView.getContext();
			initView();
		}
		return myView;
	}

	// 初始化组件
	public void initView() {
		gridView = (GridView) myView.findViewById(R.id.mygridview);
		initGridView();
		// Four maps give four cells. Their "title" values are not shown, because getView reads
		// nothing from the list.
		List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("title", "历史沿革");
		list_all.add(item1);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("title", "地理环境");
		list_all.add(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("title", "自然气候");
		list_all.add(item3);

		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put("title", "行政区分");
		list_all.add(item4);

		CateGridViewAdapter adapter = new CateGridViewAdapter(context, list_all);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	private void initGridView() {
	}

	/**
	 * Adapter whose size comes from the map list. getItemId returns the position.
	 */
	class CateGridViewAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;// list集合

		public CateGridViewAdapter(Context context,
				List<Map<String, Object>> list) {
			super();
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Looks up the image and title views once for each inflated cell and keeps them in the
		 * tag, but assigns them no content. Recycled cells are returned as they are.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_buy_cate, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView
						.findViewById(R.id.iv_listitem_buy_foot);
				holder._tv = (TextView) convertView
						.findViewById(R.id.tv_listitem_buy_foot_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		/**
		 * Per-cell cache of the looked-up child views.
		 */
		class ViewHolder {
			ImageView iv;
			TextView _tv;
		}
	}

	/**
	 * Every cell opens the same details activity, with no extras and no use of the position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(context,CateDetailsActivity.class);
		context.startActivity(i);
	}
}
