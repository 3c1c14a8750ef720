/*
 * List fragment for a column whose rows use the yx_list_item_r layout with standard-size
 * thumbnails. Tapping a row opens NewsRedActivity with the column name and id, a type and the item
 * position.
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

public class NewsListFragment0102 extends BaseListFragment{
	public static NewsListFragment0102 newInstance(Bundle bundle)
	{
		NewsListFragment0102 f =new NewsListFragment0102();
				f.setArguments(bundle);
		return f;
	}
	/**
	 * Item的单机事件
	 * 
	 */
	@Override
	protected void ItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		// Gallery taps give type "0" and the raw position. Standard-list taps give type "1" with
		// the header rows subtracted, e.g. two headers and a tap at 5 give index 3.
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
			getActivity().startActivityFromFragment(this, intent, -1);
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		// The image size comes from the standard logo dimensions, not the drawer ones.
		int imgHeight = (int) getActivity().getResources().getDimension(
				R.dimen.res_logo_height);
		int imgWidth = (int) getActivity().getResources().getDimension(
				R.dimen.res_logo_width);
		
		// imgUrl, resName and description fill the image, title and description views in that
		// order; the adapter starts with no cursor.
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(
				getActivity(), R.layout.yx_list_item_r, null, new String[] {
						"imgUrl" ,"resName", "description"},
				new int[] { R.id.iv_listitem_cinema_movieshowing,R.id.text_list_title,R.id.txt_list_desc }, 2,
				StorageUtils.getCacheDirectory(getActivity()).toString(),
				true, imgWidth, imgHeight);
		return adapter;
	}
}
