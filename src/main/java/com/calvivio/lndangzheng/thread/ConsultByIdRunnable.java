/*
 * Fetches one consultation record by id and posts it: code 0 with the records as a list of maps,
 * or 1 when the request gives null.
 */
package com.calvivio.lndangzheng.thread;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.olive.tools.android.BaseRunnable;
import com.olive.tools.android.CommonHelper;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class ConsultByIdRunnable extends BaseRunnable{
	
	String consultid;
	Context mContext;
	
	public ConsultByIdRunnable(String consultid,Context ct,Handler mHandler){
		super(mHandler);
		this.consultid = consultid;
		mContext=ct;
	}
	
	public void run(){
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		// The device id, this app's package name and the consult id go as form fields.
		postData.add(new BasicNameValuePair("mid", CommonHelper.getMidNotSecret(mContext)));
		postData.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
		postData.add(new BasicNameValuePair("consultid", consultid));
		JSONArray json = HttpHelper.getConsultByID(postData);	
        if(json != null){        	
        	Gson gson = new Gson(); 
			// Gson turns the array into plain maps; with Object values, JSON numbers come back as
			// Double, so an id of 5 reads as 5.0.
			List<Map<String, Object>> datalist = gson
                    .fromJson(json.toString(), new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
			
			
			sendMessage(0, datalist);
			
		}else {
			sendMessage(1, null);
		}		
				
	}

}
