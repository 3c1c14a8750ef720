/*
 * Shows one zoomable image from the "imageUrl" argument. The image is requested through the
 * ImageLoader singleton at the window's size. A cached drawable returned at once is shown
 * immediately. Otherwise the load callback finds the view by its URL tag and sets the picture when
 * it arrives. A missing or empty URL leaves the view without an image.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.MyLog;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.view.TouchImageView;

public class PicViewPageFragment extends BaseFragment {
	private TouchImageView dragImageView;
	private int window_width, window_height;
	Cursor mCursor = null;
	View myview;
	// 是否是竖版
	private boolean portrait = true;
	String name = "";
	String desc = "";
	String count = "";

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myview = inflater
				.inflate(R.layout.yx_galleryimage, container, false);
		WindowManager manager = getActivity().getWindowManager();
		// Window width and height are the target size passed to the loader along with the URL.
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		dragImageView = (TouchImageView) myview.findViewById(R.id.childImg);
		final View v = myview;
		if (getArguments().getString("imageUrl") != null
				&& !getArguments().getString("imageUrl").equals("")) {
			// Tagging the view with its URL lets the callback find it with findViewWithTag and
			// ignore results for a view that no longer carries this tag.
			dragImageView.setTag(getArguments().getString("imageUrl"));
			Drawable cacheDrawable = ImageLoader.getInstance().loadData(
					getArguments().getString("imageUrl"),
					new AsyncLoader.LoadDataCallback<Drawable>() {
						@Override
						public void dataLoaded(String tag,
								Drawable imageDrawable) {
							ImageView imageViewByTag = (ImageView) v
									.findViewWithTag(tag);
							// A null drawable or no matching view means the result is dropped
							// without error.
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
								// The cast assumes the loader delivers a BitmapDrawable; the
								// bitmap is then set on the touch view as well.
								BitmapDrawable bd = (BitmapDrawable) imageDrawable;
								Bitmap bm = bd.getBitmap();
								if (bm != null) {
									dragImageView.setImageBitmap(bm);
								}
							}
						}
					}, window_width, window_height);
			// A non-null return is a cache hit that is shown at once, without waiting for the
			// callback.
			if (cacheDrawable != null) {
				BitmapDrawable bd = (BitmapDrawable) cacheDrawable;
				Bitmap bm = bd.getBitmap();
				dragImageView.setImageBitmap(bm);
			}
		}
		return myview;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MyLog.d("kk", " == onConfigurationChanged");
		// Only the flag is updated here; the image is not reloaded or resized on rotation.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		} else {
			portrait = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
