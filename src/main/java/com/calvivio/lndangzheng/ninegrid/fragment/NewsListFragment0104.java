/*
 * List fragment for picture items. A tap marks the item read in the local database and then opens
 * PicShowDetailActivity with that row's ids, keys and position.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.BusinessDataBase;
import com.calvivio.lndangzheng.ninegrid.app.PicShowDetailActivity;

public class NewsListFragment0104 extends BaseListFragment {
	public static NewsListFragment0104 newInstance(Bundle bundle) {
		NewsListFragment0104 f = new NewsListFragment0104();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Item的单机事件
	 * 
	 */
	@Override
	protected void ItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		// Standard-list positions have the header count subtracted before the adapter lookup,
		// since the adapter only holds data rows; gallery taps use the position as is.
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
		// The adapter returns its cursor moved to pos; all the values below are read from that row
		// before anything else moves it.
		Cursor mc = (Cursor) listAdapter.getItem(pos);
		 String resid = mc.getString(mc.getColumnIndex("resId"));
		 String keys = mc.getString(mc.getColumnIndex("keys"));
		 String RemoteID = mc.getString(mc.getColumnIndex("remoteid"));
		BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
		// The row is marked read under its own menuId before the detail screen opens, so the list
		// shows the new state on return.
		db.addNewsReadState(mc.getString(mc.getColumnIndex("resId")), mc.getString(mc.getColumnIndex("menuId")));
		db.close();
		Intent intent = new Intent(getActivity(), PicShowDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("resid", resid);
		 bundle.putString("keys", keys);
		 bundle.putString("type", type);
		 bundle.putString("RemoteID", RemoteID);
		bundle.putInt("index", pos);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(mFragment, intent,-1);
	}

}
