// Stand-in for the olive tools library: loads data on background threads, caches it in memory and hands it to a callback on the main thread.
package com.olive.tools.android;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AsyncLoader<T> {

	public interface LoadDataCallback<T> {
		void dataLoaded(String url, T data);
	}

	private Map<String, SoftReference<T>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<T>>());
	private Handler handler = new Handler(Looper.getMainLooper());

	/** Loads url at width x height (values <= 0: as is) on a background thread, keeping it in folder (null or empty: the loader's own). */
	protected abstract T load(String url, int width, int height, String folder) throws Exception;

	public T loadData(String url, LoadDataCallback<T> callback, int width, int height) {
		return loadData(url, callback, width, height, null);
	}

	/**
	 * Returns the data cached in memory at once; otherwise returns null, loads it in the background and
	 * calls callback.dataLoaded(url, data) on the main thread (data null when loading failed).
	 */
	public T loadData(final String url, final LoadDataCallback<T> callback, final int width, final int height, final String folder) {
		final String key = url + "#" + width + "x" + height;
		SoftReference<T> ref = cache.get(key);
		T cached = ref == null ? null : ref.get();
		if (cached != null) {
			return cached;
		}
		new Thread(new Runnable() {
			public void run() {
				T data = null;
				try {
					data = load(url, width, height, folder);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data != null) {
					cache.put(key, new SoftReference<T>(data));
				}
				final T result = data;
				handler.post(new Runnable() {
					public void run() {
						callback.dataLoaded(url, result);
					}
				});
			}
		}).start();
		return null;
	}
}
