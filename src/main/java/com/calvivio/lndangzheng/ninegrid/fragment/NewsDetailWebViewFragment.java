/*
 * Shows one news item at a time from a content-provider cursor, in one of two WebViews held by a
 * ViewFlipper, so a page turn can slide the new item in while the old one slides out.
 * onActivityCreated queries the rows matching the menuId and type arguments, marks the starting
 * row read and binds it. toNextPage and toPrevPage move the shared cursor and flip show1, which
 * decides the WebView that the next bindData fills. Both WebViews load the same static HTML
 * template, and each is given a MyJavaScript bridge that reads title, author, date and body from
 * the cursor's current row. Flings, arrow taps, the error panel and the font-size dialog all end
 * in bindData.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.olive.commonframework.util.ActivityManager;
import com.olive.component.analytics.AnalyticsAgent;
import com.olive.tools.FileUtility;
import com.olive.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.dao.BusinessDataBase;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.utils.BehaviorInfoHelper;

public class NewsDetailWebViewFragment extends BaseFragment implements View.OnClickListener,
		GestureDetector.OnGestureListener {
	private View myview;
	/**
	 * Row index of the item on screen. It starts from the "index" argument, and the paging methods
	 * keep it equal to the cursor position.
	 */
	int mCurrentPos = 0;
	/**
	 * True when the next bindData fills mDetail1. It is toggled just before each page turn, so the
	 * hidden page gets the new item while the visible one stays untouched during the animation.
	 */
	boolean show1 = true;
	WebView mDetail1, mDetail2;
	LinearLayout mLoading1, mLoading2,mLoadingError;
	int fontsize;

	MyJavaScript javaScript1, javaScript2;
	/**
	 * Shared by both bridges and the paging methods. It is opened in onActivityCreated and closed
	 * in onDestroy.
	 */
	Cursor mCursor = null;
	/**
	 * Template read once for the class and loaded unchanged for every item; only the cursor row
	 * the bridge points at differs between items.
	 */
	static String html = null;
	String mClassId = null;

	ViewFlipper mViewFlipper;

/**
 * The bundle is read in onActivityCreated for "menuId", an optional "type" and "index".
 */
public static NewsDetailWebViewFragment newInstance(Bundle bundle)
{
	NewsDetailWebViewFragment f =new NewsDetailWebViewFragment();
			f.setArguments(bundle);
		return f;
}

	static {
		// Runs when the class loads, so ActivityManager must already hold the application context
		// by then.
		if (html == null) {
			html = FileUtility.readStringfromFile(
					FileUtility.getAssetsFileStream(
							ActivityManager.getInstance()
									.getApplicationContext(), "newspage.html"),
					"utf-8");
		}
	}

	@Override
	public void onResume() {
	    super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
			mClassId = getArguments().getString("menuId");
			String type;
			// A missing or empty "type" argument falls back to "1".
			if(getArguments().getString("type") != null && !getArguments().getString("type").equals("")){
				type = getArguments().getString("type");
			}else{
				type = "1";
			}
		// The sort order is null, so the provider's default order decides which row "index" points
		// to.
		mCursor = getActivity().getContentResolver().query(DZContentProvider.RES_URI, null,
				"menuId"+" = ?  and "+"type" +" =?" , new String[] { mClassId ,type},
				null);
		mCurrentPos = getArguments().getInt("index");
		// A negative or out-of-range index binds nothing and marks nothing as read.
		if (mCursor.moveToPosition(mCurrentPos)) {
			// 修改资讯的状态为已读写入数据库
				BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
				db.addNewsReadState(mCursor.getString(mCursor.getColumnIndex("resId")), mClassId);
				db.close();
			// Observers registered on RES_URI are told the data changed, so lists built on this
			// resource can refresh and show the new read state.
			getActivity().getContentResolver().notifyChange(DZContentProvider.RES_URI,
					null);
			// show1 is still true here, so the first item goes into mDetail1.
			bindData(mCursor);
		
		}
	}

	// 手势识别
	private GestureDetector detector1, detector2;

	
	// 触屏响应
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Gestures that move more than 120 px vertically are ignored so reading scrolls don't turn
		// pages. Otherwise a leftward drag of over 80 px (x from 300 to 200 gives 100) goes to the
		// next item, and a rightward drag of over 80 px goes back. Returning false lets the
		// WebView keep handling the touch.
		if ((int) Math.abs(e1.getY() - e2.getY()) > 120) {
		} else {
			if (e1.getX() - e2.getX() > 80) {
				toNextPage();
			} else if ((e1.getX() - e2.getX() < -80)) {
				toPrevPage();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The bridges still hold this cursor; their getters that check isClosed return "" after it
		// is closed.
		if (mCursor != null) {
			mCursor.close();
		}
		System.gc();
	}

	@Override
	public void onClick(View v) {
		// The left arrow advances and the right arrow goes back, the same as a left or right
		// fling.
		switch (v.getId()) {
		case R.id.slide_to_left:
			toNextPage();
			break;
		case R.id.slide_to_right:
			toPrevPage();
			break;
		default:
			break;
		}
	}

	/**
	 * 前翻一页
	 */
	private void toNextPage() {
		mPageLeft.clearFocus();
		// The position is advanced first and restored if the cursor has no such row, so
		// mCurrentPos and the cursor always stay on a valid row.
		mCurrentPos++;
		if (mCursor.moveToPosition(mCurrentPos) == false) {
			Toast.makeText(getActivity(),
					R.string.newspage_endlist,
					Toast.LENGTH_SHORT).show();
			mCurrentPos--;
			mCursor.moveToPosition(mCurrentPos);
		} else {
			mCursor.moveToPosition(mCurrentPos);
			// Only two WebViews alternate, so show1 must toggle exactly once per successful turn
			// to stay matched with the child the flipper brings in.
			show1 = !show1;
			bindData(mCursor);
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_left_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_left_out));
			mViewFlipper.showNext();
		}
	}

	/**
	 * 后翻一页
	 */
	private void toPrevPage() {
		mPageRight.clearFocus();
		mCurrentPos--;
		if (mCursor.moveToPosition(mCurrentPos) == false) {
			Toast.makeText(getActivity(),
					R.string.newspage_headlist,
					Toast.LENGTH_SHORT).show();
			mCurrentPos++;
			mCursor.moveToPosition(mCurrentPos);
		} else {
			mCursor.moveToPosition(mCurrentPos);
			// The same swap as toNextPage, with right-sliding animations and showPrevious.
			show1 = !show1;
			bindData(mCursor);

			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_right_out));
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_right_in));
			mViewFlipper.showPrevious();
		}
	}

	/**
	 * Points the target bridge at the cursor, then reloads the template. The bridge reads the
	 * cursor live, so whatever row the cursor sits on when the page's script calls a getter is
	 * what it gets.
	 */
	protected void bindData(Cursor cursor) {
		if (show1) {
			javaScript1.setCursor(cursor);
			mDetail1.loadDataWithBaseURL(null, html, "text/html",
					"utf-8", null);
		} else {
			javaScript2.setCursor(cursor);
			mDetail2.loadDataWithBaseURL(null, html, "text/html",
					"utf-8", null);
		}
	}

	ImageView mPageLeft, mPageRight, mCollectBtn;
	// 原始内容界面
	LinearLayout mOriginal_loadingbar;

	
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
		// The view is inflated only once and reused if the fragment's view is rebuilt. The lookups
		// and listeners below run again each time.
		if (myview == null) {
			myview = inflater.inflate(R.layout.news_page_content, container,false);
		}	
		
		mViewFlipper = (ViewFlipper) myview.findViewById(R.id.webview_flipper);
		
        setHasOptionsMenu(true); 
		
		//加载两页面
		View page1 = myview.findViewById(R.id.new_frame_1);
		mDetail1 = (WebView) page1.findViewById(R.id.detail_page_webview);
		mLoading1 = (LinearLayout) page1.findViewById(R.id.content_loadding);
		View page2 = myview.findViewById(R.id.new_frame_2);
		mDetail2 = (WebView) page2.findViewById(R.id.detail_page_webview);
		mLoading2 = (LinearLayout) page2.findViewById(R.id.content_loadding);

	
		// JavaScript is enabled and the bridge is exposed under the name "news" before any page
		// loads. mCursor may still be null here; getters then return "" until bindData sets the
		// cursor.
		mDetail1.getSettings().setJavaScriptEnabled(true);
		javaScript1 = new MyJavaScript();
		javaScript1.setCursor(mCursor);
		mDetail1.addJavascriptInterface(javaScript1, "news");
		resetWebView(mDetail1);

		mDetail2.getSettings().setJavaScriptEnabled(true);
		javaScript2 = new MyJavaScript();
		javaScript2.setCursor(mCursor);
		mDetail2.addJavascriptInterface(javaScript2, "news");
		resetWebView(mDetail2);
		//绑定点击事件
		mPageLeft = (ImageView) myview.findViewById(R.id.slide_to_left);
		mPageLeft.setOnClickListener(this);
		mPageRight = (ImageView) myview.findViewById(R.id.slide_to_right);
		mPageRight.setOnClickListener(this);
		mOriginal_loadingbar =(LinearLayout) myview.findViewById(R.id.original_loadingbar);
		 mLoadingError = (LinearLayout) myview.findViewById(R.id.original_netease_bg);
		 // Tapping the error panel reloads the current row into the current target WebView.
		 mLoadingError.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindData(mCursor);
				
			}
		});
		// Each WebView gets its own detector so gesture tracking on one page doesn't mix with the
		// other. Both report to this fragment's onFling.
		detector1 = new GestureDetector(this); // 手势识别
		detector2 = new GestureDetector(this); // 手势识别
		
		mDetail1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector1.onTouchEvent(event);
			}
		});
		mDetail2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector2.onTouchEvent(event);
			}
		});
		return myview;
	}

	private void resetWebView(final WebView wb) {
		// The stored position maps to a text size: 0 to LARGEST, 1 to LARGER, 2 to NORMAL (the
		// default when unset) and 3 to SMALLER. Any other value keeps NORMAL.
		int backgroundPos = SharePreferenceHelper.getSharepreferenceInt(
				getActivity(), "set", Contant.NewsBrowserFontSizePositionPrefKey,
				2);
		WebSettings.TextSize t = WebSettings.TextSize.NORMAL;
		switch (backgroundPos) {
		case 0:
			t = WebSettings.TextSize.LARGEST;
			break;
		case 1:
			t = WebSettings.TextSize.LARGER;
			break;
		case 2:
			t = WebSettings.TextSize.NORMAL;
			break;
		case 3:
			t = WebSettings.TextSize.SMALLER;
			break;
		}
		wb.getSettings().setTextSize(t);
	}
	/**
	 * 修改字体大小
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){ 
		// Inflates with the activity's menu inflater rather than the one passed in.
		getActivity().getMenuInflater().inflate(R.menu.news_list,menu); 
        super.onCreateOptionsMenu(menu, inflater); 
        return; 
    } 
    
    /**
	 * 注册菜单被点击的回调
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int menuid = item.getItemId();
		final Dialog dlg;
		// Only the font-size item is handled here; every item is still passed to super afterwards.
		switch (menuid) { 
		case R.id.settingssize:
			dlg = new Dialog(getActivity(), R.style.MyDialog);
			dlg.setContentView(R.layout.dialog_fontsizeset_layout);
			ListView mListViewBackgroundSelect = (ListView) dlg
					.findViewById(R.id.listView_backgroundselect);
			String[] mStrings = getResources().getStringArray(
					R.array.fontsize_names);
			mListViewBackgroundSelect.setAdapter(new ArrayAdapter<String>(
					getActivity(),R.layout.simple_list_item_single_choice, mStrings));
			mListViewBackgroundSelect.setItemsCanFocus(false);
			mListViewBackgroundSelect
					.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// Pre-checks the saved position; the default 2 matches the default in resetWebView.
			int backgroundPos = SharePreferenceHelper
					.getSharepreferenceInt(
							getActivity(),
							"set",
							Contant.NewsBrowserFontSizePositionPrefKey, 2);
			mListViewBackgroundSelect.setItemChecked(backgroundPos, true);
			mListViewBackgroundSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {

						// The choice is saved as soon as it is tapped. Cancel only closes the
						// dialog, so a tapped choice stays stored and is applied the next time
						// resetWebView runs.
						SharePreferenceHelper.setSharepreferenceInt(
								getActivity(), "set",
								Contant.NewsBrowserFontSizePositionPrefKey, pos);

					}
				});
			((TextView) dlg.findViewById(R.id.titleTextView))
					.setText("\u8bbe\u7f6e\u5b57\u4f53\u5927\u5c0f");
			Button ok = (Button) dlg.findViewById(R.id.submitBtn);
			ok.setText(R.string.btn_OK);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK applies the stored size to both WebViews and reloads the current item so
					// the new size shows at once.
					dlg.dismiss();

					showToast(R.string.fontsizemsg);
					resetWebView(mDetail2);
					resetWebView(mDetail1);
					// 刷新数据
					bindData(mCursor);
				}
			});

			Button cancel = (Button) dlg.findViewById(R.id.cancleBtn);
			cancel.setText(R.string.btn_NO);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			dlg.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	

	/**
	 * 数据绑定函数
	 * 
	 */
	public class MyJavaScript {
		/**
		 * Row source for the page's script. Both bridges get the same cursor, so values follow
		 * wherever the paging methods have moved it.
		 */
		private Cursor cursor;

		public void setCursor(Cursor c) {
			cursor = c;
		}

		public String getBody() {
			// Returns "" when there is no cursor, the cursor is closed or the contents column is
			// null.
			if (cursor == null || cursor.isClosed() || cursor.isNull(cursor.getColumnIndex("contents"))) {
				return "";
			}
			// A closing </font> tag is appended to the stored contents. Every call also reports
			// view action "004" with the row's remoteid, so each reload (page turn, font change,
			// error retry) reports again.
			String body = cursor.getString(cursor.getColumnIndex("contents")) + "</font>";
			// 记录内容查看的行为信息
			String RemoteID = mCursor.getString(mCursor
							.getColumnIndex("remoteid"));
			AnalyticsAgent.onReport(getActivity(), BehaviorInfoHelper
					.buildAction("004",
							RemoteID, ""));
			return body;
		}

		public int hasNext() {
			if (cursor == null) {
				return 0;
			}
			return 0;
		}

		public String getMoreBody() {
			if (cursor == null) {
				return "";
			}
			return "";
		}

		public String getTitle() {
			// Title, source and time each return "" for a missing cursor, a closed cursor or a
			// null column. Source and time prefix the value with a fixed label.
			if (cursor == null || cursor.isClosed() || cursor.isNull(cursor.getColumnIndex("resName"))) {
				return "";
			}
			return cursor.getString(cursor.getColumnIndex("resName"));
		}

		public String getSource() {
			if (cursor == null || cursor.isClosed() || cursor.isNull(cursor.getColumnIndex("author"))) {
				return "";
			}
			return "作者：" + cursor.getString(cursor.getColumnIndex("author"));
		}

		public String getTime() {
			if (cursor == null || cursor.isClosed() || cursor.isNull(cursor.getColumnIndex("publishDate"))) {
				return "";
			}
			return "时间：" + cursor.getString(cursor.getColumnIndex("publishDate"));
		}

		public String getMore() {
			if (cursor == null) {
				return "";
			}
			return "";
		}

		public String getReplyCount() {
			if (cursor == null) {
				return "";
			}
			return "";
		}

		public String getReplyBoard() {
			if (cursor == null) {
				return "";
			}
			return "";
		}

		public void showBigPic(int index) {
			if (cursor == null) {
				return;
			}
		}

		public void toRelative(int index) {
			if (cursor == null) {
				return;
			}
		}

		public void toLink(int index) {
			if (cursor == null) {
				return;
			}
		}

		public void triggerFullScreen() {
			if (cursor == null) {
				return;
			}
		}
	}
   
}
