/*
 * Styles news list titles by read state: for a view containing text_list_title, it asks the
 * database whether the item with this resId and menuId has been read and picks one of two text
 * styles.
 */
package com.calvivio.lndangzheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.BusinessDataBase;
import com.calvivio.lndangzheng.drawer.adapter.BaseViewBinder;

public class NewsRadViewBinder extends BaseViewBinder {
	Context mContext;
	BusinessDataBase db;

	public NewsRadViewBinder(Context ct) {
		mContext = ct;
		db = BusinessDataBase.getInstance(ct);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// A bound view with no title child returns false, which hands it back to the default
		// binding.
		View v = view.findViewById(R.id.text_list_title);
		if (v != null) {
			TextView tv = (TextView) v;
			String newsuuid = cursor.getString(cursor.getColumnIndex("resId"));
			String classid = cursor.getString(cursor.getColumnIndex("menuId"));
			String name = cursor.getString(cursor.getColumnIndex("resName"));
			String result = db.getNewsReadState(newsuuid, classid);
			// Only the exact value "Y" counts as read; anything else gets the title style.
			if (result.equals("Y")) {
				tv.setTextAppearance(mContext, R.style.list_item_mes_style);
			} else {
				tv.setTextAppearance(mContext, R.style.list_item_title_style);
			}
			tv.setText(name);
			return true;
		}
		return false;
	}
}
