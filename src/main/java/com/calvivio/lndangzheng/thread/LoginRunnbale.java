/*
 * Logs in with the device id and credentials. A response containing "Userid" counts as success and
 * is sent with message 1; anything else sends -1.
 */
package com.calvivio.lndangzheng.thread;

import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.utils.HttpHelper;

public class LoginRunnbale extends BaseRunnable {
	String Imei;
    String username;
    String pwd;
	public LoginRunnbale(Handler mHandler,String Imei,String username,String pwd) {
		super(mHandler);
		this.Imei = Imei;
		this.username=username;
		this.pwd=pwd;
	}

	@Override
	public void run() {
		String temp = HttpHelper.login(Imei,username,pwd);
		System.out.println(temp);
		if(temp.contains("Userid")){
			sendMessage(1, temp);
		}else{
			sendMessage(-1, null);
		}
		
	}

}
