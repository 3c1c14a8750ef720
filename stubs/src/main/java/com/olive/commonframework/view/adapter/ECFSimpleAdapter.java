// Stand-in for the olive common-framework library: a SimpleAdapter that loads http image URLs through ImageLoader.
package com.olive.commonframework.view.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Image values: an http URL is loaded through ImageLoader into the folder cachePath; Integer drawable
 * ids and local paths are shown as SimpleAdapter does.
 */
public class ECFSimpleAdapter extends SimpleAdapter {
	private String cachePath;

	public ECFSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, String cachePath) {
		super(context, data, resource, from, to);
		this.cachePath = cachePath;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if (!ECFSimpleCursorAdapter.loadUrl(v, value, 0, 0, cachePath)) {
			super.setViewImage(v, value);
		}
	}
}
