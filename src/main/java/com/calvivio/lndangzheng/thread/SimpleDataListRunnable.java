/*
 * Performs an HTTP GET on the given URL and hands the response text to the Handler in a message
 * carrying the caller-chosen what code. It sends AgroUtils.FAIL instead when the body is null or
 * empty or the request throws.
 */
package com.calvivio.lndangzheng.thread;

import android.os.Handler;
import android.os.Message;

import com.olive.tools.HttpUtility;
import com.calvivio.lndangzheng.utils.AgroUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class SimpleDataListRunnable implements Runnable {
    private String url;
    private Handler mHandler;
    private Message msg;

    public SimpleDataListRunnable(String url, Handler mHandler, int what) {
        this.url = url;
        this.mHandler = mHandler;
        // The message is obtained once, with the caller's what code, so each instance delivers its
        // success result at most once.
        this.msg = this.mHandler.obtainMessage(what);
    }

    @Override
    public void run() {
        try {
            String result = HttpUtility.httpGetString(url);
            // Null and empty bodies both count as failure, so a success message always carries a
            // non-empty string in obj.
            if (result == null || result.length() == 0) {
                mHandler.sendEmptyMessage(AgroUtils.FAIL);
            } else {
                this.msg.obj = result;
                this.msg.sendToTarget();
            }
        } catch (ClientProtocolException e) {
            mHandler.sendEmptyMessage(AgroUtils.FAIL);
        } catch (IOException e) {
            mHandler.sendEmptyMessage(AgroUtils.FAIL);
        }

    }

}
