/*
 * Posts the device IMEI, user name and password to the login endpoint, then reports success (0) or
 * failure (-1) with a text message to the Handler.
 */
package com.calvivio.lndangzheng.thread;

import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class YXLoginRunnable extends BaseRunnable {
    String Imei;
    String username;
    String Password;

    public YXLoginRunnable(Handler mHandler, String imei, String username, String pwd) {
        super(mHandler);
        this.Imei = imei;
        this.username = username;
        this.Password = pwd;
    }

    @Override
    public void run() {
        // The parameter names are sent exactly as written here, including their capitalisation.
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("Imei", Imei));
        postData.add(new BasicNameValuePair("username", username));
        postData.add(new BasicNameValuePair("Password", Password));

        JSONObject result = HttpHelper.getResult(postData, HttpHelper.URL_Login_YX);

        if(result != null && !result.equals("")){
            JSONArray jsonarray = result.optJSONArray("json");
            // Login counts as successful only when the response holds a non-empty "json" array,
            // and its content is not read. A missing or empty array gives -1, and so does a null
            // response.
            if(jsonarray != null && jsonarray.length() > 0){
                sendMessage(0,"登录成功");
            }else{
                sendMessage(-1,"登录失败");
            }
        }else
            sendMessage(-1,"登录失败");
    }
}
