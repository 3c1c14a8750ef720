/*
 * Shows a paged list of consultations and a grid of department types, each filled by a worker
 * thread whose result returns through a Handler. initView wires the views and starts both loads,
 * which share one progress dialog. mHandler replaces or appends a page in dataList, and a click on
 * the footer advances pageIndex and requests the next page. pHandler swaps the grid's data.
 * Clicking a row or a grid cell opens a detail or department screen, and a toggle row shows or
 * hides the grid.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleAdapter;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.activity.MyConsults;
import com.calvivio.lndangzheng.activity.TalkLogActivity;
import com.calvivio.lndangzheng.activity.consultSubList;
import com.calvivio.lndangzheng.adapter.ConsultMainViewBinder;
import com.calvivio.lndangzheng.adapter.TypeAdapter;
import com.calvivio.lndangzheng.contant.infor;
import com.calvivio.lndangzheng.thread.ConsultListRunnable;
import com.calvivio.lndangzheng.thread.LoadProfressTypeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfressChatListFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,View.OnClickListener {
	/**
	 * Before a new page load starts, the previous worker is stopped and replaced.
	 */
	ConsultListRunnable mConsultListRunnable = null;
	LoadProfressTypeRunnable runnable = null;
	static int pageSize = 10;
	/**
	 * Counts from 1; when page 1 arrives, dataList is cleared before the rows are added.
	 */
	int pageIndex = 1;
	protected ListView listView;
	protected ProgressDialog pd = null;
	/**
	 * Set from each consultation response and compared with pageIndex to decide whether the footer
	 * stays.
	 */
	int totalPage = 0;
	List<Map<String, Object>> dataList = null;
	List<Map<String, Object>> mdataList = null;
	ECFSimpleAdapter adapter = null;
	TypeAdapter madapter = null;
	protected View footview;
	private View myView;
	private GridView profressertype;
	private ImageView image_arrow;
	private LinearLayout selectProfressType;
	protected boolean isScroll = false;
	/**
	 * Receives the department types as a list in msg.obj when what is 0; the shared dialog is
	 * dismissed by whichever load answers first.
	 */
	private Handler pHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (msg.what == 0) {
				List<Map<String, Object>> tmpList = (List<Map<String, Object>>) msg.obj;
				if (mdataList != null)
					mdataList.clear();
				mdataList = tmpList;
				System.out.println("dataList:" + mdataList);
				// A fresh adapter is built for each result, so the grid and the click listener
				// both index the list just received.
				madapter = new TypeAdapter(getActivity(), mdataList);
				profressertype.setAdapter(madapter);
				madapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * When what is 0, msg.obj is a Bundle holding an int "totalpage" and a serializable list under
	 * "data".
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (msg.what == 0) {
				Bundle bundle = (Bundle) msg.obj;
				totalPage = bundle.getInt("totalpage");
				List<Map<String, Object>> tmpList = (List<Map<String, Object>>) bundle
						.getSerializable("data");
				// Page 1 replaces the list and later pages append to it; for example, page 2 with
				// 10 rows grows dataList from 10 rows to 20.
				if (pageIndex == 1)
					dataList.clear();
				for (int i = 0; i < tmpList.size(); i++)
					dataList.add(tmpList.get(i));
				// The first result creates the adapter; each key maps to the view id at the same
				// index, and "sendtime" feeds two views.
				if (adapter == null) {
					System.out.println("dataList:" + dataList);
					adapter = new ECFSimpleAdapter(getActivity(), dataList,
							R.layout.consultmain_listitem, new String[] {
									"content", "outcontent", "sendtime",
									"personname", "sendtime","departmentname" },
							new int[] {
									R.id.consultmain_listitem_ask,
									R.id.consultmain_listitem_answer,
									R.id.consultmain_listitem_time,
									R.id.tv_ask_name,
									R.id.tv_ask_date,
									R.id.consultmain_listitem_department},infor.sdFolderPath);
					// The footer is added only while more pages remain (for example totalPage 3
					// and pageIndex 1), and it is added before setAdapter.
					if (totalPage > pageIndex) {
						listView.addFooterView(footview);
						isScroll = true;
					} else {
						isScroll = false;
					}
					adapter.setViewBinder(new ConsultMainViewBinder());
					listView.setAdapter(adapter);
				} else {
					// Once the last page arrives, the footer is removed; in every case its text
					// returns to the idle state.
					if (totalPage == pageIndex) {
						if (listView.getFooterViewsCount() > 0)
							listView.removeFooterView(footview);
					}
					changeFootViewState(footview, false);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so initView and its loads run only
		// once. pageIndex is reset to 1 with them, so it keeps counting the pages of the kept list.
		if (myView == null) {
			myView = inflater.inflate(R.layout.profresslist, container, false);
			pageIndex = 1;
			initView();
		}
		return myView;
	}

	/**
	 * The lists, adapters, dialog and footer are all created before the two loads start, because
	 * both handlers use pd and the lists.
	 */
	public void initView() {
		image_arrow = (ImageView) myView.findViewById(R.id.image_arrow);
		listView = (ListView) myView.findViewById(R.id.mylistview);
		profressertype = (GridView) myView.findViewById(R.id.profressertype);
		profressertype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent intent = new Intent(getActivity(),consultSubList.class);
				// The cell position indexes mdataList, and its "MenuName" is passed on as
				// "department".
				intent.putExtra("department",mdataList.get(arg2).get("MenuName").toString());
				startActivity(intent);
			}
		});
		selectProfressType = (LinearLayout) myView
				.findViewById(R.id.select_profressertype);
		mdataList = new ArrayList<Map<String, Object>>();
		dataList = new ArrayList<Map<String, Object>>();
		madapter = new TypeAdapter(getActivity(), mdataList);
		profressertype.setAdapter(madapter);
		// Starting at tag 0 means the first click shows the grid.
		selectProfressType.setTag(Integer.valueOf(0));
		selectProfressType.setOnClickListener(this);
		pd = new ProgressDialog(getActivity());
		pd.setIndeterminate(false);
		pd.setCancelable(true);
		footview = getActivity().getLayoutInflater().inflate(
				R.layout.listview_footview, null);
		// onClick matches this tag to load the next page.
		footview.setTag("NoEnabled");
		footview.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// Both loads start together and show the same dialog.
		loadData();
		loadProfressTypeData();
	}

	/**
	 * Stops any earlier type loader, then starts a new thread whose result goes to pHandler.
	 */
	private void loadProfressTypeData() {
		pd.show();
		// Replaces the dialog's content with the custom loading layout after it is shown.
		pd.setContentView(R.layout.loadingbar_p);
		if (runnable != null) {
			runnable.stop();
			runnable = null;
		}
		runnable = new LoadProfressTypeRunnable(pHandler);
		new Thread(runnable).start();
	}

	private void loadData() {
		pd.show();
		pd.setContentView(R.layout.loadingbar_p);
		if (mConsultListRunnable != null) {
			mConsultListRunnable.stop();
			mConsultListRunnable = null;
		}
		// pageIndex and pageSize select the page; the result goes to mHandler.
		mConsultListRunnable = new ConsultListRunnable("", pageIndex, pageSize,getActivity(), mHandler);
		new Thread(mConsultListRunnable).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() ==R.id.select_profressertype) {
			// tag 0: type grid hidden, tag 1: type grid shown
			switch (Integer.parseInt(v.getTag().toString())) {
				case 0:
					v.setTag(Integer.valueOf(1));
					profressertype.setVisibility(View.VISIBLE);
					image_arrow.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_arrow_down));
					break;
				case 1:
					v.setTag(Integer.valueOf(0));
					profressertype.setVisibility(View.GONE);
					image_arrow.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_arrow_up));
					break;

			}

		}else {
			// Views other than the toggle are routed by their string tag: one fixed text opens
			// MyConsults, "NoEnabled" loads more, and any other tag is taken as a department name.
			if (v.getTag().toString().equals("我的提问")) {
				Intent intent = new Intent(getActivity(), MyConsults.class);
				intent.putExtra("department",v.getTag().toString());
				startActivity(intent);
			}else if (v.getTag().toString().equals("NoEnabled")) {
				// pageIndex advances before the load, and the footer shows its loading state until
				// mHandler resets it.
				pageIndex++;
				loadData();
				changeFootViewState(footview, true);
			} else {
				Intent intent = new Intent(getActivity(), consultSubList.class);
				intent.putExtra("department",v.getTag().toString());
				startActivity(intent);
			}
		}
	}

	/**
	 * Scrolling triggers nothing; the next page is fetched only through the footer click.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Row positions line up with dataList indexes because no header view is added; the footer has
	 * its own click listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {

		Intent intent = new Intent(getActivity(), TalkLogActivity.class);
		intent.putExtra("consultid", dataList.get(pos).get("consultid")
				.toString());
		startActivity(intent);
	}

	/**
	 * Loading shows the progress bar with the loading text; otherwise the bar is hidden and the
	 * tap-to-load text returns.
	 */
	public void changeFootViewState(View footView, boolean isloading) {
		TextView textView = (TextView) footView
				.findViewById(R.id.tv_footview_tip);
		ProgressBar progressBar = (ProgressBar) footView
				.findViewById(R.id.probar_footview);
		if (isloading) {
			// loading
			textView.setText("加载中...");
			progressBar.setVisibility(View.VISIBLE);
		} else {
			// loading finish
			textView.setText("点击加载更多");
			progressBar.setVisibility(View.GONE);
		}
	}
}
