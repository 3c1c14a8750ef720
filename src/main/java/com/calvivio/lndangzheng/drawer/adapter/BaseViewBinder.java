/*
 * Base cursor-to-view binder for SimpleCursorAdapter: it binds nothing itself and leaves every
 * column to the adapter's default handling, and subclasses override setViewValue.
 */
package com.calvivio.lndangzheng.drawer.adapter;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

/**
 * 数据转换父类。
 * 
 */
public class BaseViewBinder implements SimpleCursorAdapter.ViewBinder {

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		View mv = view.findViewById(R.id.title);
		if (mv != null) {
			TextView tv = (TextView) mv;
			cursor.getString(cursor.getColumnIndex("news_doc_uuid"));

		}
		// Returning false tells SimpleCursorAdapter to bind this column itself.
		return false;
	}
	public void dispos(){
		
	}
}
