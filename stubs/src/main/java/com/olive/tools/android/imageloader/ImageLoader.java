// Stand-in for the olive tools library: image loader (download over HttpURLConnection, disk cache in the given or the app cache folder, memory cache).
package com.olive.tools.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.olive.commonframework.util.ActivityManager;
import com.olive.tools.FileUtility;
import com.olive.tools.HttpUtility;
import com.olive.tools.ImageUtility;
import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageLoader extends AsyncLoader<Drawable> {
	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public Drawable loadData(String url, LoadDataCallback<Drawable> callback) {
		return loadData(url, callback, -1, -1);
	}

	public Drawable loadData(String url, LoadDataCallback<Drawable> callback, int width) {
		return loadData(url, callback, width, -1);
	}

	/** An http(s) url is downloaded once into folder (none given: the app's cache folder); anything else is a local file path. */
	@Override
	protected Drawable load(String url, int width, int height, String folder) throws Exception {
		Context context = ActivityManager.getInstance();
		File file = new File(url);
		if (url.startsWith("http")) {
			File dir = folder != null && folder.length() > 0 ? new File(folder) : StorageUtils.getCacheDirectory(context);
			file = new File(dir, "img" + Integer.toHexString(url.hashCode()));
			if (!file.exists()) {
				dir.mkdirs();
				// Each download has its own temporary file, as several rows may load one url at once.
				File tmp = File.createTempFile("img", ".tmp", file.getParentFile());
				OutputStream out = new FileOutputStream(tmp);
				FileUtility.copy(HttpUtility.httpGetInputStream(url, null), out);
				out.close();
				tmp.renameTo(file);
			}
		}
		Bitmap bitmap = ImageUtility.getBitmapFromPath(file.getPath(), width > 0 ? width : Integer.MAX_VALUE,
				height > 0 ? height : Integer.MAX_VALUE);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
