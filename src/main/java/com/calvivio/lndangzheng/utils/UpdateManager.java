/*
 * Works in three steps: checkUpdateInfo asks, showDownloadDialog opens the progress dialog and
 * starts a worker thread, and download streams the file and reports back through mHandler. The
 * worker never touches views. Every UI change goes through handler messages, and the cancel flag
 * is the only state the dialog writes for the worker.
 */
package com.calvivio.lndangzheng.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calvivio.dangzheng.fjyx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a new version: a dialog shows its introduction, and "yes" downloads the apk from apkUrl
 * with a progress bar and then opens the installer. Must be built on the UI thread.
 */
public class UpdateManager {
	private Context mContext;
	private String apkUrl;
	private String desc;
	/**
	 * Written by the worker before the download starts, and read by the handler when it opens the
	 * installer.
	 */
	private File apkFile;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	// 取消下载
	private boolean interceptFlag = false;

	public UpdateManager(Context context, String apkUrl, String desc) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.desc = desc;
	}

	// what 1 进度, 2 下载完成, 3 下载失败
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mProgress.setProgress(msg.arg1);
				return;
			}
			// Reached for both finish and failure, so the progress dialog closes in either case.
			downloadDialog.dismiss();
			if (msg.what == 2) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				// NEW_TASK lets mContext start the installer even when it is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle(R.string.yx_version_update).setMessage(desc)
				.setPositiveButton(R.string.yx_version_update_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton(R.string.yx_version_update_no, null).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_dialog_layout, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.yx_version_update)
				.setView(v).setNegativeButton(R.string.yx_version_update_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The worker sees the flag before its next read, stops, and sends no
						// finish message, so the installer is not opened; the dialog button closes
						// the dialog itself.
						interceptFlag = true;
					}
				}).show();
		new Thread(new Runnable() {
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		// The file takes the URL's last path segment, so ".../app.apk" is saved as app.apk in
		// external storage.
		apkFile = new File(Environment.getExternalStorageDirectory(),
				apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[1024];
			int count = 0;
			int numread;
			// read returns -1 at the end of the stream, which ends the loop.
			while (!interceptFlag && (numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					// Long arithmetic avoids int overflow: 512000 of 1024000 bytes gives 51200000
					// / 1024000 = 50; when the length is unknown, no progress is posted.
					mHandler.obtainMessage(1, (int) (count * 100L / length), 0).sendToTarget();
				}
			}
			fos.close();
			is.close();
			if (!interceptFlag) {
				mHandler.sendEmptyMessage(2);
			}
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}
	}
}
