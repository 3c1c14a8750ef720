/*
 * List fragment for a column whose rows show a drawer-sized thumbnail, a title and a description.
 * Tapping a row opens NewsRedActivity with the column name and id and the position of the tapped
 * item.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.app.NewsRedActivity;

public  class  NewsListFragment0101 extends BaseListFragment{
	public static NewsListFragment0101 newInstance(Bundle bundle)
	{
		NewsListFragment0101 f =new NewsListFragment0101();
				f.setArguments(bundle);
		return f;
	}
	/**
	 * Item的单机事件
	 * 
	 */
	@Override
	protected void ItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		// Gallery taps send type "0" and the raw position. Standard-list taps send type "1" with
		// the header rows subtracted, so one header and a tap at position 3 give index 2. Any
		// other parent keeps type "1" and the unadjusted position.
		String type = "1";
		switch (parent.getId()) {
		case R.id.gallery:
			type = "0";
			break;
		case R.id.lv_standard_list:
			type = "1";
			pos = pos - listview.getHeaderViewsCount();
			break;
		}

		 Intent intent = new Intent(getActivity(), NewsRedActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("columnname", classname);
			bundle.putString("columnid", classid);
			bundle.putString("typeid", "99");
			bundle.putString("types", type);
			bundle.putInt("index", pos);
			intent.putExtras(bundle);
			// Request code -1 means no result is expected back.
			getActivity().startActivityFromFragment(this, intent, -1);
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		// The thumbnail size comes from the drawer dimensions and is printed to standard output
		// before the adapter is built.
		int imgHeight = (int) getActivity().getResources().getDimension(
				R.dimen.res_logo_height_drawer);
		int imgWidth = (int) getActivity().getResources().getDimension(
				R.dimen.res_logo_width_drawer);
		System.out.println("imgHeight>>"+imgHeight);
		System.out.println("imgWidth>>"+imgWidth);
		
		// The adapter starts with no cursor. imgUrl, resName and description are bound to the
		// image, title and content views in that order.
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(
				getActivity(), R.layout.listitem_main_todayhost, null, new String[] {
						"imgUrl" ,"resName", "description"},
				new int[] { R.id.iv_listitem_todayhot,R.id.tv_listitem_todayhot_title,R.id.tv_listitem_todayhot_content }, 2,
				StorageUtils.getCacheDirectory(getActivity()).toString(),
				true, imgWidth, imgHeight);
		return adapter;
	}
}
