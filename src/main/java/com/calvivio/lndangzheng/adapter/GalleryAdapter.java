/*
 * Serves gallery images from a database cursor whose rows carry an "imgUrl" column. Each bind tags
 * the image view with its URL and asks ImageLoader for the drawable. A cached drawable is shown at
 * once, while a late load is applied only if a view with that URL tag is still found. swapCursor
 * closes the old cursor, switches to the new one and refreshes the gallery.
 */
package com.calvivio.lndangzheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjyx.R;

/**
 * 圖片浏览的适配器
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;

	public GalleryAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
	}

	private Cursor cursor;

	@Override
	public int getCount() {

		// A missing or closed cursor reports zero items instead of throwing.
		if (cursor == null || cursor.isClosed()||cursor.getCount()==0) {
			return 0;
		}
		return cursor.getCount();
	}

	public void swapCursor(Cursor cur) {
		// A null replacement is ignored, so the current cursor stays open and bound.
		if (cur != null) {
			if (cursor != null) {
				cursor.close();
			}
			cursor = cur;
			notifyDataSetChanged();

		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the shared cursor moved to the row, so its values must be read before another
		// getItem call moves it again.
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Cursor cur = (Cursor) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.gallery_image, null);
			holder = new ViewHolder();
			// The root of the inflated layout is itself the ImageView.
			holder.childImg = (ImageView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final View v = convertView;
        v.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		final String imageUrl = cur.getString(cur.getColumnIndex("imgUrl"));

		if (imageUrl != null && imageUrl.length() > 0) {
			holder.childImg.setTag(imageUrl);

			if (imageUrl != null && !imageUrl.equals("")) {

				holder.childImg.setTag(imageUrl);
				Drawable cacheDrawable = ImageLoader.getInstance().loadData(
						imageUrl,
						new AsyncLoader.LoadDataCallback<Drawable>() {

							@Override
							public void dataLoaded(String url, Drawable data) {
								// findViewWithTag also matches the view itself; if the view has
								// since been tagged with another URL, nothing is found and the
								// late image is dropped.
								ImageView imageViewByTag = (ImageView) v
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if (data != null)
										imageViewByTag.setImageDrawable(data);
								}
							}

						}, -1, -1);
				if (cacheDrawable != null) {
					holder.childImg.setImageDrawable(cacheDrawable);
				}
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView childImg;
	}

}
