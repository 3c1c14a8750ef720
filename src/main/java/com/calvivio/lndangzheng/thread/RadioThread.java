/*
 * Fetches the radio list, flattens it into the COLUMN table of WeatherContentProvider and reloads
 * the first page of audio for each nested sub-column into the PANDECT table. Each top-level entry
 * becomes one row with empty type and image fields. Each child becomes a row whose type is its
 * parent's cname, so parents and children share one table. Audio is loaded inside the loop, while
 * the COLUMN table is replaced in one step at the end. When getRadio returns null, nothing changes
 * and nothing is sent to the handler.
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

/**
 * 请求当前可用广播列表
 */
public class RadioThread extends BaseRunnable {
	Context mContext;
	public RadioThread(Context ct,Handler mHandler) {
		super(mHandler);
		mContext = ct;
	}
 
	public void run() {
	 	List<Map<String, Object>> datalist = HttpHelper.getRadio();

		if (datalist != null) {

			List<ContentValues> values = new ArrayList<ContentValues>();
		
			for (int i = 0; i < datalist.size(); i++) {
				Map<String, Object> listItem = datalist.get(i);
				ContentValues value = new ContentValues();
		    	System.out.println(value.toString());  
				value.put("columnid", listItem.get("columnid")
						.toString());
				value.put("cname", listItem.get("cname").toString());
				// The server's description is stored in the ename column.
				value.put("ename", listItem.get("description").toString());
				value.put("type", "");
				value.put("pdownimageurl", "");
				value.put("pupimageurl", "");
				 
				values.add(value);
				
				// Only entries with a "column" key have children, and the children use capitalised
				// keys (Columnid, Cname, Description) unlike their parents.
				if(listItem.containsKey("column")){
					List<Map<String, Object>> tempresultlist =  (List<Map<String, Object>>) listItem.get("column");
					for(int j=0;j<tempresultlist.size();j++){
						Map<String, Object> item = tempresultlist.get(j);
						ContentValues value1 = new ContentValues();
							value1.put("columnid", item.get("Columnid")
									.toString());
							value1.put("cname", item.get("Cname").toString());
							value1.put("ename", item.get("Description").toString());
							value1.put("type", listItem.get("cname").toString());
							// A missing image URL is stored as an empty string rather than left
							// out.
							value1.put("pdownimageurl", item.containsKey("pdownimageurl")?item.get("pdownimageurl")
									.toString():"");
							value1.put("pupimageurl", item.containsKey("pupimageurl")?item.get("pupimageurl")
									.toString():"");
							 
							values.add(value1);
						  // Each child's audio is fetched on this thread, one request per child,
						  // before the next child is read.
						  loadData(mContext,Integer.parseInt(item.get("Columnid").toString()));//依次加载音频列表
					}
				}
			}
			
			// The whole table is cleared and refilled with one bulk insert, so columns the server
			// no longer returns disappear.
			mContext.getContentResolver().delete(WeatherContentProvider.COLUMN_CONTENT_URI, null, null);
			
			ContentValues[] vArray = new ContentValues[values.size()];
			
			values.toArray(vArray);
			
			mContext.getContentResolver().bulkInsert(
					WeatherContentProvider.COLUMN_CONTENT_URI, vArray);
		}
	}

	/**
	 * Maps rows the same way as GetResRunnable.loadData for page 1. It always replaces the
	 * column's rows and sends no change notification. It returns the fetched list, or null with
	 * the table left untouched.
	 */
	public static  List<Map<String, Object>> loadData(Context context,int id){
		List<Map<String, Object>> datalist = HttpHelper.getResList(String.valueOf(id),1);		
		if (datalist != null) {
			long deleted = context.getContentResolver().delete(
					WeatherContentProvider.PANDECT_CONTENT_URI,
					"Columnid=?", new String[] { String.valueOf(id) });
			ContentValues[] values = new ContentValues[datalist.size()];
			for (int count = 0; count < values.length; count++) {
	           values[count] = new ContentValues(); 
	           Map<String, Object> map = datalist.get(count);
	           String imgurl="";
	           // When Imgurl's text is empty, the URL stays empty; otherwise the first nested
	           // entry's Imgurl is used.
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
	           // Playback progress is reset to 0 for every stored row.
	           values[count].put("playduration", 0L);
	           values[count].put("number", map.get("Number").toString());
	           values[count].put("num", map.get("Num").toString());

	           if(map.get("Playimage")!=null&&!map.get("Playimage").toString().equals("")){
	        	   values[count].put("playimage", map.get("Playimage").toString());
	           }
            }
			context.getContentResolver().bulkInsert(
					WeatherContentProvider.PANDECT_CONTENT_URI, values);
		}
		return datalist;
	}

}
