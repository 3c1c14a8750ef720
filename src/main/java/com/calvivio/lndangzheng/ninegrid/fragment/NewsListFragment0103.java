/*
 * List fragment that only customises row taps. The row layout and adapter come from
 * BaseListFragment, and a tap opens NewsRedActivity at the tapped position.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.app.NewsRedActivity;

public class NewsListFragment0103 extends BaseListFragment{
	public static NewsListFragment0103 newInstance(Bundle bundle)
	{
		NewsListFragment0103 f = new NewsListFragment0103();
		f.setArguments(bundle);
		return f;
	}
	
	/**
	 * Item的单机事件
	 *  
	 */
	@Override
	protected void ItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		// Gallery taps send type "0" unchanged. Standard-list taps send type "1" with the position
		// reduced by the header count, so index 0 is the first data row.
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
			// Request code -1, so no result is awaited.
			getActivity().startActivityFromFragment(this, intent, -1);
	}
	

}
