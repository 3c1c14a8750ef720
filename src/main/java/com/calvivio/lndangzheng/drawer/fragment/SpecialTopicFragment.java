/*
 * Shows a fixed list of four special-topic entries, each the same picture and title, in the shared
 * travel list layout. onCreateView builds the entries as maps and hands them to
 * SpecialTopicAdapter; nothing is loaded from storage.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.SpecialTopicAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTopicFragment extends Fragment {
	private Context context;
	public SpecialTopicFragment(){
	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_travel_list, container, false);
		context = view.getContext();
		listview = (ListView)view.findViewById(R.id.list_travel);
		// Every entry uses the keys "imgine" for a drawable resource id and "title" for the
		// caption. The list is rebuilt each time the view is created.
		List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String , Object>();
		map1.put("imgine", R.drawable.specialtopic);
		map1.put("title", "健康宝贝评选活动");
		list_all.add(map1);
		Map<String, Object> map2 = new HashMap<String , Object>();
		map2.put("imgine", R.drawable.specialtopic);
		map2.put("title", "健康宝贝评选活动");
		list_all.add(map2);
		Map<String, Object> map3 = new HashMap<String , Object>();
		map3.put("imgine", R.drawable.specialtopic);
		map3.put("title", "健康宝贝评选活动");
		list_all.add(map3);
		Map<String, Object> map4 = new HashMap<String , Object>();
		map4.put("imgine", R.drawable.specialtopic);
		map4.put("title", "健康宝贝评选活动");
		list_all.add(map4);
		stadapter = new SpecialTopicAdapter(context, list_all);
		listview.setAdapter(stadapter);
		return view;
	}
	private ListView listview;
	private SpecialTopicAdapter stadapter;
}
