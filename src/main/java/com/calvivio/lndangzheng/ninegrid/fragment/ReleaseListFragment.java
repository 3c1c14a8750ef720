/*
 * Lists the user's own released entries with paging and pull-to-refresh. loadData builds a query
 * URL from the device id, the ident argument, the page index and the page size, then starts a
 * SimpleDataListRunnable on a new thread. The reply comes back to mHandler, which hides the
 * progress dialog and passes it to UIUpdate. UIUpdate parses the "datelist" array into two
 * parallel lists: titles for the adapter and AgroInfo objects for clicks. onItemClick opens
 * AgroDetailActivity with the tapped entry.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.olive.tools.HttpUtility;
import com.olive.tools.android.CommonHelper;
import com.olive.widget.RefreshListView.ScrollListView;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.entity.AgroInfo;
import com.calvivio.lndangzheng.ninegrid.app.AgroDetailActivity;
import com.calvivio.lndangzheng.thread.SimpleDataListRunnable;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseListFragment extends BaseScrollListFragment implements
		AdapterView.OnItemClickListener {

	private ArrayAdapter<Spanned> adapter;
	private List<Spanned> releasedList = new ArrayList<Spanned>();
	private static String url;
	private static final int ISSUED = 0;
	private static final int JSON_EXCEPTION = 9;
	/**
	 * Kept index-aligned with releasedList: entry i here is the AgroInfo behind title i, which
	 * onItemClick relies on.
	 */
	private List<AgroInfo> ags = new ArrayList<AgroInfo>();
	private AgroInfo agroInfo;
	private View myView;

	private int isCheck = -1;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is backed by releasedList itself, so UIUpdate only has to change that list
		// and call notifyDataSetChanged.
		adapter = new ArrayAdapter<Spanned>(getActivity(),
				R.layout.text_view, releasedList);
		// The ident argument becomes the IsCheck query value; the fragment must have an arguments
		// bundle or this throws.
		isCheck = getArguments().getInt("ident");
		Log.i(">>", "getArguments:ident" + getArguments().getInt("ident"));
	}

	@Override
	public View onCreateViewSafe(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is created again, but the list is
		// rewired and loadData is called every time.
		if (myView == null) {
			myView = inflater.inflate(R.layout.listview_layout,
				container, false);
		}
		mScrollListView = (ScrollListView) myView.findViewById(R.id.lv_standard_list);
		mScrollListView.setAdapter(adapter);
		mScrollListView.setOnItemClickListener(this);
		mScrollListView.setOnRefreshListener(this);
		loadData(page_index, isLoadMore);
		return myView;
	}

	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that created the fragment rather than on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			isShowDialog = false;
			hideProgressDialog();
			UIUpdate(msg);
		}
	};

	private void UIUpdate(final Message msg) {
		JSONArray jsonArr = null;
		try {
			// A null or empty reply shows the failure toast and stops. A reply that is not valid
			// JSON or lacks "datelist" leaves jsonArr null, so the lists stay unchanged.
			if (null == msg.obj || ((String) msg.obj).length() == 0) {
				showToast("请求失败！");
				return;
			}
			jsonArr = new JSONObject((String) msg.obj).getJSONArray("datelist");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonArr != null) {
			switch (msg.what) {
			case ISSUED:
				int oldSize = 0;
				// A fresh load (isLoadMore false) empties both lists so oldSize becomes 0; a
				// load-more keeps them and appends.
				if (isLoadMore == false) {
					releasedList.clear();
					ags.clear();
				}
				oldSize = releasedList.size();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.optJSONObject(i);
					AgroInfo agroInfo = new AgroInfo(obj.optString("Title"),
							obj.optString("Contents"), obj.optString("SendName"),
							obj.optString("InsertDate"));
					releasedList.add(Html.fromHtml(obj.optString("Title")));
					ags.add(agroInfo);
				}
				adapter.notifyDataSetChanged();
				// Passes the new total and the count just added; for example, with 10 rows shown
				// and a load-more returning 10, it gets 20 and 10, along with pageSize.
				handlerListHeaderAndFooter(releasedList.size(),
						releasedList.size() - oldSize, pageSize, 0);
				break;
			case JSON_EXCEPTION:
				showToast("数据解析异常！请重试");
				break;
			}
		}
	}

	@Override
	protected void loadData(final int page_index, final Boolean isLoadMore) {
		if (!HttpUtility.isNetwork(getActivity())) {
			showToast("请您先连接网路");
		} else {
			isShowDialog = true;
			// The dialog is shown only while the fragment is visible; the handler resets
			// isShowDialog once a reply arrives.
			if (isShowDialog && isVisibleToUser) {
				showProgressDialog();
			}
			new Thread(new SimpleDataListRunnable(getUrl(page_index), mHandler,
					ISSUED)).start();
		}
	}

	private String getUrl(final int page_index) {
		// KeyWord is sent empty and Stype is fixed at -1. The trailing t parameter is the current
		// time in milliseconds, so each request URL differs.
		url = HttpHelper.URL_my_release + "?Imei=" + CommonHelper.getMidNotSecret(getActivity())
				+ "&KeyWord=" + "&Stype=-1" + "&IsCheck="
				+ isCheck + "&Pageindex=" + page_index + "&Count=" + pageSize + "&t="
				+ System.currentTimeMillis();
		Log.i(">>", "个人中心URL：" + url);
		return url;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Position is shifted down by one before indexing ags, so list row 1 opens ags[0]. The
		// fragment's own arguments bundle is reused and gains the GQ entry and typeid 95 before it
		// is sent.
		agroInfo = ags.get(position - 1);
		Bundle bundle = getArguments();
		bundle.putSerializable("GQ", agroInfo);
		bundle.putString("typeid", "95");
		Intent intent = new Intent(getActivity(), AgroDetailActivity.class);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}

}
