/*
 * Lists feedback mail records from the feedback URI of MailContentProvider, and keeps them current
 * through both a CursorLoader and a ContentObserver that swap fresh cursors into the same adapter.
 * When the first load of a fragment instance finishes, it starts a network fetch: a MailRunnable
 * runs on a new thread and reports back through handler. The dialog only appears when the local
 * list is empty. Message 0 carries the number of rows fetched, which decides whether the load-more
 * footer stays. page_index, classid and footView are inherited from BaseListFragment.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.ProgressDialog;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.olive.widget.RefreshListView.ScrollListView;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.adapter.GovernmentEmailAdapter;
import com.calvivio.lndangzheng.dao.MailContentProvider;
import com.calvivio.lndangzheng.ninegrid.app.NewsListActivity;
import com.calvivio.lndangzheng.ninegrid.app.UINineBaseActivity;
import com.calvivio.lndangzheng.thread.MailRunnable;
import com.calvivio.lndangzheng.utils.DZSettings;

/**
 * 意见征集 页面
 * 
 */
public class OpinionActionFragment extends BaseListFragment {
	private DisplayMetrics dm;
	private ScrollListView listview;
	private View myView;
	// 查询出的数据源
	private Cursor mCursor;
	// 适配器
	private GovernmentEmailAdapter listAdapter = null;
	private MailObserver mailObserver;
	private ProgressDialog progressDialog;
	private MailRunnable runnable;
	// 首次加载完成后是否需要请求网络数据
	boolean initDataLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set once per fragment instance, so only the first onLoadFinished after creation triggers
		// a network fetch; a recreated view sees the flag already cleared.
		initDataLoad = true;
	}

	@Override
	protected void initListLoader() {
		// The loader id is classid parsed as an int, so a non-numeric classid throws
		// NumberFormatException; initLoader on the activity's manager reuses an existing loader
		// with that id instead of creating a new one.
		getActivity().getSupportLoaderManager().initLoader(
				Integer.parseInt(classid), null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						CursorLoader cursorLoader = new CursorLoader(
								getActivity(),
								MailContentProvider.FeedBack_CONTENT_URI, null,
								null, null, null);
						return cursorLoader;
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor cursor) {
						listAdapter.swapCursor(cursor);
						listAdapter.notifyDataSetChanged();

						// The flag is cleared before calling loadData, so later cursor reloads
						// caused by inserts do not start further fetches.
						if (initDataLoad) {
							initDataLoad = false;
							// An empty or missing local cursor shows the progress dialog while
							// fetching; a cursor with rows fetches quietly in the background.
							if (cursor == null || cursor.getCount() == 0) {
								loadData(true);
							} else {
								loadData(false);
							}
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
						// It is crucial to null out the old cursor in the
						// cursor adapter.
						// Trying to access the closed cursor later on will
						// trigger a crash.
						listAdapter.swapCursor(null);
					}
				});
	}

	@Override
	protected void initView() {
		// Relies on myView having been inflated first in onCreateViewSafe.
		listview = (ScrollListView) myView.findViewById(R.id.lv_standard_list);
		listview.setOnRefreshListener(this);
		footView = getFootView();
		footView.setOnClickListener(this);
		// 查询数据游标
		mCursor = getActivity().getContentResolver().query(
				MailContentProvider.FeedBack_CONTENT_URI, null, null, null,
				null);

		((UINineBaseActivity) getActivity()).initHead(4);

		// The adapter starts with a synchronous query on the UI thread; the loader and the
		// observer later replace this cursor through swapCursor.
		listAdapter = new GovernmentEmailAdapter(getActivity(), mCursor);

		listview.setAdapter(listAdapter);
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 is what makes the handler call onRefreshComplete when the result
		// arrives.
		page_index = 1;
		loadData(true);
	}

	@Override
	public void loadData(boolean isShowDlg) {
		if (!(checkNetwork())) {
			showToast(R.string.title_NoCon);
		} else {
			if (isShowDlg) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
				progressDialog.show();
				progressDialog.setContentView(R.layout.loadingbar_p);
			}

			// The previous runnable is told to stop before the field is replaced, so the handler
			// is only expected to hear from the newest request.
			if (runnable != null) {
				runnable.stop();
			}

			// With isMine set, the request carries the device IMEI and a final flag of 0;
			// otherwise it carries an empty id and 1. The page size 10 matches the threshold
			// checked in handler.
			if (NewsListActivity.isMine) {
				runnable = new MailRunnable(handler, getActivity(), Contant.IMEI,
						DZSettings.getInstance().AREA_CODE, page_index, 10, -1, 0);
			} else {
				runnable = new MailRunnable(handler, getActivity(), "", 
						DZSettings.getInstance().AREA_CODE, page_index, 10, -1, 1);
			}
			new Thread(runnable).start();
		}
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 注册监听器: once per fragment, as a recreated view keeps the observer already registered.
		if (mailObserver == null) {
			// The Handler is created on the UI thread here, so onChange is delivered there and may
			// touch the adapter directly.
			mailObserver = new MailObserver(new Handler());

			getActivity().getContentResolver().registerContentObserver(
					MailContentProvider.FeedBack_CONTENT_URI, true, mailObserver);
		}
		// The inflated view is kept across view recreation, but initView still runs each time,
		// requerying and building a new adapter.
		if (myView == null) {
			myView = inflater.inflate(R.layout.listview_layout, container, false);
		}

		initView();

		return myView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the one-time registration in onCreateViewSafe.
		getActivity().getContentResolver().unregisterContentObserver(mailObserver);
	}

	// 邮箱监听类
	class MailObserver extends ContentObserver {

		public MailObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 查询数据游标
			mCursor = getActivity().getContentResolver().query(
					MailContentProvider.FeedBack_CONTENT_URI, null, null, null, null);

			// Runs on every change notification for the URI or any descendant URI (registered with
			// notifyForDescendants true), requerying everything and redrawing.
			listAdapter.swapCursor(mCursor);
			listAdapter.notifyDataSetChanged();
		}
	}

	// 消息处理，更新UI
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message ends the loading dialog, whatever its what value.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// 意见反馈结果信息
			case 0:
				// msg.obj holds the fetched row count. For example, 7 is less than a full page of
				// 10, so the footer is removed; 10 means more may exist, so the footer is added if
				// it is absent.
				if ((Integer) msg.obj<10) { //无更多数据了
					if (listview.getFooterViewsCount() > 0) {
						listview.removeFooterView(footView);
					}
				} else {
					if (listview.getFooterViewsCount() == 0) {
						listview.addFooterView(footView);
					}
				}

				// Only a first-page result closes the pull-to-refresh header.
				if (page_index == 1) {
					listview.onRefreshComplete();
				}
				// 恢复footview默认状态
				changeFootViewState(footView, false);

				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			default:
				break;
			}
		}
	};
}
