package com.calvivio.lndangzheng.thread;

import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRunnbale extends BaseRunnable {
	String Imei;
    String username;
    String pwd;
	public RegisterRunnbale(Handler mHandler,String Imei,String username,String pwd) {
		super(mHandler);
		this.Imei = Imei;
		this.username=username;
		this.pwd=pwd;
	}

	@Override
	public void run() {
		String temp = HttpHelper.register(Imei,username,pwd);
		System.out.println(temp);
		try {
			// The message code is the server's "Types" value, or 0 when absent or when the response
			// is not JSON.
			int flatCode = new JSONObject(temp).optInt("Types");
			sendMessage(flatCode, null);
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(0, null);
		}
	}

}
