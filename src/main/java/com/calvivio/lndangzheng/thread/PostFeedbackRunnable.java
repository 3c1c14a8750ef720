/*
 * Posts a feedback message with attached files and the imei, type, content and area fields to the
 * AddMessage URL. It reports the outcome to the handler as message 0 or -1 with a short text.
 */
package com.calvivio.lndangzheng.thread;

import android.os.Handler;

import com.olive.tools.HttpUtility;
import com.olive.tools.android.BaseRunnable;
import com.olive.tools.android.MyLog;
import com.olive.tools.entity.FormFile;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class PostFeedbackRunnable extends BaseRunnable {

	private String imei;
	private String type;
	private String content;
	private String appname;
	private String localinfo;
	private FormFile[] files;
	private String areaid;

	public PostFeedbackRunnable(Handler mHandler,
		String imei,String type,	String content,String areaid,
			FormFile[] files) {
		super(mHandler);
		this.imei = imei;
		this.type = type;
		this.content = content;
		this.files = files;
		this.areaid = areaid;
	}

	@Override
	public void run() {
		// The keys are the form field names sent alongside the files.
		Map<String, String> map = new HashMap<String,String>();
		 
		map.put("imei", imei);  
		map.put("MType", type);
		map.put("Contents", content);
		map.put("AreaID", areaid);
		
		// The field map is logged before sending, which helps when checking what was posted.
		MyLog.d("map--->", map.toString());
		
		try {
				// Message 0 on success and -1 on a false result or when the post throws.
				boolean flag = HttpUtility.post(HttpHelper.URL_AddMessage, map, files);
				if (flag==true) {
					sendMessage(0, "提交成功");
				}else{
					sendMessage(-1, "提交失败");
				}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(-1, "提交失败");
		}
	}

}
