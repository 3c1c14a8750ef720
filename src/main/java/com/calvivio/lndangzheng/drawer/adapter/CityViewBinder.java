/*
 * Writes each bound column's text into a txt_tj label when the row view contains one, and
 * otherwise leaves the column to SimpleCursorAdapter's default binding.
 */
package com.calvivio.lndangzheng.drawer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

public class CityViewBinder extends BaseViewBinder {

	Context _activity;
	public CityViewBinder(Context activity) {
		_activity = activity;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		boolean result = false;
		View vwTag = view.findViewById(R.id.txt_tj);
		if (vwTag != null) {
			// 有标记控件时显示该列的值
			String tag = cursor.getString(columnIndex);
			((TextView) vwTag).setText(tag);
			// True stops the adapter from also applying its own binding to this view.
			result = true;
		}
		return result;
	}
}
