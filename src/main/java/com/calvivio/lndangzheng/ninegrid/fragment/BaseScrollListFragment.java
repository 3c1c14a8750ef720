/*
 * Abstract base for list fragments that page through network data. It wires the footer,
 * pull-to-refresh and two cursor loaders, while subclasses supply loadData; the list view, the
 * adapters and classid are not assigned here. The footer click and refresh set page_index and
 * isLoadMore, then call loadData. When a request finishes, the subclass calls
 * handlerListHeaderAndFooter or hideProgressDialog to close the dialog, adjust the footer and end
 * the refresh. List rows (type 1) and gallery rows (type 0) come from the provider through the
 * loaders, which only swap cursors and never start a request.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.widget.RefreshListView.ScrollListView;
import com.olive.widget.gallery.MyGallery;
import com.olive.widget.gallery.TipPointView;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.thread.ResRunnable;

public abstract class BaseScrollListFragment extends BaseFragment implements ScrollListView.OnRefreshListener,
		View.OnClickListener {

	protected ResRunnable mNewsListRunnable;

	protected ScrollListView mScrollListView;

	// 滚动视图
	protected MyGallery mGallery;

	protected TipPointView mTipPointView;

	protected TextView mTextViewTag;

	protected String classid;

	protected String classname;

	protected View myView;

	protected View footView;

	protected View headView;

	protected ProgressDialog progressDialog;

	protected ECFSimpleCursorAdapter listAdapter = null;

	protected ECFSimpleCursorAdapter mGalleryAdapter = null;

	protected DisplayMetrics dm;

	protected int page_index = 1;

	protected final static int pageSize = 10;

	/**
	 * Holds the last value passed to setUserVisibleHint.
	 */
	protected boolean isVisibleToUser;

	// 加载下一页数据
	protected boolean isLoadMore;

	// 是否显示对话框
	protected boolean isShowDialog;

	protected boolean isSearch;

	// 缓存目录
	String CachePath = "";

	/**
	 * initView runs before any view exists, so only the footer, which needs no layout, is built
	 * here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	protected void initView() {
		footView = getFootView();
		footView.setOnClickListener(this);
	}

	protected void initListLoader() {
		// Same id scheme as the list fragment: classid parsed as an int for list rows, plus 1000
		// for gallery rows. classid must be set and numeric before this call.
		getActivity().getSupportLoaderManager().initLoader(Integer.parseInt(classid), null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
						CursorLoader cursorLoader = new CursorLoader(getActivity(), DZContentProvider.RES_URI, null,
								"menuId= ? and type = 1", new String[] { classid }, null);

						return cursorLoader;
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
						// Only redraws; unlike BaseListFragment, no first load is started from
						// here, so the subclass has to call loadData itself.
						listAdapter.swapCursor(cursor);
						listAdapter.notifyDataSetChanged();
					}

					@Override
					public void onLoaderReset(Loader<Cursor> arg0) {
						listAdapter.swapCursor(null);
					}
				});

		getActivity().getSupportLoaderManager().initLoader(Integer.parseInt(classid) + 1000, null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
						CursorLoader cursorLoader = new CursorLoader(getActivity(), DZContentProvider.RES_URI, null,
								"menuId= ? and type = 0", new String[] { classid }, null);

						return cursorLoader;
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
						mGalleryAdapter.swapCursor(cursor);
						mGalleryAdapter.notifyDataSetChanged();

					}

					@Override
					public void onLoaderReset(Loader<Cursor> arg0) {
						mGalleryAdapter.swapCursor(null);
					}
				});
	}

	/**
	 * pageIndex is 1-based. isLoadMore is true when called from the footer and false when called
	 * from refresh.
	 */
	protected abstract void loadData(int pageIndex, Boolean isLoadMore);

	@Override
	public void onClick(View v) {
		// The page advances before loadData sees it, for example page 2 asks for 3. Only the first
		// handler overload steps it back on an empty result.
		page_index++;
		isLoadMore = true;
		loadData(page_index, isLoadMore);
		changeFootViewState(footView, true);
	}

	@Override
	public void onRefresh() {
		page_index = 1;
		isLoadMore = false;
		loadData(page_index, isLoadMore);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
	}

	// 显示进度条
	protected void showProgressDialog() {
		// 加载进度框
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setContentView(R.layout.loadingbar_p);
	}

	// 隐藏进度条 如果是刷新则 需要 隐藏状态
	protected void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Page 1 is the refresh case, so the pull-to-refresh indicator is also closed;
		// mScrollListView must be set by then.
		if (page_index == 1) {
			mScrollListView.onRefreshComplete();
		}
	}

	/**
	 * ident 0 = success, -1 = no data (a later page is stepped back), 1 = only redraw the list.
	 * With page_size 10 the footer stays for 20 rows when dataSizeDiffer is 10. It is removed for
	 * 23 rows, for 0 rows, or when dataSizeDiffer is 0. isSearch blocks adding the footer and is
	 * cleared after each success.
	 */
	protected void handlerListHeaderAndFooter(int dataSize, int dataSizeDiffer, int page_size, int ident) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (ident) {
		case 0:
			if (dataSize % page_size > 0 || dataSizeDiffer == 0 || dataSize == 0) {
				if (mScrollListView.getFooterViewsCount() > 0) {
					mScrollListView.removeFooterView(footView);
				}
			} else {
				if (mScrollListView.getFooterViewsCount() == 0 && !isSearch) {
					mScrollListView.addFooterView(footView);
				}
			}
			if (page_index == 1) {
				mScrollListView.onRefreshComplete();
			}
			isSearch = false;
			changeFootViewState(footView, false);
			break;
		case -1:
			showToast("未获取到相应数据");
			// A later page that brought nothing is asked again next time; page 1 ends the refresh.
			if (page_index > 1) {
				page_index--;
			} else {
				mScrollListView.onRefreshComplete();
			}
			changeFootViewState(footView, false);
			// The rows are redrawn from the current cursor even though no new data came.
			listAdapter.notifyDataSetChanged();
			break;
		case 1:// 刷新列表的请求
			listAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Same as above, but the page_index argument, not the field, decides whether the refresh
	 * indicator is closed, and no page is stepped back.
	 */
	protected void handlerListHeaderAndFooter(int page_index, int dataSize, int dataSizeDiffer, int page_size,
			int ident) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (ident) {
		case 0:
			if (dataSize % page_size > 0 || dataSizeDiffer == 0 || dataSize == 0) {
				if (mScrollListView.getFooterViewsCount() > 0) {
					mScrollListView.removeFooterView(footView);
				}
			} else {
				if (mScrollListView.getFooterViewsCount() == 0 && !isSearch) {
					mScrollListView.addFooterView(footView);
				}
			}
			// This page_index is the parameter, which hides the field of the same name.
			if (page_index == 1) {
				mScrollListView.onRefreshComplete();
			}
			isSearch = false;
			changeFootViewState(footView, false);
			break;
		case -1:
			showToast("未获取到相应数据");
			if (page_index == 1) {
				mScrollListView.onRefreshComplete();
			}
			changeFootViewState(footView, false);
			listAdapter.notifyDataSetChanged();
			break;
		case 1:// 刷新列表的请求
			listAdapter.notifyDataSetChanged();
			break;
		}
	}
}
