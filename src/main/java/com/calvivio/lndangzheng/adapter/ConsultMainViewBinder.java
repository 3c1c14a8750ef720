/*
 * Formats each cell of a consultation list row for a SimpleAdapter, chosen by the target view's
 * id: it prefixes names, turns numeric time strings into readable timestamps, shows answers that
 * look like file paths as an attachment label and adds a suffix to department names.
 */
package com.calvivio.lndangzheng.adapter;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.olive.tools.CommonUtility;
import com.calvivio.dangzheng.fjyx.R;

/**
 * 在线咨询列表
 */
public class ConsultMainViewBinder implements SimpleAdapter.ViewBinder {
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Stays false for any view id not listed below, so SimpleAdapter falls back to its default
		// binding for that view.
		boolean bFlag = false;
		switch (view.getId()) {
		case R.id.tv_ask_name:
			((TextView) view).setText("姓名："+textRepresentation);
			bFlag = true;
			break;
		case R.id.tv_ask_date:
			long askDateOrg = CommonUtility.StrToLong(textRepresentation);
			((TextView) view).setText(CommonUtility.getDTTimeString(askDateOrg, "yyyy-MM-dd HH:mm:ss"));
			bFlag = true;
			break;
		case R.id.consultmain_listitem_ask:
			((TextView) view).setText(textRepresentation);
			bFlag = true;
			break;
		case R.id.consultmain_listitem_answer:
			// An answer containing either kind of slash is taken as a file path, so "a/b.jpg"
			// shows the attachment label instead of the path.
			if(textRepresentation.contains("/") || textRepresentation.contains("\\")){
				((TextView) view).setText("附件");
			}else{
				((TextView) view).setText(textRepresentation);
			}
			bFlag = true;
			break;
		case R.id.consultmain_listitem_time:
			long timeOrg = CommonUtility.StrToLong(textRepresentation);
			((TextView) view).setText(CommonUtility.getDTTimeString(timeOrg, "yyyy-MM-dd HH:mm:ss"));
			bFlag = true;
			break;
		case R.id.consultmain_listitem_department:
			((TextView) view).setText(textRepresentation+"专家");
			bFlag = true;
			break;
		}
		return bFlag;
	}
}
