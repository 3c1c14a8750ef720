/*
 * Fetches expert info grouped by field, converts its "json" array into a list of maps with Gson
 * and sends it with message 0. When the request returns null, it sends message 1 instead.
 */
package com.calvivio.lndangzheng.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadProfressTypeRunnable extends BaseRunnable {

	
	public LoadProfressTypeRunnable(Handler mHandler) {
		super(mHandler);
	}
	
	@Override
	public void run() {
		 JSONObject jsonObj = HttpHelper.GetExpertInfoByField();
		 if(jsonObj!=null){
			 Gson gson = new Gson();
			 JSONArray jsmArray = jsonObj.optJSONArray("json");
			 // The anonymous TypeToken subclass keeps the generic List<Map<String, Object>> type
			 // available at runtime for Gson.
			 Type type = new TypeToken<List<Map<String, Object>>>(){}.getType(); 
			 List<Map<String, Object>> datalist =  gson.fromJson(jsmArray.toString(), type);
			 sendMessage(0, datalist);
		 }else{
			 sendMessage(1, null);
		 }
		
	}

}
