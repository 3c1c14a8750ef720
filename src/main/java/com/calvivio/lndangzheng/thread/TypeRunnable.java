/*
 * Requests the message types from the server with no parameters and converts the response's "json"
 * array into a list of maps with Gson. It sends that list to the Handler with code 0, or sends
 * code -1 with a text message when the response is null.
 */
package com.calvivio.lndangzheng.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeRunnable extends BaseRunnable {
    public TypeRunnable(Handler mHandler) {
        super(mHandler);
    }

    @Override
    public void run() {
        JSONObject jsonObject = HttpHelper.getResult(null, HttpHelper.URL_getMessageType);
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("json");
            Gson gson = new Gson();
            // When the response has no "json" array, message -1 is sent.
            if (array != null) {
                // Gson maps each array object to a Map keyed by field name; because the value type
                // is Object, JSON numbers come back as Double.
                List<Map<String, Object>> list = gson.fromJson(array.toString(), new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                sendMessage(0, list);
            } else {
                sendMessage(-1, "服务器无响应");
            }
        } else {
            // A null response gets the same -1 code and text as a missing array.
            sendMessage(-1, "服务器无响应");
        }
    }

}
