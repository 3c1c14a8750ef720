/*
 * Offers a search box and five category buttons, and each tap records its term, shows the recorded
 * terms in lv_life and opens LifeActivity. Every tap puts the term in list_all, rebuilds a
 * LifeItemAdapter over it, and passes the same term to LifeActivity in the extra "key". The
 * fragment listens to the buttons and the search view, while an anonymous listener on
 * tv_life_clean empties the list. onCreateView inflates a new view on every call, but list_all is
 * a field and keeps its entries across those calls.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.LifeItemAdapter;
import com.calvivio.lndangzheng.drawer.app.LifeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeFragment extends Fragment implements View.OnClickListener {
	private Context context;
	private View view;
	private ListView listview;
	private EditText editext;
	/**
	 * Holds one map per tap, each with the term under key "1"; this is the list every
	 * LifeItemAdapter is built on.
	 */
	private List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
	private LifeItemAdapter liadapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_life, container, false);
		context = view.getContext();

		listview = (ListView) view.findViewById(R.id.lv_life);
		view.findViewById(R.id.btn_life_food).setOnClickListener(this);
		view.findViewById(R.id.btn_life_hotel).setOnClickListener(this);
		view.findViewById(R.id.btn_life_ente).setOnClickListener(this);
		view.findViewById(R.id.btn_life_market).setOnClickListener(this);
		view.findViewById(R.id.btn_life_oil).setOnClickListener(this);
		view.findViewById(R.id.search).setOnClickListener(this);
		view.findViewById(R.id.tv_life_clean).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Empties list_all in place rather than replacing it, before the adapter
						// is told to refresh.
						list_all.removeAll(list_all);
						// the adapter only exists once an entry was added
						if (liadapter != null) {
							liadapter.notifyDataSetChanged();
						}

					}
				});
		return view;
	}

	@Override
	public void onClick(View v) {
		// A fresh map is made for each tap; the default case leaves it unused and adds nothing.
		Map<String, Object> map = new HashMap<String, Object>();
		switch (v.getId()) {
		case R.id.search:
			editext = (EditText) view.findViewById(R.id.edittext_search);
			// The typed text is used as it is, so an empty box still adds an entry and opens
			// LifeActivity with an empty "key".
			String search = editext.getText().toString();
			map.put("1", search);
			list_all.add(map);
			
			Intent i6 = new Intent();
			i6.putExtra("key", search);
			i6.setClass(getActivity(), LifeActivity.class);
			startActivity(i6);
			break;
		case R.id.btn_life_food:
			map.put("1", "美食");
			list_all.add(map);
			Intent i = new Intent();
			i.putExtra("key", "美食");
			i.setClass(getActivity(), LifeActivity.class);
			// This case starts LifeActivity through the hosting activity with request code 1,
			// while the other cases call startActivity directly.
			getActivity().startActivityFromFragment(this, i, 1);
			break;
		case R.id.btn_life_hotel:
			map.put("1", "酒店");
			list_all.add(map);
			Intent i2 = new Intent();
			i2.putExtra("key", "酒店");
			i2.setClass(getActivity(), LifeActivity.class);
			startActivity(i2);
			break;

		case R.id.btn_life_ente:
			map.put("1", "娱乐");
			list_all.add(map);
			Intent i3 = new Intent();
			i3.putExtra("key", "娱乐");
			i3.setClass(getActivity(), LifeActivity.class);
			startActivity(i3);
			break;
		case R.id.btn_life_market:
			map.put("1", "商场");
			list_all.add(map);
			Intent i4 = new Intent();
			i4.putExtra("key", "商场");
			i4.setClass(getActivity(), LifeActivity.class);
			startActivity(i4);
			break;
		case R.id.btn_life_oil:
			map.put("1", "加油站");
			list_all.add(map);
			Intent i5 = new Intent();
			i5.putExtra("key", "加油站");
			i5.setClass(getActivity(), LifeActivity.class);
			startActivity(i5);
			break;

		default:
			break;
		}

		// The adapter is rebuilt and reattached after every click, including the default case;
		// this is also what first creates it for the clear listener.
		liadapter = new LifeItemAdapter(context, list_all);
		listview.setAdapter(liadapter);
	}
}
