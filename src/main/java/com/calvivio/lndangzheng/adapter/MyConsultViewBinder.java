/*
 * Formats cursor columns of the user's consultation records for a SimpleCursorAdapter. A numeric
 * status becomes a label and a dot indicator, a time value becomes a formatted date, and content
 * of some resource types is replaced by a type label.
 */
package com.calvivio.lndangzheng.adapter;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.olive.tools.CommonUtility;
import com.calvivio.dangzheng.fjyx.R;

/**
 * 我的咨询记录中，Item的文字绑定为指定内容
 */
public class MyConsultViewBinder implements SimpleCursorAdapter.ViewBinder {
	@Override
	public boolean setViewValue(View view, Cursor cursor, int column) {
		boolean bFlag = false;
		if (view.getId() == R.id.myconsult_listitem_text_status) {
			int status = cursor.getInt(column);
			// Only 0, 1 and -1 have labels; any other status leaves the earlier text in place but
			// still counts as bound.
			switch (status) {
			case 0:
				((TextView) view).setText("未回答");
				break;
			case 1:
				((TextView) view).setText("已回答");
				break;
			case -1:
				((TextView) view).setText("已关闭");
				break;
			}
			bFlag = true;
		} else if (view.getId() == R.id.myconsult_listitem_image_dot) {
			int status = cursor.getInt(column);
			// The dot shows only for status 1, the value labelled as answered; INVISIBLE keeps its
			// space in the layout.
			if (status == 1) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
			bFlag = true;
		} else if (view.getId() == R.id.myconsult_listitem_text_time) {
			long time = cursor.getLong(column);
			((TextView) view).setText(CommonUtility.getDTTimeString(time, "yyyy-MM-dd HH:mm:ss"));
			bFlag = true;
		} else if (view.getId() == R.id.myconsult_listitem_text_content) {
			// The type comes from the "restype" column, not the bound column: 7 shows the
			// recording label, 1 to 6 the picture label and any other value the text itself.
			int iFileType = cursor.getInt(cursor.getColumnIndex("restype"));
			if (iFileType == 7) {
				((TextView) view).setText("录音");
				bFlag = true;
			} else if (iFileType >= 1 && iFileType <= 6) {
				((TextView) view).setText("图片");
				bFlag = true;
			} else {
				((TextView) view).setText(cursor.getString(column));
				bFlag = true;
			}
		}
		// Views not matched above return false, so the adapter binds them by default.
		return bFlag;
	}

}
