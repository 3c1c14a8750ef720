/*
 * Prepares app data at startup on the thread that calls run. It loads the column (menu) table
 * through DZContentProvider, from the server or, offline, from a bundled asset. With a network, it
 * also seeds the default weather city and loads the radio and video lists. The column table is
 * replaced as a whole: existing rows are deleted and the new list is bulk-inserted. The handler
 * learns the outcome from the message codes in Contant; offline, it may first get a MSG_SHOWMSG
 * text.
 */
package com.calvivio.lndangzheng.thread;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.olive.tools.CommonUtility;
import com.olive.tools.FileUtility;
import com.olive.tools.HttpUtility;
import com.olive.tools.StringUtility;
import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.drawer.fragment.WeatherFragment;
import com.calvivio.lndangzheng.service.LoadDataService;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Startup task. With a network, it reloads the column list, subscribes the default weather city,
 * loads the radio and video lists, then posts 0, or posts 2 if the load fails. Offline, it always posts 2, first falling back to
 * the bundled menulist.json when no columns are stored.
 */
public class DZAppRunOnceInit extends BaseRunnable{

	private Context mContext; 
	static String AreaCode=null ; 
	static String TypeId=null ; 
	public DZAppRunOnceInit(Context context,Handler handler){
		super(handler);
		this.mContext = context;
	}
	
	public void run(){
		if(HttpUtility.isNetwork(mContext)){
			long starttime = System.currentTimeMillis();
			
			// Type id "0" is sent with the configured area code; false means the request or its
			// "MenuList" array was missing.
			if(this.loadColumnListWithNetwork(mContext, DZSettings.getInstance().AREA_CODE, "0")){
				//默认订阅的天气城市加载
				addDefaultWeather();
				//广播栏目及音频、视频栏目及视频列表
				new RadioThread(mContext, null).run();
				new GetTitleList(new Handler(Looper.getMainLooper()), 2, mContext).run();
				
				long endtime = System.currentTimeMillis();
				int result = CommonUtility.getDiffSec(endtime, starttime);
				// Keeps startup to at least five seconds: if the difference is 2, it sleeps
				// (5-2)*1000 = 3000 ms; at 5 or more it does not sleep.
				if(result<5){
					try {
						Thread.sleep((5-result)*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				sendMessage(Contant.MSG_DATA_LOAD_SUCCESS, null);
			}else{
				sendMessage(Contant.MSG_NoNetwork, null);
			}
			
	
		}else{
			
			Cursor cursor = mContext.getContentResolver().query(DZContentProvider.COLUMN_URI,null, 
					null, null, null);
			// Only an empty or unreadable column table triggers the asset fallback; a table stored
			// by an earlier run is kept.
			if(cursor==null || cursor.getCount() == 0){
				sendMessage(Contant.MSG_SHOWMSG, "获取栏目列表失败，自动加载默认列表！");
				this.loadColumnListWithAssetsFile(mContext);
			}else {
				cursor.close();
			}
			
			sendMessage(Contant.MSG_NoNetwork, null);
		}
		
	}
	
	/**
	 * Replaces the column table with the "MenuList" entries; it returns false and leaves the table
	 * untouched when json or the array is null.
	 */
	private  boolean loadColumnListWithJson(Context context,JSONObject json){

		boolean result= false;
		if(json!=null){
			JSONArray menuList = json.optJSONArray("MenuList");
			if(menuList != null){
				context.getContentResolver().delete(DZContentProvider.COLUMN_URI, null, null);
				// The array has one slot per entry, and an entry that is not an object leaves its
				// slot null.
				ContentValues[] values = new ContentValues[menuList.length()];
				for (int i = 0; i < menuList.length(); i++) {
					JSONObject data = menuList.optJSONObject(i);
					if(data != null){
						ContentValues map = new ContentValues();
						map.put("areacode", data.optString("AreaID"));
						map.put("columnId",data.optInt("MenuID"));
						map.put("columnName", data.optString("OtherName"));
						map.put("description", data.optString("Description"));
						map.put("parentId", data.optInt("ParentID"));
						map.put("imgUrl",data.optString("Imgurl"));
						map.put("isShow",  data.optInt("IsShow"));
						map.put("timeStamp", System.currentTimeMillis());
						map.put("typeid", data.optString("Type_css") );
						map.put("remoteid", data.optString("RemoteID"));
						map.put("atype",  data.optInt("AType") );
						map.put("isreview", data.optInt("IsReview"));
						map.put("isshare", data.optInt("IsShare"));
						map.put("iscollect",  data.optInt("IsCollect") );
						map.put("dataurl", data.optString("DataUrl"));
						map.put("isLun", data.optInt("IsLun"));
						
						values[i] = map;
					}
				}			
				context.getContentResolver().bulkInsert(DZContentProvider.COLUMN_URI, values);
				result= true;
			}
		}
		return  result;
	}
	
	/**
	 * Reads menulist.json from the assets as UTF-8 and loads it; returns false when decoding or
	 * parsing fails.
	 */
	private  boolean loadColumnListWithAssetsFile(Context context){
		try {
			String jsonStr = StringUtility.getString(FileUtility.getAssetsFileStream(context, "menulist.json"),"utf-8");
			org.json.JSONObject appSettings;
			
			appSettings = new org.json.JSONObject(jsonStr);
			return loadColumnListWithJson(context,appSettings);
	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	private  boolean loadColumnListWithNetwork(Context context,String areaCode,String typeId){
		JSONObject json = HttpHelper.getColumnsList(areaCode, typeId);
		if(json != null){
			return loadColumnListWithJson(context, json);
		}
		return false;
	}
	/**
	 * Subscribes the configured area name as a weather city, but only when no weather row has that
	 * name yet and the "isFirst" preference is still true.
	 */
	public void addDefaultWeather(){
		if ( !checkCityName(DZSettings.getInstance().AREA_NAME)) {
			SQLiteDatabase mSQLDatabase = mContext.openOrCreateDatabase("base.db",mContext.MODE_PRIVATE, null); 
			SharedPreferences mIsFirst = mContext.getSharedPreferences("isFirst", mContext.MODE_PRIVATE);
			//获取 是否首次安装信息
			boolean mHasFirst = mIsFirst.getBoolean("isFirst", true);
			if(mHasFirst){
				Cursor mCursor = mSQLDatabase.rawQuery("select area_id from geo where name_cn =?", new String[]{DZSettings.getInstance().AREA_NAME}); 
				// Each geo row whose name_cn matches starts LoadDataService with cmd 3, which
				// fetches and inserts the forecast.
				while (mCursor.moveToNext()) {
					String area_id = mCursor.getString(mCursor.getColumnIndex("area_id"));
		
					Intent intentService = new Intent(mContext, LoadDataService.class);
					intentService.putExtra("cityname", DZSettings.getInstance().AREA_NAME);
					intentService.putExtra("citycode", area_id);
					intentService.putExtra("cmd", 3);
					mContext.startService(intentService);
					//更新天气预报
					Intent intent1 = new Intent(mContext, WeatherFragment.class);
					mContext.startService(intent1);
				}
				mCursor.close();
				// The flag is cleared even when no geo row matched, so this subscription is tried
				// once per install.
				mIsFirst.edit().putBoolean("isFirst", false).commit();
			}
		}
	}
	/**
	 * Returns true when at least one weather row has exactly this cityName.
	 */
	private boolean checkCityName(String cityname){
		Cursor cursor = mContext.getContentResolver().query(WeatherContentProvider.WEATHER_CONTENT_URI,new String[] {"_id"}, 
				"cityName = ?",new String[]{cityname} , null);
		boolean flag = false;
		if(cursor != null){
			if(cursor.getCount() > 0){
				flag = true;
				
			}
			cursor.close();
		}
		return flag;
	}
}
