/*
 * Backs an endless image gallery from a Cursor whose rows carry an "imgUrl" column. getCount
 * inflates to Integer.MAX_VALUE for two or more rows, and getItem folds positions back with a
 * modulo onto the shared cursor. getView sizes each ImageView to the screen width and a
 * dimension-resource height, and clears the old picture. It then shows a cached Drawable at once,
 * or sets the picture when the loader's callback finds the view by its URL tag.
 */
package com.calvivio.lndangzheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.MyLog;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjyx.R;

import java.util.ArrayList;
import java.util.Map;

public class gallery_adapter extends BaseAdapter {
	protected ArrayList<Map<String, Object>> listData;
	protected Cursor mCursor;
	protected Context con;
	protected DisplayMetrics dm;
	String imgHead = null;
	
	/**
	 * The context must be an Activity. Its display metrics fill dm, whose widthPixels later sets
	 * each image's minimum width.
	 */
	public gallery_adapter(Cursor c, Context context) {
		mCursor = c;
		con = context;
		dm = new DisplayMetrics();
		((Activity) con).getWindowManager().getDefaultDisplay().getMetrics(dm);
		SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		imgHead="http://"+settings.getString("sitedomain", "");
	}

	public void swapCursor(Cursor c) {
		if (c != null) {
			if (mCursor != null) {
				mCursor.close();
			}
			mCursor = c;
		}
	}

	public String getTitle(int position) {
		mCursor.moveToPosition(position);
		return mCursor.getString(mCursor.getColumnIndex("resName"));
	}

	/**
	 * Two or more rows report Integer.MAX_VALUE positions so the gallery scrolls without end; a
	 * single row reports 1.
	 */
	public int getCount() {
		if (mCursor == null || mCursor.isClosed() == true
				|| mCursor.getCount() == 0) {
			return 0;
		} else {
			if (mCursor.getCount() == 1) {
				return 1;
			} else {
				return Integer.MAX_VALUE;
			}
		}
	}

	public int getDataCount() {
		if (mCursor == null || mCursor.isClosed() == true
				|| mCursor.getCount() == 0) {
			return 0;
		} else {
			return mCursor.getCount();
		}
	}

	/**
	 * Returns the cursor moved to row position % count; for example, position 7 with 3 rows reads
	 * row 1. Read it before anything else moves the cursor.
	 */
	public Object getItem(int position) {
		if (mCursor != null && mCursor.isClosed() == false
				&& mCursor.getCount() != 0) {
			mCursor.moveToPosition(position % mCursor.getCount());
			return mCursor;
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		if (mCursor == null || mCursor.isClosed() == true
				|| mCursor.getCount() == 0) {
			return 0;
		} else {
			mCursor.moveToPosition(position % mCursor.getCount());
			return mCursor.getLong(mCursor.getColumnIndex("_id"));
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder h;
		final View v;
		if (convertView == null) {
			v = ((Activity) con).getLayoutInflater().inflate(
					R.layout.gallery_image, null);
			h = new GridHolder();
			// The root of the gallery_image layout is the ImageView itself, so the inflated view
			// is cast directly.
			h.childImg = (ImageView) v;
			v.setTag(h);
		} else {
			v = convertView;
			h = (GridHolder) v.getTag();
		}
		int height = (int) con.getResources().getDimension(
				R.dimen.imageheight);
		
		h.childImg.setMinimumWidth(dm.widthPixels);
		h.childImg.setMinimumHeight(height);

		h.childImg.setBackgroundResource(R.drawable.yx_lbbg);
		// A recycled view drops the picture of the row it showed before.
		h.childImg.setImageDrawable(null);
		
		Cursor cur = (Cursor) getItem(position);
		// imageUrl is final so the callback can look up the view by the URL this call requested.
		final String imageUrl = cur.getString(cur.getColumnIndex("imgUrl"));
		
		if (imageUrl != null && imageUrl.length() > 0) {
			h.childImg.setTag(imageUrl);
			MyLog.d("runv", "height=" + height);
			if (imageUrl != null && !imageUrl.equals("")) {
				h.childImg.setTag(imageUrl);
				Drawable cacheDrawable = ImageLoader.getInstance().loadData(
						imageUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
							public void dataLoaded(String url, Drawable d) {
								// If the recycled view has since been tagged with another URL, no
								// view matches and the late picture is dropped.
								ImageView imageViewByTag = (ImageView) v
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if (d != null) {
										imageViewByTag.setImageDrawable(d);
									}
								}
							}
						});
				if (cacheDrawable != null) {
					h.childImg.setImageDrawable(cacheDrawable);
				}
			}
		}
		return v;
	}

	class GridHolder {
		ImageView childImg;
		ImageView childHotImg;
	}
}
