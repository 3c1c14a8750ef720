/*
 * Shows one row of a content provider result at a time in a pair of WebViews inside a ViewFlipper,
 * moving to the next or previous row on a horizontal fling or an arrow click. onResume queries the
 * rows for the menuId and type arguments, jumps to the index argument, records that row as read
 * and binds it. bindData loads the shared HTML template into whichever WebView show1 selects,
 * after giving that view's MyJavaScript the cursor. MyJavaScript then serves the row's title,
 * body, author and time as strings. mCursor and mCurrentPos are the shared state that every paging
 * method moves.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.olive.commonframework.util.ActivityManager;
import com.olive.tools.FileUtility;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.BusinessDataBase;
import com.calvivio.lndangzheng.dao.DZContentProvider;

/**
 * * 该类点击新闻分类项后弹出的详情界面，使用可滑动切换上一篇，下一篇新闻的 Fragment
 * 
 */
public class SupplyDemandDetailWebViewFragment extends BaseFragment implements
		View.OnClickListener, GestureDetector.OnGestureListener {

	ImageView mPageLeft;
	ImageView mPageRight;
	ImageView mCollectBtn;
	WebView mDetail1,mDetail2;
	LinearLayout mLoading1;
	LinearLayout mLoading2;
	LinearLayout mLoadingError;
	LinearLayout mOriginal_loadingbar;
	private GestureDetector detector1;
	private GestureDetector detector2;
	MyJavaScript javaScript1, javaScript2;
	int mCurrentPos = 0;
	boolean show1 = true;
	int fontsize;
	ViewFlipper mViewFlipper;
	Cursor mCursor = null;
	String mClassId = null;
	private View myview;

	static String html = null;

	static {
		// Read once, when the class is loaded, from the newspage.html asset in UTF-8 through the
		// application context, and reused as the template for every row.
		if (html == null)
			html = FileUtility.readStringfromFile(FileUtility.getAssetsFileStream(
					ActivityManager.getInstance().getApplicationContext(),
					"newspage.html"), "utf-8");
	}

	public static SupplyDemandDetailWebViewFragment newInstance(Bundle bundle) {
		SupplyDemandDetailWebViewFragment f = new SupplyDemandDetailWebViewFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onResume() {// 处理正文
		super.onResume();
		String type;
		mClassId = getArguments().getString("menuId");
		// A missing or empty type argument falls back to "1".
		if (getArguments().getString("type") != null
				&& !getArguments().getString("type").equals(""))
			type = getArguments().getString("type");
		else
			type = "1";
		mCursor = getActivity().getContentResolver().query(
				DZContentProvider.RES_URI, null,
				"menuId = ?  and type =?",
				new String[] { mClassId, type }, null);
		mCurrentPos = getArguments().getInt("index");
		// If the index is past the end of the result set, nothing is marked read or bound.
		if (mCursor.moveToPosition(mCurrentPos)) {
			BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
			db.addNewsReadState(mCursor.getString(mCursor
					.getColumnIndex("resId")),
					mClassId);

			db.close();
			// Lets cursors and observers registered on RES_URI refresh after the read state has
			// changed.
			getActivity().getContentResolver().notifyChange(
					DZContentProvider.RES_URI, null);
			bindData(mCursor);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event, MotionEvent event1,
			float velocityX, float velocityY) {
		// Flings whose vertical travel exceeds 120 px are ignored. Otherwise a leftward move of
		// more than 80 px goes to the next row (start x 400, end x 250 gives 150), and a rightward
		// move of more than 80 px goes to the previous row. Always returns false.
		int distance = (int) Math.abs(event.getY() - event1.getY());
		if (distance > 120)
			return false;
		if (event.getX() - event1.getX() > 80)
			toNextPage();
		else if (event.getX() - event1.getX() < -80)
			toPrevPage();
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

	private String buildTransaction(String type) {
		// Returns the type followed by the current millisecond count, or just the count when type
		// is null.
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the cursor opened in onResume; the field stays null if onResume never ran.
		if (mCursor != null)
			mCursor.close();
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// slide_to_left advances and slide_to_right goes back, matching the fling directions.
		case R.id.slide_to_left:
			toNextPage();
			break;
		case R.id.slide_to_right:
			toPrevPage();
			break;
		}
	}

	private void toNextPage() {
		mPageLeft.clearFocus();
		mCurrentPos++;
		// Moving past the last row shows the end-of-list toast and undoes the increment, so
		// mCurrentPos stays on the last valid row.
		if (!mCursor.moveToPosition(mCurrentPos)) {
			Toast.makeText(getActivity(), R.string.newspage_endlist,
					Toast.LENGTH_SHORT).show();
			mCurrentPos--;
		} else {
			mCursor.moveToPosition(mCurrentPos);
			// Toggling show1 makes bindData fill the other WebView from the one bound last.
			// showNext then brings the flipper's next child in with the left-slide animations.
			show1 = !show1;
			bindData(mCursor);
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_left_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_left_out));
			mViewFlipper.showNext();
		}
	}

	private void toPrevPage() {
		mPageRight.clearFocus();
		mCurrentPos--;
		// Going before the first row (position -1) shows the head-of-list toast and restores
		// mCurrentPos.
		if (!mCursor.moveToPosition(mCurrentPos)) {
			Toast.makeText(getActivity(), R.string.newspage_headlist,
					Toast.LENGTH_SHORT).show();
			mCurrentPos++;
		} else {
			mCursor.moveToPosition(mCurrentPos);
			show1 = !show1;
			bindData(mCursor);
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_right_out));
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_right_in));
			mViewFlipper.showPrevious();
		}
	}

	protected void bindData(Cursor cursor) {// 绑定数据
		if (show1) {
			// setCursor stores the cursor reference, not a row, so both MyJavaScript objects read
			// whatever row mCursor currently sits on. The template is reloaded each time with no
			// base URL.
			javaScript1.setCursor(cursor);
			mDetail1.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
		else {
			javaScript2.setCursor(cursor);
			mDetail2.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	@Override
	public View onCreateViewSafe(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return myview;
	}

	public class MyJavaScript {
		private Cursor cursor;

		public void setCursor(Cursor c) {
			this.cursor = c;
		}

		/**
		 * Returns the contents column followed by a closing font tag. It returns an empty string
		 * when the cursor is null or closed, or when the column is null.
		 */
		public String getBody() {
			if (cursor == null || cursor.isClosed()
					|| cursor.isNull(cursor.getColumnIndex("contents")))
				return "";
			else
				return cursor.getString(cursor.getColumnIndex("contents"))+"</font>";
		}

		/**
		 * This and the remaining stubs return an empty string, zero or nothing, whether or not a
		 * cursor is set.
		 */
		public String getMore() {
			return "";
		}

		public String getReplyBoard() {
			if (cursor == null)
				return "";
			else
				return "";
		}

		public String getReplyCount() {
			if (cursor == null)
				return "";
			else
				return "";
		}

		/**
		 * Prefixed with the author label; empty under the same null or closed conditions as
		 * getBody.
		 */
		public String getSource() {
			if (cursor == null || cursor.isClosed()
					|| cursor.isNull(cursor.getColumnIndex("author")))
				return "";
			else
				return "作者：" + cursor.getString(cursor.getColumnIndex("author"));
		}

		/**
		 * Same rule, using the time label and the publishDate column.
		 */
		public String getTime() {
			if (cursor == null || cursor.isClosed()
					|| cursor.isNull(cursor.getColumnIndex("publishDate")))
				return "";
			else
				return "时间："
						+ cursor.getString(cursor.getColumnIndex("publishDate"));
		}

		public String getTitle() {
			if (cursor == null || cursor.isClosed()
					|| cursor.isNull(cursor.getColumnIndex("resName")))
				return "";
			else
				return cursor.getString(cursor.getColumnIndex("resName"));
		}

		public void showBigPic(int i) {
			if (cursor == null)
				return;
		}

		public void triggerFullScreen() {
			if (cursor == null)
				return;
		}

		public int hasNext() {
			if (cursor == null)
				return 0;
			else
				return 0;
		}

		public void toRelative(final int offset) {
			if (cursor == null)
				return;
		}

		public String getMoreBody() {
			if (cursor == null)
				return "";
			else
				return "";
		}

		public void toLink(final int pos) {
			if (cursor == null)
				return;
		}
	}
}
