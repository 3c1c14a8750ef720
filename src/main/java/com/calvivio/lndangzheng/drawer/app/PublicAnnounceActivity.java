/*
 * Shows the announcement list from two fixed entries built in code. Each entry is a map holding a
 * drawable id under "imgine", a "title" and a "content" text. The list goes to
 * PublicAnnounceAdapter, which is set on the list view.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.os.Bundle;
import android.widget.ListView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.PublicAnnounceAdapter;
import com.calvivio.lndangzheng.ui.MyHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告
 * 
 */
public class PublicAnnounceActivity extends BaseActivity {

	private ListView listview;
	private List<Map<String, Object>> list_all;
	private MyHeadView myHeadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		listview = (ListView) findViewById(R.id.mylistview);
		list_all = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imgine", R.drawable.public_list);
		map.put("title", "天台2012");
		map.put("content", "        新疆维吾尔自治区，简称新疆，位于中国西北边陲，面积166万平方公里，占中国国土总面积的六分之一。");
		list_all.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("imgine", R.drawable.public_list);
		map1.put("title", "天台2012");
		map1.put("content", "        新疆维吾尔自治区，简称新疆，位于中国西北边陲，面积166万平方公里，占中国国土总面积的六分之一。");
		list_all.add(map1);
		// The adapter gets the list after both entries are added, so it shows exactly these two
		// rows.
		PublicAnnounceAdapter paadapter = new PublicAnnounceAdapter(this,
				list_all);
		listview.setAdapter(paadapter); 
	}
}
