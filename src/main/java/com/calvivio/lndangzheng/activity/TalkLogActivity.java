/*
 * Shows one consult's message thread fetched from the server. onCreate shows a progress dialog and
 * starts ConsultByIdRunnable on a new thread with the consult id; the runnable reports back
 * through mHandler on the main thread. The handler dismisses the dialog, then either shows a toast
 * or marks each message map with left or right keys. It then binds the list to a SimpleAdapter
 * whose ViewBinder hides the views of the side a row does not use.
 */
package com.calvivio.lndangzheng.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.olive.tools.CommonUtility;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.app.UINineBaseActivity;
import com.calvivio.lndangzheng.thread.ConsultByIdRunnable;

import java.util.List;
import java.util.Map;

/**
 * Read-only thread of one consult from the server (extra "consultid"). Messages of the person who
 * asked are drawn on the left, the others on the right with the sender's name, as in TalkActivity.
 */
public class TalkLogActivity extends UINineBaseActivity {
	/**
	 * Created and shown in onCreate and dismissed by the handler on both outcomes, so the handler
	 * needs it to be set before any message arrives.
	 */
	ProgressDialog pd = null;

	/**
	 * what 0 carries the message list, what 1 a failed fetch.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			if (msg.what != 0) {
				showToast("未获取到相应数据");
				return;
			}
			// The maps are changed in place and then handed to the adapter, so the side keys added
			// below live in the same maps the list shows; an empty list skips the loop and leaves
			// an empty list view.
			List<Map<String, Object>> dataList = (List<Map<String, Object>>) msg.obj;
			for (int i = 0; i < dataList.size(); i++) {
				Map<String, Object> map = dataList.get(i);
				// Gson gives JSON numbers as Double, so restype and sendtime are read either way.
				String text = (int) Double.parseDouble(String.valueOf(map.get("restype"))) == 0 ? String.valueOf(map.get("content")) : "附件";
				// String.valueOf of a Gson Double can come out in exponent form, for example
				// "1.5E12", which parseDouble still reads and the cast turns into the long
				// 1500000000000 before formatting.
				String time = CommonUtility.getDTTimeString((long) Double.parseDouble(String.valueOf(map.get("sendtime"))), "yyyy-MM-dd HH:mm:ss");
				// The first message is the question, so its sender is the one who asked.
				if (String.valueOf(map.get("personid")).equals(String.valueOf(dataList.get(0).get("personid")))) {
					// Only one pair of keys is set per map, so the other side's keys stay absent
					// and reach the ViewBinder as null.
					map.put("left", text);
					map.put("lefttime", time);
				} else {
					map.put("right", text);
					map.put("righttime", time);
				}
			}
			// "right" is bound twice, to the right text and to the talking_llayout container, so
			// the container's visibility follows whether the row has a right-side message.
			SimpleAdapter adapter = new SimpleAdapter(mContext, dataList, R.layout.talking_listitem,
					new String[] { "left", "lefttime", "right", "righttime", "right", "personname" },
					new int[] { R.id.talking_text_leftcontent, R.id.talking_text_lefttime,
							R.id.talking_text_rightcontent, R.id.talking_text_righttime,
							R.id.talking_llayout, R.id.talking_llayout_text_name });
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

				@Override
				public boolean setViewValue(View view, Object data, String textRepresentation) {
					// A view whose key this row lacks belongs to the other side and is hidden.
					view.setVisibility(data == null ? View.GONE : View.VISIBLE);
					// For TextViews false is returned, so SimpleAdapter still sets the text after
					// the visibility change; for the container true is returned, because
					// SimpleAdapter cannot bind a value to a plain layout and would throw.
					return !(view instanceof TextView);
				}
			});
			((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talkinglog);
		initHead(2);
		mTop_main_text.setText("专家咨询");
		pd = new ProgressDialog(this);
		pd.show();
		pd.setContentView(R.layout.loadingbar_p);
		new Thread(new ConsultByIdRunnable(getIntent().getStringExtra("consultid"), mContext, mHandler)).start();
	}
}
