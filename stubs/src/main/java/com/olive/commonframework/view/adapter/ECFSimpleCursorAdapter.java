// Stand-in for the olive common-framework library: a SimpleCursorAdapter that loads http image URLs through ImageLoader.
package com.olive.commonframework.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;

/**
 * Columns bound to ImageViews: an http URL is loaded at imgWidth x imgHeight (0: as is) through
 * ImageLoader into the folder cachePath; other values are a drawable id or a local path.
 */
public class ECFSimpleCursorAdapter extends SimpleCursorAdapter {
	private int imgWidth;
	private int imgHeight;
	private String cachePath;

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
			String cachePath, boolean flag, int imgWidth, int imgHeight) {
		super(context, layout, c, from, to, flags);
		this.imgWidth = imgWidth;
		this.imgHeight = imgHeight;
		this.cachePath = cachePath;
	}

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
			String cachePath, boolean flag) {
		this(context, layout, c, from, to, flags, cachePath, flag, 0, 0);
	}

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
			String cachePath) {
		this(context, layout, c, from, to, flags, cachePath, false, 0, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		addListener(view, cursor.getPosition(), cursor);
	}

	/**
	 * Called for every bound row with the row view, its position and the adapter's cursor.
	 */
	public void addListener(View v, int position, Object data) {
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if (!loadUrl(v, value, imgWidth, imgHeight, cachePath)) {
			super.setViewImage(v, value);
		}
	}

	/**
	 * Shows an http image in v, now if cached or else when loaded (unless v was rebound meanwhile).
	 * It is kept in the folder cachePath (none given: the loader's own). Returns false when value is not an http URL.
	 */
	static boolean loadUrl(final ImageView v, String value, int width, int height, String cachePath) {
		v.setTag(value);
		if (!value.startsWith("http")) {
			return false;
		}
		v.setImageDrawable(ImageLoader.getInstance().loadData(value, new AsyncLoader.LoadDataCallback<Drawable>() {
			@Override
			public void dataLoaded(String url, Drawable data) {
				if (url.equals(v.getTag())) {
					v.setImageDrawable(data);
				}
			}
		}, width, height, cachePath));
		return true;
	}
}
