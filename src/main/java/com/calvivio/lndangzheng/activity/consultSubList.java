/*
 * Shows a paged list of consults for one field. onCreate builds the list with a load-more footer
 * and an ECFSimpleAdapter over dataList, then loadData shows the dialog and starts
 * ConsultListRunnable for the current pageIndex. mHandler appends each returned page to dataList,
 * removes the footer once the last page is reached and resets the footer's text and spinner. A
 * footer click moves to the next page and loads it; the other click target opens TalkActivity for
 * a new question.
 */
package com.calvivio.lndangzheng.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleAdapter;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.ConsultMainViewBinder;
import com.calvivio.lndangzheng.contant.infor;
import com.calvivio.lndangzheng.ninegrid.app.UINineBaseActivity;
import com.calvivio.lndangzheng.thread.ConsultListRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paged consult list of one expert field (extra "department"), like the list of
 * ProfressChatListFragment. A row opens its thread in TalkLogActivity; the question button starts a
 * new consult with this field in TalkActivity.
 */
public class consultSubList extends UINineBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Static, so it is shared by every instance; each request asks for 10 rows.
	 */
	static int pageSize = 10;
	/**
	 * Pages count from 1, and a footer click raises the value before the request is sent.
	 */
	int pageIndex = 1;
	/**
	 * Stays 0 until the first successful reply sets it.
	 */
	int totalPage = 0;
	String department;
	ListView listView;
	View footview;
	ProgressDialog pd = null;
	/**
	 * The adapter holds this same list, so pages are appended here and then notifyDataSetChanged
	 * is called; the list is never replaced.
	 */
	List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	ECFSimpleAdapter adapter = null;

	/**
	 * msg.obj is a Bundle with "totalpage" and a serializable "data" list, appended to dataList.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			if (msg.what == 0) {
				Bundle bundle = (Bundle) msg.obj;
				totalPage = bundle.getInt("totalpage");
				dataList.addAll((List<Map<String, Object>>) bundle.getSerializable("data"));
				// For example, with totalpage 3 the footer goes away when page 3 arrives; a reply
				// with totalpage 0 removes it after the first page, since 0 <= 1.
				if (totalPage <= pageIndex)
					listView.removeFooterView(footview);
				adapter.notifyDataSetChanged();
			}
			((TextView) footview.findViewById(R.id.tv_footview_tip)).setText("点击加载更多");
			footview.findViewById(R.id.probar_footview).setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultsublist);
		initHead(2);
		department = getIntent().getStringExtra("department");
		mTop_main_text.setText(department + "专家");
		findViewById(R.id.consultsublist_image_question).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.mylistview);
		// Inflated with no parent; the ListView supplies the layout params when it is added as a
		// footer.
		footview = getLayoutInflater().inflate(R.layout.listview_footview, null);
		footview.setOnClickListener(this);
		// The footer goes in before setAdapter and is removed once the last page is in.
		listView.addFooterView(footview);
		adapter = new ECFSimpleAdapter(mContext, dataList, R.layout.consultmain_listitem,
				new String[] { "content", "outcontent", "sendtime", "personname", "sendtime", "departmentname" },
				new int[] { R.id.consultmain_listitem_ask, R.id.consultmain_listitem_answer,
						R.id.consultmain_listitem_time, R.id.tv_ask_name, R.id.tv_ask_date,
						R.id.consultmain_listitem_department }, infor.sdFolderPath);
		adapter.setViewBinder(new ConsultMainViewBinder());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Created before loadData, which shows it.
		pd = new ProgressDialog(this);
		loadData();
	}

	private void loadData() {
		pd.show();
		// The loading layout is set after show, because the dialog installs its own layout when it
		// is first shown and would replace one set earlier.
		pd.setContentView(R.layout.loadingbar_p);
		new Thread(new ConsultListRunnable(department, pageIndex, pageSize, mContext, mHandler)).start();
	}

	@Override
	public void onClick(View v) {
		// The footer has its own click listener, so its clicks arrive here rather than in
		// onItemClick.
		if (v == footview) {
			pageIndex++;
			loadData();
			((TextView) footview.findViewById(R.id.tv_footview_tip)).setText("加载中...");
			footview.findViewById(R.id.probar_footview).setVisibility(View.VISIBLE);
		} else {
			Intent intent = new Intent(mContext, TalkActivity.class);
			intent.putExtra("department", department);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(mContext, TalkLogActivity.class);
		// pos indexes dataList directly, which holds because the list has no header view and the
		// footer comes after all data rows.
		intent.putExtra("consultid", dataList.get(pos).get("consultid").toString());
		startActivity(intent);
	}
}
