/*
 * Fetches the column list and, depending on type, either reports it to the handler or caches the
 * video columns with their videos. For type 2 it walks the columns nested under the first entry
 * and replaces each column's rows in the VIDEO table. It then replaces the whole VIDEOCOLUMN
 * table, notifies observers of both URIs and sends message 1. Any other type sends message 2 with
 * the raw list, or 0 when the list is null or empty. An exception anywhere in the try sends
 * message 0.
 */
package com.calvivio.lndangzheng.thread;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetTitleList extends BaseRunnable {
	/**
	 * type selects the branch in run: 2 caches columns and videos, any other value only reports
	 * the fetched columns.
	 */
	int type;
	Context mContext;

	public GetTitleList(Handler mHandler,int mtype,Context ct) {
		super(mHandler);
		type=mtype;
		mContext=ct;
	}
 
	public void run() {
		try {
			List<Map<String, Object>> datalist = HttpHelper.getColumnsList();
			if(type==2){//加载全部视频
				List<Map<String, Object>> mHRDatalist = new ArrayList<Map<String,Object>>();
				if (datalist != null) {
					// Only the first top-level entry's column list is used, and each of its items
					// becomes one VIDEOCOLUMN row.
					mHRDatalist= ((List<Map<String, Object>>) datalist
							.get(0).get("column"));
			 	     final ContentValues[] values = new ContentValues[mHRDatalist.size()];
				     for (int count = 0; count < values.length; count++) {
				    	 Map<String, Object> map = mHRDatalist.get(count);
				         values[count] = new ContentValues(); 
				         values[count].put("Columnid", map.get("Columnid").toString());
				         values[count].put("Cname", map.get("Cname").toString());
			    		 //得到该栏目的视频列表
				         List<Map<String, Object>>	tempresultlist = HttpHelper.getResList(map.get("Columnid").toString(),1);
				         // A failed fetch keeps the column's cached videos.
				         if (tempresultlist == null) {
				        	 continue;
				         }
					         //清除加载的数据
					     	  int result=0;
							  // This runs only after a non-null fetch, so a column's old videos
							  // are removed only when replacement rows are ready. Only page 1 is
							  // requested, so the cache holds each column's first page.
							  result=mContext.getContentResolver().delete(
									  WeatherContentProvider.VIDEO_CONTENT_URI,
									"Columnid=?", new String[] { map.get("Columnid").toString() });
							  ContentValues[] values1 = new ContentValues[tempresultlist.size()];
							  
							  for (int i = 0; i < values1.length; i++) {
						        values1[i] = new ContentValues();   
					           Map<String, Object> map1 = tempresultlist.get(i);
					           String imgurl="";
					           String resurl = map1.get("Imgurl").toString();
					           if(resurl.length()>0){
					        	   List<Map<String, Object>> mimglist = ((List<Map<String, Object>>) map1.get("Imgurl"));
					        	   imgurl = mimglist.get(0).get("Imgurl").toString();
					           }
					           values1[i].put("Resid", map1.get("Resid")
										.toString());
					           values1[i].put("Columnid", map1.get("Columnid")
										.toString());
							  values1[i].put("Musavepath", map1.get("Musavepath")
										.toString());
							  values1[i].put("Imgurl", imgurl);
							  values1[i].put("Rename", map1.get("Rename").toString());
							  // The VIDEO table's number field takes the server's Num value.
							  values1[i].put("number", map1.get("Num").toString());

	                        }
                           mContext.getContentResolver().bulkInsert(
									 WeatherContentProvider.VIDEO_CONTENT_URI, values1);
                      
						}
				     // The column table is emptied and refilled with every column. This includes
				     // columns whose video fetch failed and was skipped above, because their row
				     // was filled before the continue.
				     mContext.getContentResolver().delete(
							 WeatherContentProvider.VIDEOCOLUMN_CONTENT_URI,
								null, null);
				     mContext.getContentResolver().bulkInsert(
							 WeatherContentProvider.VIDEOCOLUMN_CONTENT_URI, values);
						
						mContext.getContentResolver().notifyChange(
								WeatherContentProvider.VIDEOCOLUMN_CONTENT_URI,
								null);
						mContext.getContentResolver().notifyChange(
								WeatherContentProvider.VIDEO_CONTENT_URI,
								null);
						// Message 1 is sent only after every column has been processed and both
						// tables are written.
						sendMessage(1, null);
					}	
			}else{
				// For other types, a non-empty list goes out with message 2, and a null or empty
				// one sends message 0.
				if (datalist != null&&datalist.size()>0) {
					sendMessage(2, datalist);
				}else {
					sendMessage(0,null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure such as a missing key (toString on null) ends the run with message 0.
			// Deletes and inserts that finished before the failure keep their effect.
			sendMessage(0,null);
		}
 	}
}
