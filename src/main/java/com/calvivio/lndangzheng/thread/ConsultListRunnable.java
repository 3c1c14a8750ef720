/*
 * Fetches one page of consultations, optionally for a single department, and posts it to the
 * handler. It posts code 0 with a Bundle, or code 1 when the request gives null. The Bundle
 * carries "totalpage" and "data", the page rows as a list of maps.
 */
package com.calvivio.lndangzheng.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.olive.tools.android.BaseRunnable;
import com.olive.tools.android.CommonHelper;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultListRunnable extends BaseRunnable{
	
	String department;
	int pageIndex;
	int pageSize;
	Context mContext;
	public ConsultListRunnable(String department,int pageindex,int pagesize,Context ct,Handler mHandler){
		super(mHandler);
		this.department=department;
		this.pageIndex = pageindex;
		this.pageSize = pagesize;
		mContext=ct;
	}
	
	public void run(){
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		// The department field is sent only when it is non-empty; otherwise it is left out of the
		// request.
		if(department != null && department.length()>0)
		postData.add(new BasicNameValuePair("department", department));
		postData.add(new BasicNameValuePair("mid", CommonHelper.getMidNotSecret(mContext)));
		// The package name field is this fixed string, not the running app's package name.
		postData.add(new BasicNameValuePair("packagename", "com.calvivio.dangzheng.fjyx"));
		postData.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
		postData.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		JSONObject json = HttpHelper.getConsultList(postData);	
        if(json != null){
        	// optInt gives 0 when "totalpage" is missing.
        	int totalpage =	json.optInt("totalpage");
        	JSONArray jsonArray = json.optJSONArray("data");
        	// A reply without a data array gives an empty page.
        	if (jsonArray == null)
        		jsonArray = new JSONArray();
        
        	Bundle bundle = new Bundle();
        	bundle.putInt("totalpage", totalpage);
        	
        	Gson gson = new Gson(); 
			List<Map<String, Object>> datalist = gson
                    .fromJson(jsonArray.toString(), new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
			
			// The cast holds because Gson builds an ArrayList for a List type, and ArrayList is
			// Serializable.
			bundle.putSerializable("data", (Serializable)datalist);
        	sendMessage(0, bundle);
			
		}else {
			sendMessage(1, null);
		}
		
	}

}
