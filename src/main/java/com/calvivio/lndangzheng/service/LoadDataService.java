/*
 * Runs background jobs sent as intents, chosen by the integer extra "cmd": 1 clears cache folders,
 * 2 refreshes a stored forecast row for a city code, and 3 looks up a code by city name when
 * needed and adds a new forecast row. The two static helpers do the weather work and can also be
 * called directly with any Context. Both fetch the forecast through HttpHelper, take the city name
 * from the area table in BaseDbDataBase, and write through WeatherContentProvider. As an
 * IntentService, it handles intents one at a time on a worker thread, so the network calls stay
 * off the main thread.
 */
package com.calvivio.lndangzheng.service;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.olive.tools.FileUtility;
import com.olive.tools.android.MyLog;
import com.olive.tools.android.StorageUtils;
import com.calvivio.lndangzheng.dao.BaseDbDataBase;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Service 之上的 IntentService 
 * */
public class LoadDataService extends IntentService {
	public final static int CMD_COLUMNLIST =1;
	static String name = "LoadDataService";
	
	String CachePath = "";
	public LoadDataService() {
		super(name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing "cmd" extra reads as 0, which matches no case, so the intent is dropped.
		int cmd = intent.getIntExtra("cmd", 0);
		switch (cmd) {
		case 1://清空缓存
			// Errors are swallowed, so a failed delete ends this intent without stopping the
			// service for the next one.
			try{
				
				if(CachePath != null){
					FileUtility.delDir(CachePath, false, 1);
				}
				FileUtility.delDir(StorageUtils.getCacheDirectory(getApplicationContext()).getAbsolutePath(), false, 1);
			}catch(Exception ex){
			}
			break;
		
		case 2:
			try{
				String citycode = intent.getStringExtra("citycode");
				// "weatherid" is the id of the weather row that UpdateWeather overwrites; a
				// missing extra reads as 0.
				int id = intent.getIntExtra("weatherid", 0);
				UpdateWeather(this,citycode,id);
			}catch(Exception ex){
			}
			//更新当前城市天气预报
			break;
			
		case 3:
			//添加城市天气
			try{
				String cityname = intent.getStringExtra("cityname");
				String ccode = intent.getStringExtra("citycode");
				MyLog.d("ccode:"+ccode);
				mHandler.sendEmptyMessage(0);
				// Without a code, the code is read from the city list provider by exact city name;
				// if no row matches, ccode stays null and addWeather returns false without
				// inserting.
				if(ccode == null)
				{
				Cursor c = getContentResolver().query(WeatherContentProvider.CITYLIST_CONTENT_URI
						,new String[]{"citycode"}
						,"cityname = ?"
						, new String[]{cityname}, null);
				if(c != null && c.getCount() > 0)
				if( c.moveToFirst()){
					ccode=c.getString(c.getColumnIndex("citycode"));
				}
				}
				
				Message msg = mHandler.obtainMessage(1, cityname);
				mHandler.sendMessage(msg);

				addWeather(this,ccode,cityname);
				mHandler.sendEmptyMessage(2);
			}catch(Exception ex){
			}
			
			break;
			
		}


	}

	/**
	 * Fetches the forecast for code and inserts one new weather row; it returns false and writes
	 * nothing when code is null or empty or the fetch gives null. The row holds the code as IdKey,
	 * a city name, the "weathers" text as content and the current time in milliseconds.
	 */
	public static boolean addWeather(Context ct,String code,String cityname)
	{
		if(code == null || code.length() == 0){
			return false;
		}
		
		JSONObject r = HttpHelper.getWeatherData(code);
		if(r != null)
		{

	        BaseDbDataBase mDb = new BaseDbDataBase(ct);
			String city = null, cityEn = null;
			Cursor cityCursor = mDb.query(null, "area_id = ?", new String[] {code}, "", "", "");
	        
			// The area row's name wins over the passed name; String.valueOf turns a null column
			// into the text "null".
			if (cityCursor != null && cityCursor.moveToFirst() && cityCursor.moveToPosition(0)) {
				city = (String.valueOf(cityCursor.getString(cityCursor
						.getColumnIndex("name_cn"))));
				cityEn = (String.valueOf(cityCursor.getString(cityCursor
						.getColumnIndex("name_en"))));
				
			}else{
				// No area row for the code: the row takes the name it was asked for.
				city = cityname;
		
			}
			
		
		ContentValues pValue = new ContentValues();
		pValue.put("IdKey", code);
		pValue.put("cityName", city);
		try {
			// If "weathers" is missing, the exception is caught and the row is still inserted,
			// without content.
			pValue.put("content", r.getString("weathers"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pValue.put("date", System.currentTimeMillis());
		ct.getContentResolver().insert(WeatherContentProvider.WEATHER_CONTENT_URI,
				pValue);
		mDb.close();
		if (cityCursor != null)
			cityCursor.close();
		return true;
		}
		return false;
	}
	
	/**
	 * Uses the same fetch and name lookup as addWeather but updates the existing row rowId instead
	 * of inserting. Returns false when code is empty, when the fetch gives null, or when the reply
	 * lacks "weathers"; in that last case nothing is written.
	 */
	public static boolean UpdateWeather(Context ct,String code,int rowId)
	{
		if(code == null || code.length() == 0){
			return false;
		}
		JSONObject r = HttpHelper.getWeatherData(code);
		if(r !=null)
		{
			ContentValues pValue = new ContentValues();

			try {
		        BaseDbDataBase mDb = new BaseDbDataBase(ct);
		        String city = null, cityEn = null;
				Cursor cityCursor = mDb.query(null, "area_id = ?", new String[] {code}, "", "", "");

				if (cityCursor != null && cityCursor.moveToFirst() && cityCursor.moveToPosition(0)) {
					city = (String.valueOf(cityCursor.getString(cityCursor
							.getColumnIndex("name_cn"))));
					cityEn = (String.valueOf(cityCursor.getString(cityCursor
							.getColumnIndex("name_en"))));
					
				}else{
					// No area row for the code: city stays null and the row keeps the name it has.
			
				}
				pValue.put("content",r.getString("weathers").toString());		
				if (city != null)
					pValue.put("cityName", city);
				pValue.put("date", System.currentTimeMillis());
				// Appends the id as the last path segment, e.g. rowId 7 gives the table URI plus
				// "/7", so the update targets that row alone.
				Uri weatherUri = ContentUris.withAppendedId(WeatherContentProvider.WEATHER_CONTENT_URI, rowId);
				ct.getContentResolver().update(weatherUri,
						pValue, null, null);
				mDb.close();
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		else{
			return false;
		}
		// true means the update was issued; the number of rows it changed is not checked.
		return true;
	}
	
	private android.os.Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0 || msg.what == 1) {
				
			}
		};
	};
	
	private void showMsg(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
}
