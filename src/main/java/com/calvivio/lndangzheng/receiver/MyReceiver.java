/*
 * Handles push broadcasts of the custom-message action by reading the JSON payload and, unless the
 * "xitong" setting in the "push" preferences is 0, starting a ResRunnable on a new thread for the
 * pushed menu and the configured area code. The runnable is given this receiver's handler, and a
 * what-0 message on that handler opens SDialogActivity with the article, menu and name taken from
 * the payload. The handler reads the fields that onReceive fills, so they hold the values of the
 * latest push.
 */
package com.calvivio.lndangzheng.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.calvivio.lndangzheng.thread.ResRunnable;
import com.calvivio.lndangzheng.utils.DZSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private NotificationManager notificationManager = null;
	private String imei = null;
	private Context context;
	protected ResRunnable mNewsListRunnable;

	private String Imei;
	private String ArticleID;
	private String MenuID;
	private String Types;
	private String MenuName;

	/**
	 * Only message code 0 is acted on; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent i = new Intent(context, SDialogActivity.class);
				// NEW_TASK is required because the activity is started from a receiver context,
				// not from an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("MenuID", MenuID);
				// Category "100" selects the branch in SDialogActivity that opens NewsRedActivity.
				i.putExtra("category", "100");
				i.putExtra("ArticleID", ArticleID);
				i.putExtra("MenuName", MenuName);
				context.startActivity(i);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			try {
				String pushContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				System.out.println("接受到的push消息是-------------------->" + pushContent);

				SharedPreferences settings = context.getSharedPreferences("push", Context.MODE_PRIVATE);
				// The default of 1 means pushes are handled unless the setting was explicitly
				// stored as 0.
				int xitong = settings.getInt("xitong", 1);
				
				if (xitong != 0) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(pushContent);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Imei = jsonObject.optString("Imei");
					ArticleID = jsonObject.optString("ArticleID");
					Types = jsonObject.optString("Types");
					MenuID = jsonObject.optString("MenuID");
					MenuName = jsonObject.optString("ArtName");

					// A runnable still held by this receiver instance is stopped before it is
					// replaced, so only the newest fetch keeps running.
					if (mNewsListRunnable != null) {
						mNewsListRunnable.stop();
					}
					// The Imei from the payload is passed here, not the device id read at the top
					// of onReceive.
					mNewsListRunnable = new ResRunnable(this.handler, context, Imei, DZSettings
							.getInstance().AREA_CODE, MenuID, "10", String.valueOf(1));
					new Thread(mNewsListRunnable).start();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
