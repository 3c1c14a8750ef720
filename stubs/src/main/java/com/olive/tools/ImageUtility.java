// Stand-in for the olive tools library: bitmap helpers.
package com.olive.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtility {
	/** Image-resize service URL with a {0} slot for the original URL; the app sets it. */
	public static String IMG_SCALE_URL;

	/** Decodes a local image file scaled down to fit maxWidth x maxHeight; null when it can't be decoded. */
	public static Bitmap getBitmapFromPath(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		Bitmap zoomed = zoomBitmap(bitmap, maxWidth, maxHeight);
		if (zoomed != bitmap) {
			bitmap.recycle();
		}
		return zoomed;
	}

	/** A copy scaled down to fit width x height, or the same bitmap when it already fits. */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
