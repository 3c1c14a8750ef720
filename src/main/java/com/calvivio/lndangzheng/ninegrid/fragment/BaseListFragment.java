/*
 * Shows one news column as a pull-to-refresh list with an optional image gallery header, fed from
 * a content provider and refreshed from the network. initView builds the views from
 * onCreateViewSafe. onActivityCreated reads the column id and starts two cursor loaders: one for
 * list rows (type 1) and one for gallery rows (type 0). The first list load calls loadData, which
 * runs a ResRunnable on a new thread that reports back through the handler. Rows reach the
 * adapters only through the loaders; the handler only adjusts header, footer, dialog and refresh
 * state. page_index is shared by the footer click, refresh and the handler, and is sent with each
 * request.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.StorageUtils;
import com.olive.widget.RefreshListView.ScrollListView;
import com.olive.widget.gallery.MyGallery;
import com.olive.widget.gallery.TipPointView;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.NewsRadViewBinder;
import com.calvivio.lndangzheng.dao.BusinessDataBase;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.ninegrid.app.NewsRedActivity;
import com.calvivio.lndangzheng.thread.ResRunnable;
import com.calvivio.lndangzheng.utils.DZSettings;

public class BaseListFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener, ScrollListView.OnRefreshListener, View.OnClickListener {

	protected ScrollListView listview;
	protected View myView;
	protected View footView;
	protected View headView;
	// 顶层滚动视图
	protected MyGallery mGallery;
	protected TipPointView mTipPointView;
	protected TextView mTextViewTag;
	/**
	 * Wraps headView and carries the tag "head", which initView looks for so the header is added
	 * to the list only once when the view is built again.
	 */
	protected LinearLayout headParent;

	protected String classid;
	protected String classname;
	protected int isLun;
	/**
	 * 1-based page sent with every request. The footer click raises it, refresh resets it to 1,
	 * and an empty later page steps it back.
	 */
	public int page_index = 1;

	BusinessDataBase db;
	protected ProgressDialog progressDialog;
	protected ECFSimpleCursorAdapter listAdapter = null;
	protected ECFSimpleCursorAdapter mGalleryAdapter = null;
	protected DisplayMetrics dm;
	protected ResRunnable mNewsListRunnable;

	/**
	 * Both adapters get the value this field holds at the moment they are created, since they
	 * receive it in their constructors.
	 */
	String CachePath = "";

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The screen width measured here sizes the gallery and its images in initView and
		// initTopGalleryAdapter.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 如果没有创建布局，重新加载
		if (myView == null) {
			// 获得视图 填充布局
			myView = inflater.inflate(R.layout.listview_layout, container, false);
		}

		// 初始化 数据库
		db = BusinessDataBase.getInstance(getActivity());

		// ###########初始化UI
		initView();

		return myView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CachePath = StorageUtils.getOwnCacheDirectory(getActivity(), "/CachePath/").getPath();
		// menuId must be a decimal integer string, because initListLoader parses it to build the
		// loader ids; any other text throws NumberFormatException.
		classid = getArguments().getString("menuId");
		classname = getArguments().getString("columnname");

		System.out.println("-----isLun---" + isLun);
		System.out.println("-----columnname---" + classname);

		// 加载数据
		initDataLoad = true;
		initListLoader();
	}

	protected void loadData(boolean isShowDlg) {
		if (!checkNetwork()) {
			showToast(R.string.title_NoCon);
		} else {
			if (isShowDlg) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
				progressDialog.show();
				progressDialog.setContentView(R.layout.loadingbar_p);
			}

			// Only the newest runnable is kept in the field; the earlier one is told to stop
			// before the reference is replaced.
			if (mNewsListRunnable != null) {
				mNewsListRunnable.stop();
			}

			// Page size goes as "10" and the page as text, for example page 3 as "3". The
			// handler's dataCount % 10 check relies on this same page size.
			mNewsListRunnable = new ResRunnable(handler, getActivity().getApplicationContext(),
					CommonHelper.getMidNotSecret(getActivity()), DZSettings.getInstance().AREA_CODE, classid, "10",
					page_index + "");

			new Thread(mNewsListRunnable).start();
		}
	}

	/**
	 * Runs on the thread that created the fragment. what 0 carries a Bundle with dataHas and
	 * dataCount in obj; what -1 means nothing was received.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Bundle bundle;
			switch (msg.what) {
			case 0:
				bundle = (Bundle) msg.obj;
				// dataHas 2 shows the gallery header. Any other value on the first page removes
				// the header from the list and hides all its parts.
				if (bundle.getInt("dataHas") == 2) {
					headView.setVisibility(View.VISIBLE);
				} else if (page_index == 1) {
					if (listview != null && headView != null)
						listview.removeHeaderView(headView);
					if (mTextViewTag != null)
						mTextViewTag.setVisibility(View.GONE);
					if (mTipPointView != null)
						mTipPointView.setVisibility(View.GONE);
					if (mGallery != null)
						mGallery.setVisibility(View.GONE);
					if (headView != null)
						headView.setVisibility(View.GONE);
				}

				int dataCount = bundle.getInt("dataCount");
				// 处理底部加载进度条
				if (dataCount % 10 > 0) {
					if (listview.getFooterViewsCount() > 0) {
						listview.removeFooterView(footView);
					}
				} else {
					if (listview.getFooterViewsCount() == 0) {
						listview.addFooterView(footView);
					}
				}

				// The pull-to-refresh indicator is closed here only for page 1 with at least one
				// row.
				if (page_index == 1 && dataCount > 0) {
					listview.onRefreshComplete();
				}
				changeFootViewState(footView, false);

				break;
			case -1:
				showToast("未获取到相应数据");
				// A later page that brought nothing is asked again on the next tap.
				if (page_index > 1) {
					page_index--;
				}
				changeFootViewState(footView, false);
				if (listview != null && headView != null)
					listview.removeHeaderView(headView);
				if (mTextViewTag != null)
					mTextViewTag.setVisibility(View.GONE);
				if (mTipPointView != null)
					mTipPointView.setVisibility(View.GONE);
				if (mGallery != null)
					mGallery.setVisibility(View.GONE);
				if (headView != null)
					headView.setVisibility(View.GONE);
				break;

			}

		};
	};

	/**
	 * Must run after myView and dm are set. headView and headParent are reused if already built;
	 * the listeners and adapters are set again on every call.
	 */
	protected void initView() {
		listview = (ScrollListView) myView.findViewById(R.id.lv_standard_list);

		footView = getFootView();
		footView.setOnClickListener(this);

		if (headView == null) {
			headView = getActivity().getLayoutInflater().inflate(R.layout.top_gallery_head, null);
		}
		if (headParent == null) {
			headParent = new LinearLayout(getActivity());
			headParent.addView(headView);
			headParent.setTag("head");
		}

		mGallery = (MyGallery) headView.findViewById(R.id.gallery);

		mGallery.setAnimTimes(5000);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGallery.getLayoutParams();
		params.width = dm.widthPixels;
		// The gallery keeps a 1.6 aspect ratio, for example 1080 pixels wide gives 675 high.
		params.height = (int) (dm.widthPixels / 1.6);
		mGallery.setLayoutParams(params);

		mGalleryAdapter = initTopGalleryAdapter();
		mGallery.setAdapter(mGalleryAdapter);
		mTextViewTag = (TextView) headView.findViewById(R.id.text_tag);
		mTipPointView = (TipPointView) headView.findViewById(R.id.tippointview);

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				if (c != null && !c.isClosed() && c.getCount() != 0) {
					// The position is wrapped into the cursor's range, for example position 9 with
					// 4 rows selects row 1 for the caption and tip point.
					position = position % c.getCount();
					c.moveToPosition(position);
					mTextViewTag.setText(c.getString(c.getColumnIndex("resName")));
					mTipPointView.setCurrentPoint(position);
					mTipPointView.invalidate();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setOnItemClickListener(this);

		// 判断是否是轮播新闻
		isLun = getArguments().getInt("isLun", 0);
		// 如果没有Tag数据，就添加，代表未添加头

		if (listview.findViewWithTag("head") == null) {
			listview.addHeaderView(headParent);
		}

		// isLun comes from the arguments (default 0), and 1 shows the gallery header. The handler
		// can still hide it later depending on dataHas.
		if (isLun == 1) {
			headView.setVisibility(View.VISIBLE);
		} else {
			headView.setVisibility(View.GONE);
		}

		listview.setOnRefreshListener(this);
		// The adapter starts without a cursor; the list loader's onLoadFinished supplies one.
		listAdapter = initListAdapter();
		SimpleCursorAdapter.ViewBinder vb = getViewBinder();
		// A subclass can return null from getViewBinder to keep the adapter's default binding.
		if (vb != null) {
			listAdapter.setViewBinder(vb);
		}
		listview.setAdapter(listAdapter);
		listview.setOnItemClickListener(this);
	}

	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return new NewsRadViewBinder(getActivity().getApplicationContext());
	}

	boolean initDataLoad = false;

	protected void initListLoader() {
		// Loaders belong to the activity's LoaderManager and are keyed by the column id. So the
		// same column reuses an existing loader and its last cursor instead of building a new one.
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
						listAdapter.swapCursor(cursor);
						listAdapter.notifyDataSetChanged();
						if (initDataLoad) {
							initDataLoad = false;
							// An empty local cache loads with a blocking dialog. Cached rows are
							// shown at once while fresh data loads without a dialog.
							if (cursor == null || cursor.getCount() == 0) {
								loadData(true);
							} else {
								loadData(false);
							}
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> arg0) {
						listAdapter.swapCursor(null);
					}
				});

		// Adding 1000 gives the gallery loader of a column an id apart from that column's list
		// loader.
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
	 * Maps the four cursor columns to the row's image, title, time and description views. Image
	 * size comes from the logo dimension resources.
	 */
	protected ECFSimpleCursorAdapter initListAdapter() {
		int imgHeight, imgWidth;
		imgHeight = (int) getActivity().getResources().getDimension(R.dimen.res_logo_height);
		imgWidth = (int) getActivity().getResources().getDimension(R.dimen.res_logo_width);
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(getActivity(), R.layout.yx_list_item, null,
				new String[] { "imgUrl", "resName", "publishDate", "description" },
				new int[] { R.id.iv_listitem_cinema_movieshowing, R.id.text_list_title, R.id.txt_list_time,
						R.id.txt_list_desc }, 2, CachePath, true,
				imgWidth, imgHeight);
		return adapter;
	}

	protected ECFSimpleCursorAdapter initTopGalleryAdapter() {
		// The images get the same width and height as the gallery itself, the screen width and
		// width / 1.6.
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(getActivity(), R.layout.gallery_image, null,
				new String[] { "imgUrl" }, new int[] { R.id.childImg },
				2, CachePath, true, dm.widthPixels,
				(int) (dm.widthPixels / 1.6));
		return adapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		// The footer asks for the next page, and its state is switched to loading. Offline no page
		// is asked, so both stay.
		if (checkNetwork()) {
			page_index++;
			changeFootViewState(footView, true);
		}
		loadData(false);
	}

	@Override
	public void onRefresh() {
		page_index = 1;
		loadData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, final int position, long id) {
		ItemClick(arg0, view, position, id);
	}

	/**
	 * Opens NewsRedActivity for the tapped item. types "0" marks a gallery item and "1" a list
	 * item; any other source keeps "1" and the raw position.
	 */
	protected void ItemClick(AdapterView<?> arg0, View view, int position, long id) {
		Intent intent;
		String type = "1";
		switch (arg0.getId()) {

		case R.id.gallery:
			type = "0";
			break;

		case R.id.lv_standard_list:
			type = "1";
			// List positions count the header views, so with one header the first news row at
			// position 1 becomes index 0.
			position = position - listview.getHeaderViewsCount();
			break;

		default:
			break;
		}
		intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "99");
		bundle.putString("types", type);
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		// Request code -1 means no result is expected back.
		getActivity().startActivityFromFragment(mFragment, intent, -1);

	}

}
