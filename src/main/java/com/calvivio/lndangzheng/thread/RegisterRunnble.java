/*
 * Registers a user by posting the password, user name, area id and the device id from
 * CommonHelper.getMid. It sends message 0 with the server's reply, or 1 when the call returned
 * null.
 */
package com.calvivio.lndangzheng.thread;

import android.content.Context;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.olive.tools.android.CommonHelper;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterRunnble extends BaseRunnable {

	String pass;
	String AreaID;
	String name;
	Context mct;
	public RegisterRunnble(Handler mHandler,Context ct,String AreaID,String pass,String name) {
		super(mHandler);
		this.pass = pass;
		this.AreaID = AreaID;
		this.mct=ct;
		this.name=name;
	}

	@Override
	public void run() {
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("Password", pass)); 
		postData.add(new BasicNameValuePair("UserName", name)); 
		postData.add(new BasicNameValuePair("AreaID", AreaID)); 
		// The device id is read from the context when run executes; the constructor does not take
		// it.
		postData.add(new BasicNameValuePair("imei", CommonHelper.getMid(mct)));
		String result = HttpHelper.Register(postData);
 		if(result!=null){
				sendMessage(0,result);
			}else{
				sendMessage(1,null);
			}
		
	}

}
