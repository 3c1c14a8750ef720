/*
 * Startup screen that logs a launch event, loads settings, registers push tags, schedules a
 * repeating broadcast alarm and runs one-time initialization on a worker thread. The worker is
 * given mHandler, and the handler's cases decide where the app goes next. Tag registration reports
 * back through gotResult, which retries a failed attempt a limited number of times.
 */
package com.calvivio.lndangzheng;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.olive.component.analytics.AnalyticsAgent;
import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.contant.DangZhengContant;
import com.calvivio.lndangzheng.drawer.app.UIDrawerMain;
import com.calvivio.lndangzheng.ninegrid.app.UINineGridMain;
import com.calvivio.lndangzheng.thread.DZAppRunOnceInit;
import com.calvivio.lndangzheng.utils.BehaviorInfoHelper;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.calvivio.lndangzheng.utils.GeoUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class Splash extends UIBaseActivity implements TagAliasCallback{

	/**
	 * Created during construction on the main thread, so its cases run there. Area code "350426"
	 * opens the nine-grid screen and any other code opens the drawer screen; finish() keeps the
	 * splash off the back stack.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent i;
			switch(msg.what){
			case Contant.MSG_DATA_LOAD_SUCCESS:
				if (DZSettings.getInstance().AREA_CODE.equals("350426")) {
					i = new Intent(mContext,UINineGridMain.class);
					startActivity(i);
				} else {
					i = new Intent(mContext,UIDrawerMain.class);
					startActivity(i);
				}
				finish();
				break;
			case Contant.MSG_NoNetwork:
				if (DZSettings.getInstance().AREA_CODE.equals("350426")) {
					i = new Intent(mContext,UINineGridMain.class);
					startActivity(i);
				} else {
					i = new Intent(mContext,UIDrawerMain.class);
					startActivity(i);
				}
				finish();
				break;
			case Contant.MSG_SHOWMSG:
				// msg.obj must be non-null here; its toString() becomes the toast text.
				showToast(msg.obj.toString());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_sp);

		// analytics
		AnalyticsAgent.onInit(mContext);
		AnalyticsAgent.onReport(mContext, BehaviorInfoHelper.buildAction("027", "", ""));

		// 设置系统参数
		DZSettings.getInstance().loadSettings();

		DangZhengContant.display = getWindowManager().getDefaultDisplay();

		// AREA_CODE is read only after loadSettings() above has run.
		if (DZSettings.getInstance().AREA_CODE.equals("210423")) {
			// 当区县代码是清原时
			LinearLayout layout_splash = (LinearLayout) findViewById(R.id.layout_splash);
			layout_splash.setBackgroundResource(R.drawable.qy_splash);
		}

		setTag();
		createTimerAlarm();

		DZAppRunOnceInit initApp = new DZAppRunOnceInit(this, mHandler);
		new Thread(initApp).start();
	}

	// 开启定时器
	private void createTimerAlarm() {
		Intent mintent = new Intent("com.calvivio.dangzheng.fjyx.TimerReceiver");
        PendingIntent pIntent = PendingIntent.getBroadcast(this,0,mintent,0);
        long startTime = SystemClock.elapsedRealtime();

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancelling first keeps repeated launches to one alarm, since an equal intent with
        // request code 0 yields a matching PendingIntent. The alarm fires from now every 60 * 1000
        // = 60000 ms of elapsed time and wakes the device.
        alarmManager.cancel(pIntent);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                startTime, 60 * 1000, pIntent);
	}
	
	private void setTag() {
		String tag = CommonHelper.getMidNotSecret(mContext);
		if (!TextUtils.isEmpty(tag)) {
			// The source is a comma-separated list; the LinkedHashSet keeps first-seen order and
			// drops repeats, so "a,b,a" becomes [a, b].
			String[] sArray = tag.split(",");
			Set<String> tagSet = new LinkedHashSet<String>();
			for (String sTagItme : sArray) {
				if (!GeoUtil.isValidTagAndAlias(sTagItme)) {
					// One invalid item abandons the whole registration, with no toast and no JPush
					// call, so gotResult is not reached.
					return;
				}
				tagSet.add(sTagItme);
			}
			// 调用JPush API设置Tag
			JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet,
					Splash.this);
		} else {
			Toast.makeText(this, "设置tag失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts failed callbacks for the activity's lifetime; it is never reset, even after a
	 * success.
	 */
	int count = 0;
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		System.out.println("进来了gotresult");
		String logs ;
		switch (code) {
		case 0:
			logs = "Set tag and alias success, alias = " + alias + "; tags = " + tags;
			System.out.println(logs);
			break;
		default:
			logs = "Failed with errorCode = " + code + " alias = " + alias + "; tags = " + tags;
			System.out.println(logs);
			// The first and second failures retry setTag(); the third shows the failure toast and
			// stops retrying.
			count++;
			if(count<3){
				setTag();
			}else {
				showToast("设置tag失败，稍后请重新登陆尝试");
			}
			break;
		}
	}
}
