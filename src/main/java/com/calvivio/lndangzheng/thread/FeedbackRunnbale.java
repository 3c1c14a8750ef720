/*
 * Sends the user's suggestion with the device id and posts 1 when the reply's "Types" reads "1" or
 * "1.0", otherwise -1. Both spellings are accepted because optString renders an integer 1 as "1"
 * and a decimal 1.0 as "1.0". An unparsable reply posts nothing.
 */
package com.calvivio.lndangzheng.thread;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRunnbale extends BaseRunnable{
	String Imei;
	String Contents;
	
	public FeedbackRunnbale(Handler mHandler,Context mcontext,String imei,String mContents){
		super(mHandler);
		Imei=imei;
		Contents = mContents;
	}
	
	public void run(){
		String code= HttpHelper.AddSuggestion(Imei, Contents);
	
	   Gson gson = new Gson(); 
        
        try {
			JSONObject json = new JSONObject(code);
			
			String type= json.optString("Types");
			
			if(type != null && ( type.equals("1") || type.equals("1.0")) ){
				sendMessage(1, null);
			}else{
				sendMessage(-1, null);
			}
				
										
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
