/*
 * Sends a password change for a user to the server on the calling thread and posts the reply's
 * numeric "Types" field as the message code, or 0 when the field is absent. A reply that is not
 * JSON is only logged, and no message is posted.
 */
package com.calvivio.lndangzheng.thread;

import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdRunnbale extends BaseRunnable{
	String username;
	String oldPwd;
	String newPwd;
	
	public ChangePwdRunnbale(Handler mHandler,String username,String oldPwd,String newPwd){
		super(mHandler);	
		this.username = username;
		this.oldPwd=oldPwd;
		this.newPwd=newPwd;
	}
	
	public void run(){
		String result= HttpHelper.changePwd(username, oldPwd, newPwd);
        
        try {
			JSONObject json = new JSONObject(result);
			int  code=json.optInt("Types");
			sendMessage(code, null);
										
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
	}
	
}
