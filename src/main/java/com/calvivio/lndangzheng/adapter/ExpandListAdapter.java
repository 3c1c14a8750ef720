/*
 * Feeds a two-level expandable list from parallel in-memory lists: group i's title comes from
 * list_group.get(i) and its children from list_child.get(i). Group and child rows are inflated
 * once and then reused through holder objects kept in the view tag. The group arrow is swapped on
 * each bind to match whether the group is open.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

import java.util.List;
import java.util.Map;

/**
 * 可扩展ListView的adapter
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Each group map must hold a "Title" entry, and getGroupCount counts this list.
	 */
	private List<Map<String, Object>> list_group;
	/**
	 * Indexed in step with list_group; each inner list holds maps with "Name" and "Phone" entries
	 * and must exist for every group index, or child lookups throw.
	 */
	private List<List<Map<String, Object>>> list_child;

	public ExpandListAdapter(Context context, List<Map<String, Object>> list_group, List<List<Map<String, Object>>> list_child) {
		this.context = context;
		this.list_group = list_group;
		this.list_child = list_child;
	}

	/**
	 * @Description:根据childPosition和groupPosition获取子项Item数据
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list_child.get(groupPosition).get(childPosition);
	}

	/**
	 * @Description:获取子项Id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * @Description:获取子项的View
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableChildHolder holder = null;
		// A fresh row is inflated and its two text views cached in the tag; a recycled row reuses
		// that holder, so the tag and the layout must stay paired.
		if (null == convertView) {
			holder = new ExpandableChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ex_lv_child_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_ex_child_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_ex_child_phone);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableChildHolder) convertView.getTag();
		}
		// toString() throws if the child map has no "Name" or "Phone" entry.
		holder.tv_name.setText(list_child.get(groupPosition).get(childPosition).get("Name").toString());
		holder.tv_phone.setText(list_child.get(groupPosition).get(childPosition).get("Phone").toString());
		return convertView;
	}

	/**
	 * @Description: 获取当前父项下子项的个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return list_child.get(groupPosition).size();
	}

	/**
	 * @Description: 获取当前父项下的子项数据
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return list_child.get(groupPosition);
	}

	/**
	 * @Description: 获取父项的个数
	 */
	@Override
	public int getGroupCount() {
		return list_group.size();
	}

	/**
	 * @Description:获取父项的ID
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * @Description:获取父项的View
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpandableGroupHolder holder = null;
		if (convertView == null) {
			holder = new ExpandableGroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ex_lv_group_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_ex_group_title);
			holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_ex_group_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableGroupHolder) convertView.getTag();
		}
		holder.tv_title.setText(list_group.get(groupPosition).get("Title").toString());
		// The arrow is set on every bind, not only on inflation, because a recycled row may come
		// from a group in the other state.
		if (isExpanded) {
			holder.iv_arrow.setImageResource(R.drawable.up_arrow);
		} else {
			holder.iv_arrow.setImageResource(R.drawable.down_arrow);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions that shift when the lists change, so they are reported as
		// unstable.
		return false;
	}

	/**
	 * @Description:子项是否可选
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ExpandableGroupHolder {
		TextView tv_title;
		ImageView iv_arrow;
	}

	class ExpandableChildHolder {
		TextView tv_name;
		TextView tv_phone;
	}

}
