/*
 * Fetches one page of resources for a column over HTTP and mirrors it into the PANDECT table of
 * WeatherContentProvider. The static loadData does the work and can be called without a runnable;
 * run only forwards to it on the worker thread. Loading page 1 first deletes that column's cached
 * rows, so a refresh replaces the list while later pages append to it.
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

public class GetResRunnable extends BaseRunnable {

	String id;
	int pageindex;
	Context mContext;
	public GetResRunnable(Context context,Handler mHandler) {
		super(mHandler);
		mContext = context;
	}
	public  GetResRunnable(Handler mHandler,String id,int page,Context ct){
		super(mHandler);
		this.id = id;
		mContext = ct;
		pageindex = page;
	}
 
	public static  List<Map<String, Object>> loadData(Context context,int id,int pageindex){
		List<Map<String, Object>> datalist = HttpHelper.getResList(String.valueOf(id),pageindex);		
		// When the fetch returns null, the table is left as it was and null goes back to the
		// caller.
		if (datalist != null) {
			
			// Only page 1 clears the column's rows; pages 2 and up are added to what is already
			// stored.
			if(pageindex==1){
				context.getContentResolver().delete(
						WeatherContentProvider.PANDECT_CONTENT_URI,
						"Columnid=?", new String[] { String.valueOf(id) });
			}
			ContentValues[] values = new ContentValues[datalist.size()];
			
			for (int count = 0; count < values.length; count++) {
	           values[count] = new ContentValues(); 
	           Map<String, Object> map = datalist.get(count);
	           String imgurl="";
	           // An Imgurl whose text form is empty leaves the stored URL empty; any other value
	           // is read as a list of maps and the first entry's Imgurl is kept.
	           String resurl = map.get("Imgurl").toString();
	           if(resurl.length()>0){
	        	   imgurl = ((List<Map<String,Object>>)map.get("Imgurl")).get(0).get("Imgurl").toString();
	           }
	           values[count].put("Resid", map.get("Resid")
						.toString());
	           values[count].put("Columnid", map.get("Columnid")
						.toString());
	           values[count].put("Musavepath", map.get("Musavepath").toString());
	           values[count].put("Imgurl", imgurl);
	           values[count].put("Duration", map.get("Duration").toString());
	           values[count].put("Rename", map.get("Rename").toString());
	           values[count].put("author", map.get("Muauthor").toString());
	           // Playback progress starts at 0 for every freshly stored row.
	           values[count].put("playduration", 0L);
	           values[count].put("number", map.get("Number").toString());
	           values[count].put("num", map.get("Num").toString());

	           // playimage is written only when the server sent a non-empty value; otherwise the
	           // row gets no value for it.
	           if(map.get("Playimage")!=null&&!map.get("Playimage").toString().equals("")){
	        	   values[count].put("playimage", map.get("Playimage").toString());
	           }
            }
			
			context.getContentResolver().bulkInsert(
					WeatherContentProvider.PANDECT_CONTENT_URI, values);
			// Observers of the PANDECT URI are notified after the bulk insert so they can requery
			// the new rows.
			context.getContentResolver().notifyChange(
					WeatherContentProvider.PANDECT_CONTENT_URI, null);
		}
		return datalist;
	}
	
	public void run() {
		// Loads column id 2 with this runnable's page index.
		loadData(mContext,Integer.parseInt("2"),pageindex);
	}

}
