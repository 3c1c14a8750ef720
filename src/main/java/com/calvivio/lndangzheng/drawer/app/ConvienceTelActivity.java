/*
 * Builds a two-level phone directory in an ExpandableListActivity: four group titles, each with a
 * child list of name and phone entries, passed to ExpandListAdapter under the "Title", "Name" and
 * "Phone" map keys. Tapping a child reads its phone back out of list_child by group and child
 * position. It then opens the dialer with that number already filled in, without placing the call.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.ExpandListAdapter;
import com.calvivio.lndangzheng.ui.MyHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvienceTelActivity extends ExpandableListActivity 
{
	private MyHeadView headView;
	private ExpandableListView expandableListView;//用于可以伸缩的ListView
	private ExpandListAdapter adapter;
	/**
	 * list_group and list_child are index-aligned: list_child.get(g) holds the children shown
	 * under list_group.get(g).
	 */
	private List<Map<String, Object>> list_group = new ArrayList<Map<String, Object>>();
	private List<List<Map<String, Object>>> list_child = new ArrayList<List<Map<String,Object>>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_conventel);
		
		setHead();//设置头部
		// ExpandableListActivity looks up android.R.id.list in its content view; passing null to
		// setGroupIndicator hides the default expand arrow.
		expandableListView = (ExpandableListView) findViewById(android.R.id.list);
		expandableListView.setGroupIndicator(null);
		//组信息
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Title","外卖");
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("Title","医院");
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("Title","部门");
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("Title","生活");
		list_group.add(map);
		list_group.add(map1);
		list_group.add(map2);
		list_group.add(map3);
		//子视图所需信息
		Map<String, Object> map_phone = new HashMap<String, Object>();
		map_phone.put("Name","KFC");
		map_phone.put("Phone","85741247");
		// The same list_item object is added under every group, and it holds the same map four
		// times, so every group shows identical children and a change to that one map shows in all
		// of them.
		List<Map<String, Object>> list_item = new ArrayList<Map<String,Object>>();
		list_item.add(map_phone);
		list_item.add(map_phone);
		list_item.add(map_phone);
		list_item.add(map_phone);
		list_child.add(list_item);
		list_child.add(list_item);
		list_child.add(list_item);
		list_child.add(list_item);
		adapter = new ExpandListAdapter(ConvienceTelActivity.this, list_group, list_child);
		setListAdapter(adapter);
		//孩子视图点击事件
		expandableListView.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) 
					{
						// Positions index straight into the lists the adapter was given; for
						// example, groupPosition 2 and childPosition 0 give the Phone of the
						// shared entry.
						String phone = list_child.get(groupPosition).get(childPosition).get("Phone").toString();
						System.out.println("childView点击获取的电话号码是" + phone);
						Uri uri = Uri.parse("tel:" + phone); 
	        	        Intent intent  = new Intent(Intent.ACTION_DIAL, uri); 
	        	        startActivity(intent);
						return false;
				}
		});
		
	}
	//设置头部
	private void setHead()
	{
	    headView = (MyHeadView) findViewById(R.id.my_head_view);
		headView.setTitle("便民电话");
		headView.setBackgroundColor(getResources().getColor(R.color.bg_head));
		headView.setMiddleTextColor(getResources().getColor(R.color.white));
		headView.setLefImageResource(R.drawable.head_left);
	}
}
