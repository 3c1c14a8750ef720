/*
 * Downloads a page of resource items for a column and caches them in the video table of
 * WeatherContentProvider. run posts code 1 with the item maps, or 0 when the download gives null.
 * loadData can also be called directly; run uses the id and page set by the second constructor.
 */
package com.calvivio.lndangzheng.thread;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.List;
import java.util.Map;

public class GetRes extends BaseRunnable{
	String id;
	Context mContext;
	int pageindex;
	public GetRes(Handler mHandler,Context context){
		super(mHandler);
		mContext = context;
	}
	
	public GetRes(Handler mHandler,String id,int pageindex,Context context){
		super(mHandler);
		this.id = id;
		mContext = context;
		this.pageindex = pageindex;
	}
	
	public static List<Map<String,Object>> loadData(Context context,int id,int pageindex ){
		List<Map<String,Object>> data =  HttpHelper.getResList(String.valueOf(id), pageindex);
		// A null download returns before any delete, so the cached rows stay as they were.
		if(data == null) return null;
		// Page 1 first clears that column's cached rows, so a refresh replaces the list and later
		// pages append to it.
		if(pageindex == 1){
			context.getContentResolver().delete(WeatherContentProvider.VIDEO_CONTENT_URI, "Columnid=?", new String[]{String.valueOf(id)});
		}
		ContentValues[] values = null;
		values = new ContentValues[data.size()];
		 for (int i = 0; i < values.length; i++) {
	        values[i] = new ContentValues();
	        Map<String, Object> map = data.get(i);
	        String imgurl = "";
	        String temp = map.get("Imgurl").toString();
	        // "Imgurl" is either empty text or a list of image maps; when its text is non-empty,
	        // the first map's "Imgurl" is used, otherwise "".
	        if(temp.length() > 0){
	        	imgurl = ((List<Map<String, Object>>) map.get("Imgurl")).get(0).get("Imgurl").toString();
	        }
	        values[i].put("Resid", map.get("Resid").toString());
	 		values[i].put("Columnid", map.get("Columnid").toString());
	 		values[i].put("Musavepath", map.get("Musavepath").toString());
	 		values[i].put("Imgurl", imgurl);
	 		values[i].put("Rename", map.get("Rename").toString());
	 		values[i].put("number",map.get("Num").toString() );
		}
		context.getContentResolver().bulkInsert(WeatherContentProvider.VIDEO_CONTENT_URI, values);
		// Notifying the URI lets any observer of the video table reload.
		context.getContentResolver().notifyChange(WeatherContentProvider.VIDEO_CONTENT_URI, null);
		return data;
	}
	
	public void run(){
		List<Map<String,Object>> data = loadData(mContext, Integer.parseInt(id), pageindex);
		if(data!=null){
			sendMessage(1, data);	
		}
		else{
			sendMessage(0, null);
		}
		
	}
}
