/*
 * Turns a broadcast with the TIMER_MESSAGE action into a ConsultService start carrying CMD_RECEIVE
 * as its "cmd" extra. Broadcasts with any other action are ignored.
 */
package com.calvivio.lndangzheng.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvivio.lndangzheng.service.ConsultService;

public class TimerReceiver extends BroadcastReceiver {

	public static final String TIMER_MESSAGE = "com.calvivio.dangzheng.fjyx.TimerReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(TIMER_MESSAGE)) {
			Intent serviceIntent = new Intent(context, ConsultService.class);
			serviceIntent.putExtra("cmd", ConsultService.CMD_RECEIVE);
			context.startService(serviceIntent);
		}
	}

}
