/*
 * Application subclass that keeps a static reference to itself and starts push messaging. It
 * records the device ID and the cache and download directories into Contant. It then initializes
 * the map engine with a listener that turns engine error codes into toasts.
 */
package com.calvivio.lndangzheng;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.olive.commonframework.util.ActivityManager;
import com.olive.tools.android.StorageUtils;

public class UIApplication extends ActivityManager {
	private static final String TAG = "JPush";
    
	// 百度地图
	public BMapManager mBMapManager = null;

	private static UIApplication mInstance = null;
	
	/**
	 * Returns the instance stored by onCreate, so it is null before the application has been
	 * created.
	 */
	public static ActivityManager getInstance() {

		return getUIApplication();
	}
	@Override
	public void onCreate() {
	    Log.d(TAG, "[ExampleApplication] onCreate");
	    super.onCreate();
	    // Stored before initEngineManager runs, because its failure toast and the listener reach
	    // the context through getInstance().
	    mInstance = this; 
	    //开启Debug模式
	    JPushInterface.setDebugMode(true);
	    //初始化极光推送
	    JPushInterface.init(this);	 
	    //获取手机IMEI号码
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		Contant.IMEI = tm.getDeviceId();
		// 续播记录与下载文件的目录
		Contant.CachePath = StorageUtils.getOwnCacheDirectory(this, "/CachePath/").getPath() + "/";
		Contant.Download = StorageUtils.getOwnCacheDirectory(this, "/Download/").getPath() + "/";
		
	    //百度地图
	    // 初始化引擎管理类
	    initEngineManager(this);
	  }
	  
	    /**
	     * Reuses an existing manager; only a false result from init() is reported, as a short
	     * toast.
	     */
	    public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
	
		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_SHORT).show();
		}
	    }
	public static UIApplication getUIApplication() {
		return mInstance;
	}
	
	
	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 produce a toast; any other network state code is ignored.
			if (iError == 2) {
				Toast.makeText(UIApplication.getInstance().getApplicationContext(), "您的网络出错啦！",
						Toast.LENGTH_SHORT).show();
			} else if (iError == 3) {
				Toast.makeText(UIApplication.getInstance().getApplicationContext(), "输入正确的检索条件！",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only code 300 is reported, with the code appended to the message.
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(
						UIApplication.getInstance().getApplicationContext(),
						"请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "
								+ iError, Toast.LENGTH_LONG).show();
			}
		}
	}
}
