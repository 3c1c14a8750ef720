// Stand-in for the olive download component: downloads the jobs of ComponentContentProvider when told by broadcast.
package com.olive.component.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.olive.component.dao.ComponentContentProvider;
import com.olive.tools.android.ManifestMetaData;

/**
 * Listens for the action in this service's meta-data "downloadservice_receivemsg". Extras:
 * actionid 1 = start job, jobid = row id in ComponentContentProvider.DOWNLOAD_CONTENT_URI.
 * The file goes to tempsavefullpath and is renamed to savefullpath when complete.
 */
public class DownloadService extends Service {
	private static final String TAG = "DownloadService";

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("actionid", 0) == 1) {
				final int jobid = intent.getIntExtra("jobid", 0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						download(jobid);
					}
				}).start();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(ManifestMetaData.readServiceMetaData(this, "downloadservice_receivemsg", getClass())));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void download(int jobid) {
		String where = "_id=?";
		String[] args = new String[] { String.valueOf(jobid) };
		Cursor c = getContentResolver().query(ComponentContentProvider.DOWNLOAD_CONTENT_URI, null, where, args, null);
		if (!c.moveToFirst()) {
			c.close();
			return;
		}
		String url = c.getString(c.getColumnIndex("downloadurl"));
		File temp = new File(c.getString(c.getColumnIndex("tempsavefullpath")));
		File save = new File(c.getString(c.getColumnIndex("savefullpath")));
		c.close();
		ContentValues values = new ContentValues();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			values.put("filesize", conn.getContentLength());
			values.put("contenttype", conn.getContentType());
			getContentResolver().update(ComponentContentProvider.DOWNLOAD_CONTENT_URI, values, where, args);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			long size = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				size += n;
			}
			out.close();
			in.close();
			conn.disconnect();
			temp.renameTo(save);
			values.clear();
			values.put("downloadsize", size);
			values.put("complete", 1);
			getContentResolver().update(ComponentContentProvider.DOWNLOAD_CONTENT_URI, values, where, args);
		} catch (Exception e) {
			Log.e(TAG, "download " + url + " failed", e);
		}
	}
}
