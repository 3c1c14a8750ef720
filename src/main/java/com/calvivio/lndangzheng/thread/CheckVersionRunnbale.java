/*
 * Asks the server for the newest version, given a device id and the current version text, and
 * posts the result to the handler.
 */
package com.calvivio.lndangzheng.thread;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionRunnbale extends BaseRunnable{
	
	String Imei;
	String verson;
	public CheckVersionRunnbale(Handler mHandler,Context mcontext,String imei,String versonDesc){
		super(mHandler);
		Imei=imei;
		this.verson=versonDesc;
	}
	
	public void run(){
		String code= HttpHelper.getCheckVersion(Imei, verson);
	
	   // A non-empty reply posts code 1 with a map of "type" (the version), "url" and "desc", each
	   // "" when its field is absent; a null or empty reply posts -1, and unparsable JSON posts
	   // nothing.
	   if(code != null && !code.equals("")){ 
		   Gson gson = new Gson();
        
        try {
			JSONObject json = new JSONObject(code);
			String versonCode= json.optString("Version");
			String dow= json.optString("Url");
			String desc= json.optString("Introduce");
			
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("type", versonCode);
			map.put("url", dow);
			map.put("desc", desc);
			
			sendMessage(1, map);
										
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	  }else{
		  sendMessage(-1, null);
	  }
	   
	}
	
}
