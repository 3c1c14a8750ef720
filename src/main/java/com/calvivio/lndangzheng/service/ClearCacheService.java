/*
 * Runs background jobs chosen by the int extra "cmd". Command 1 deletes the cache directories, 2
 * refreshes one stored weather row, 3 looks up a city's code by name and replaces the stored
 * weather with fresh data, and 5 reports a play record through HttpHelper. Any other value,
 * including a missing extra (0), does nothing. Command 3 reports its progress as toasts through
 * mHandler. addWeather and UpdateWeather are static and take a Context, and both fetch from the
 * network through HttpHelper.getWeatherData on the caller's thread.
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
import com.olive.tools.android.StorageUtils;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.dao.BaseDbDataBase;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearCacheService extends IntentService {
	/**
	 * This static field is passed to super as the worker thread name and is reassigned by command
	 * 5, so later instances are named after the last play name.
	 */
	static String name = "ClearCacheService";
	public ClearCacheService() {
		super(name);

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService handles the intents one at a time on its worker thread, so these commands
		// never overlap.
		int cmd = intent.getIntExtra("cmd", 0);
		switch (cmd) {
		case 1:
			if (Contant.CachePath != null) {
				FileUtility.delDir(Contant.CachePath, false, 1);
			}
			FileUtility.delDir(StorageUtils.getCacheDirectory(getApplicationContext()).getAbsolutePath(), false, 1);
			break;
		case 2:
			String citycode = intent.getStringExtra("citycode");
			int id = intent.getIntExtra("weatherid", 0);
			this.UpdateWeather(this, citycode, id);
			break;
		case 3:
			String cityname = intent.getStringExtra("cityname");
			String ccode = intent.getStringExtra("citycode");
			// mHandler is built when the service is constructed on the main thread, so these
			// messages are shown as toasts there and not on the worker thread.
			mHandler.sendEmptyMessage(0);
			// A caller may send only a name; the code is then taken from the first matching city
			// row.
			if (ccode == null) {
				Cursor c = getContentResolver().query(WeatherContentProvider.CITYLIST_CONTENT_URI,
						new String[] { "citycode" }, "cityname = ?", new String[] { cityname }, null);
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					ccode = c.getString(c.getColumnIndex("citycode"));
				}
			}
			Message msg = mHandler.obtainMessage(1, cityname);
			mHandler.sendMessage(msg);
			// If no code was found, ccode is still null here, so addWeather clears the stored
			// weather and returns false.
			this.addWeather(this, ccode, cityname);
			mHandler.sendEmptyMessage(2);
			break;
		case 5:
			name = intent.getStringExtra("name");
			String startime = intent.getStringExtra("startime");
			int duration = intent.getIntExtra("duration", -1);
			if (name != null && name.length() != 0) {
				HttpHelper.addplay(name, startime, String.valueOf(duration));
			}
			break;
		}
	}

	
	
	/**
	 * Replaces every stored weather row with a single new row for the given code. The delete runs
	 * before the checks, so an empty code or a failed fetch leaves the table empty and returns
	 * false. The cityName column holds a small JSON string built from the passed name and the area
	 * row's name_en. For example, name "X" with name_en "x" gives {"city":"X","city_en":"x"}, and
	 * city_en is empty when no area row matches.
	 */
	public static boolean addWeather(Context ct,String code,String cityname){
		ct.getContentResolver().delete(WeatherContentProvider.WEATHER_CONTENT_URI, null, null);
		if (code == null || code.length() == 0) {
			return false;
		}

		JSONObject object = HttpHelper.getWeatherData(code);
		if (object == null) {
			return false;
		}

		BaseDbDataBase db = new BaseDbDataBase(ct);
		Cursor groupCursor = db.query(null, "area_id = ?", new String[] {code }, "", "", "");
		
		String cityName = null;
		if (groupCursor != null && groupCursor.moveToFirst() && groupCursor.moveToPosition(0)) {
			String name_en = String.valueOf(groupCursor.getString(groupCursor.getColumnIndex("name_en")));
			cityName = "{\"city\":\"" + cityname + "\",\"city_en\":\"" + name_en + "\"}";
		} else {
			cityName = "{\"city\":\"" + cityname + "\",\"city_en\":\"" + "" + "\"}";
		}
		
			ContentValues values = new ContentValues();
			values.put("IdKey", code);
			values.put("cityName", cityName);
			try {
				// If the response has no "weathers" key, the error is printed and the row is
				// inserted without content.
				values.put("content", object.getString("weathers"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			values.put("date", System.currentTimeMillis());
			ct.getContentResolver().insert(WeatherContentProvider.WEATHER_CONTENT_URI, values);
			db.close();
			groupCursor.close();
			return true;
	}

	/**
	 * Refreshes the content and date of one existing weather row, chosen by rowId, and also its
	 * cityName when the area table has a row for the code. It returns false for an empty code, a
	 * null fetch or a response without "weathers". Unlike addWeather, it takes the city name from
	 * the area row's name_cn instead of from the caller.
	 */
	public static boolean UpdateWeather(Context ct,String code, int rowId) {
		if (code == null || code.length() == 0) {
			return false;
		}

		JSONObject object = HttpHelper.getWeatherData(code);
		if (object == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		try {

			String cityName = null;

			BaseDbDataBase db = new BaseDbDataBase(ct);
			Cursor groupCursor = db.query(null, "area_id = ?", new String[] { code }, "", "", "");

			if (groupCursor != null && groupCursor.moveToFirst() && groupCursor.moveToPosition(0)) {
				String name_cn = String
						.valueOf(groupCursor.getString(groupCursor.getColumnIndex("name_cn")));
				String name_en = String
						.valueOf(groupCursor.getString(groupCursor.getColumnIndex("name_en")));
				cityName = "{\"city\":\"" + name_cn + "\",\"city_en\":\"" + name_en + "\"}";
			} else {
				// No area row for the code: cityName stays null and the row keeps the name it has.
			}

			// getString throws JSONException when "weathers" is absent, and the catch below makes
			// the method return false without updating the row.
			values.put("content", object.getString("weathers").toString());

			if (cityName != null) {
				values.put("cityName", cityName);
			}

			values.put("date", System.currentTimeMillis());

			// The row id is appended to the URI so the provider updates only that row; command 2
			// passes 0 when no "weatherid" extra was sent.
			Uri weatherUri = ContentUris.withAppendedId(WeatherContentProvider.WEATHER_CONTENT_URI, rowId);
			ct.getContentResolver().update(weatherUri, values, null, null);
			db.close();
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Codes 0, 1 and 2 give the three progress toasts of command 3, in order, and code 1 takes the
	 * city name from msg.obj.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				showMsg("查找城市数据!");
			}else if(msg.what==1){
				showMsg("正在获取\""+msg.obj.toString()+"\"的天气数据!");
			}else if(msg.what==2){		
				showMsg("天气数据获取完成!");
			}
		}
	};

	private void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
}
