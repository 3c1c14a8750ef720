/*
 * Adapts a cursor of image rows to a gallery that seems to scroll without end. getCount reports
 * Integer.MAX_VALUE once there are two or more rows, and getItem and getItemId wrap any position
 * back onto a real row with a modulo. getView loads each row's imgUrl through ImageLoader, showing
 * a cached drawable at once or filling it in later from the async callback. The adapter owns the
 * cursor: swapCursor closes the old one, and every read moves the shared cursor position.
 */
package com.calvivio.lndangzheng.drawer.adapter;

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

public class GalleryAdapter extends BaseAdapter {
	protected Context con;
	protected DisplayMetrics dm;
	protected Cursor mCursor;
	protected ArrayList<Map<String, Object>> listData;
	/** 图片地址头部信息 */
	String imgHead = null;

	/**
	 * con must be an Activity, since it is cast to one here for the display metrics and again in
	 * getView for the layout inflater.
	 */
	public GalleryAdapter(Cursor cur, Context con) {
		mCursor = cur;
		this.con = con;
		dm = new DisplayMetrics();
		((Activity) con).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		SharedPreferences settings = con.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		imgHead = "http://" + settings.getString("sitedomain", "");
	}

	/**
	 * A null cursor is ignored, so the current one stays open and in use.
	 */
	public void swapCursor(Cursor newc) {
		if (newc != null) {
			if (mCursor != null) {
				mCursor.close();
			}
			mCursor = newc;
		}
	}

	/** 获取推荐标题 */
	public String getTitle(int position) {
		// The position is used as given, not wrapped, so it must lie between 0 and
		// getDataCount()-1.
		mCursor.moveToPosition(position);
		return mCursor.getString(mCursor
				.getColumnIndex("resName"));
	}

	@Override
	public int getCount() {
		// A missing, closed or empty cursor counts as no items.
		if (mCursor == null || mCursor.isClosed() || mCursor.getCount() == 0) {
			return 0;
		}
		// A single row is shown as one item, so a lone image cannot be scrolled through.
		if (mCursor.getCount() == 1) {
			return 1;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * 获取实际数据数目
	 * 
	 * @return
	 */
	public int getDataCount() {
		if (mCursor == null || mCursor.isClosed() || mCursor.getCount() == 0) {
			return 0;
		}
		return mCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		if (mCursor == null || mCursor.isClosed() || mCursor.getCount() == 0) {
			return null;
		}
		// Wraps the virtual position: with 3 rows, position 7 becomes 7 % 3 = 1, the second row.
		position = position % mCursor.getCount();
		mCursor.moveToPosition(position);
		return mCursor;
	}

	@Override
	public long getItemId(int position) {
		if (mCursor == null || mCursor.isClosed() || mCursor.getCount() == 0) {
			return 0;
		}
		position = position % mCursor.getCount();
		mCursor.moveToPosition(position);
		return mCursor.getLong(mCursor.getColumnIndex("_id"));
	}

	class GridHolder {
		ImageView childImg, childHotImg;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder gridHolder;
		final View rootView;
		if (convertView == null) {
			convertView = ((Activity) con).getLayoutInflater().inflate(
					R.layout.gallery_image, null);
			gridHolder = new GridHolder();
			gridHolder.childImg = (ImageView) convertView;
			// Kept under its own key: the view is the image itself, whose plain tag holds the URL.
			convertView.setTag(R.id.childImg, gridHolder);
		} else {
			gridHolder = (GridHolder) convertView.getTag(R.id.childImg);
		}
		rootView = convertView;
		int height = (int) con.getResources().getDimension(R.dimen.imageheight);
		gridHolder.childImg.setMinimumWidth(dm.widthPixels);
		gridHolder.childImg.setMinimumHeight(height);
		gridHolder.childImg.setBackgroundResource(R.drawable.yx_lbbg);
		// The returned cursor is positioned on this slot's row, and any later getItem call moves
		// it to another row.
		Cursor _cursor = (Cursor) getItem(position);
		final String imgUrl = _cursor.getString(_cursor
				.getColumnIndex("imgUrl"));
		if (imgUrl != null && imgUrl.length() > 0) {
			gridHolder.childImg.setTag(imgUrl);
			int width = dm.widthPixels;
			// The load size keeps a 1.6 ratio, so a 1080-pixel-wide screen asks for a 1080 by 675
			// image.
			height = (int) (width / 1.6);
			MyLog.d("runv", "height=" + height);
			if (imgUrl != null && !imgUrl.equals("")) {
				gridHolder.childImg.setTag(imgUrl);
				Drawable cacheDrawable = ImageLoader
						.getInstance()
						.loadData(
								imgUrl,
								new AsyncLoader.LoadDataCallback<Drawable>() {
									// 加载完成后设置到仍带有该地址标记的图片控件
									public void dataLoaded(final String id,
											final Drawable image) {
										// rootView is the ImageView itself, so this matches only
										// while its tag is still this URL; a recycled view that
										// now shows another URL is left alone.
										ImageView iv = (ImageView) rootView
												.findViewWithTag(imgUrl);
										if (iv != null && image != null) {
											iv.setImageDrawable(image);
										}
									}
								}, width, height);
				// A non-null return means the image was already cached and can be shown without
				// waiting for the callback.
				if (cacheDrawable != null) {
					gridHolder.childImg.setImageDrawable(cacheDrawable);
				}
			}
		}

		return convertView;
	}

}
