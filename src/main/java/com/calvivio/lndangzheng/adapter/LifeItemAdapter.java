/*
 * Shows one text row per saved search term, inflating a new row on each getView call.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

import java.util.List;
import java.util.Map;

/**
 * History of life searches; each map holds the term under "1".
 */
public class LifeItemAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public LifeItemAdapter(Context context, List<Map<String, Object>> list) {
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_life_listitem, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_listitem_life);
		// The key is the string "1"; a map without it would fail on toString.
		tv.setText(list.get(position).get("1").toString());
		return view;
	}

}
