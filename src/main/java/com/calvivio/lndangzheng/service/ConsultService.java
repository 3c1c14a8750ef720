/*
 * Runs consultation-message jobs on an IntentService worker thread and picks the job from the
 * integer "cmd" extra. Sending reads one local row from the content URI in "dataUri" and posts its
 * fields through HttpHelper, sending text inline or a file otherwise. It then writes sendstatus
 * and the server's remoteid back to that row, and when "isallow" is 1 it also uploads the linked
 * outpatient and physical records. Receiving collects the ids of consultations whose status is not
 * -1, then inserts the replies the server returns and applies its status changes. Closing asks the
 * server to close one consultation and marks its local rows with status -1.
 */
package com.calvivio.lndangzheng.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.olive.component.push.OliveNotification;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.MyLog;
import com.olive.widget.R;
import com.calvivio.lndangzheng.activity.MyConsults;
import com.calvivio.lndangzheng.dao.OutpatientsDataBase;
import com.calvivio.lndangzheng.dao.PersonContentProvider;
import com.calvivio.lndangzheng.dao.PersonDataBase;
import com.calvivio.lndangzheng.dao.PhysicalDataBase;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊服务
 *
 */
public class ConsultService extends IntentService {
	public static final String TAG = ConsultService.class.getName();
	/**
	 * 发送会话命令
	 */
	public static final int CMD_SEND = 1;
	/**
	 * 接收会话命令
	 */
	public static final int CMD_RECEIVE = 2;
	/**
	 * 关闭会话命令
	 */
	public static final int CMD_CLOSE = 3;
	/**
	 * Holds the service itself, set in the constructor, and is used for every content-resolver and
	 * database call.
	 */
	public Context mContext;
	public ConsultService() {
		// The name passed to IntentService names its worker thread, and onHandleIntent runs there
		// one intent at a time.
		super("ConsultService");
		Log.d("ConsultService", "come to ConsultService");
		mContext = this;
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d("ConsultService", "come to onHandleIntent");
		// A missing or unknown cmd reads as -1 or an unmatched value and matches no case, so the
		// intent is dropped silently.
		int cmd = intent.getIntExtra("cmd", -1);
		switch (cmd) {
		case CMD_SEND:
			sendConsult(intent);
			break;
		case CMD_RECEIVE:
			receiveConsult(intent);
			break;
		case CMD_CLOSE:
			closeConsult(intent);
			break;
		}
	}
	/**
	 * 发送发表
	 * @param intent
	 */
	private void sendConsult(Intent intent) {
		Log.d("ConsultService", "come to sendConsult");

		// Only the first row of this query is read, so "dataUri" is expected to point at a single
		// consult row.
		Cursor cursor = mContext.getContentResolver().query((Uri) intent.getParcelableExtra("dataUri"), null,null,null,null);
		// This intent extra only decides whether addallow runs after a successful send; the
		// isallow value sent to the server comes from the row's column instead.
		int isAllow = intent.getIntExtra("isallow", 0);
		if (null != cursor && cursor.moveToFirst()) {
			if (cursor.getCount() <= 0) {
				return;
			}
			// personName falls back to "某人" when the "ISLOGIN" preferences have no entry.
			SharedPreferences prefs = getSharedPreferences("ISLOGIN",Context.MODE_PRIVATE);
			String personname = prefs.getString("personName", "某人");

			int resType = cursor.getInt(cursor.getColumnIndex("restype"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			Map<String, String> params = new HashMap<String, String>();
			// The params map holds only strings, so numeric columns are turned into text by
			// appending "".
			params.put("_id", cursor.getInt(cursor.getColumnIndex("_id"))+"");
			params.put("consultid",cursor.getString(cursor.getColumnIndex("consultid")));
			params.put("personid",cursor.getString(cursor.getColumnIndex("personid")));
			params.put("personname",personname);
			params.put("personimage",personname);
			params.put("departmentname",cursor.getString(cursor.getColumnIndex("departmentname")));
			params.put("restype",String.valueOf(resType));
			params.put("sendtime",cursor.getLong(cursor.getColumnIndex("sendtime"))+"");
			params.put("duration",cursor.getLong(cursor.getColumnIndex("duration"))+"");
			params.put("packagename", mContext.getPackageName());
			params.put("mid", CommonHelper.getMidNotSecret(mContext));
			params.put("ispublic", "1");
			params.put("isallow", cursor.getString(cursor.getColumnIndex("isallow")));
			Map<String, File> files = null;
			// A restype of 0 means the content column holds the message text, which is sent as a
			// form field. Any other restype treats content as a file path and uploads that file
			// under the same "content" key.
			if (resType == 0) {
				params.put("content", content);
			} else {
				files = new HashMap<String, File>();
				files.put("content", new File(content));
			}
			MyLog.d(TAG, "postData:" + params);
			JSONObject respJsonObj = HttpHelper.sendConsult(params, files);
			ContentValues values = new ContentValues();
			MyLog.d(TAG, "sendConsult:" + respJsonObj);
			// Success is judged only by a "remoteid" key in the response, so a null response or
			// any reply without it sets sendstatus to -1.
			if (respJsonObj != null && respJsonObj.has("remoteid")) {
				values.put("sendstatus", 1);
				try {
					values.put("remoteid", respJsonObj.getString("remoteid"));
					// The row is updated here, before addallow, so the remoteid is stored before
					// addallow queries the same URI. The same values are written again after the
					// branch.
					mContext.getContentResolver().update((Uri) intent.getParcelableExtra("dataUri"),
							values, null, null);
					if(isAllow==1){
						addallow(intent);
					}
				} catch (JSONException e) {
					// If reading remoteid throws, values still holds sendstatus 1 without a
					// remoteid, and the update after the branch writes that.
					e.printStackTrace();
				}
			} else {
				values.put("sendstatus", -1);
				MyLog.d(TAG, "sendConsult:发送失败");
			}

			mContext.getContentResolver().update((Uri) intent.getParcelableExtra("dataUri"),
					values, null, null);
			cursor.close();
		}
	}
	/**
	 * 接收发表（返回）
	 * @param intent
	 */
	private void receiveConsult(Intent intent) {
		Log.d("ConsultService", "come to receiveConsult");
		//获取本地未关闭的发表会话
		
		Cursor cursor = mContext.getContentResolver().query(
				PersonContentProvider.CONSULT_CONTENT_URI, new String[]{"distinct consultid"},"status<>?",new String[]{"-1"},null);
		// When no open consultation exists, no server request is made.
		if (null == cursor || !cursor.moveToFirst() || cursor.getCount() == 0) {
			return;
		}
		StringBuilder sbconsultides = new StringBuilder();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			sbconsultides.append(cursor.getString(cursor
					.getColumnIndex("consultid"))+"|");
			cursor.moveToNext();
		}
		cursor.close();
		// Each id was appended with a trailing "|", so the last character is dropped. For example,
		// ids a and b build "a|b|", which is sent as "a|b".
		params.add(new BasicNameValuePair("consultides", sbconsultides
				.toString().substring(0, sbconsultides.length()-1)));
		params.add(new BasicNameValuePair("mid", CommonHelper.getMidNotSecret(mContext)));
		params.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
		JSONObject respJsonObj = HttpHelper.receiveConsult(params);
		if (respJsonObj != null && respJsonObj.has("code")) {
			MyLog.d(TAG, "receiveConsult="+respJsonObj.toString());
			try {
				// Only code "0" is acted on; other codes leave local data unchanged.
				if (respJsonObj.getString("code").equals("0")) {
					// getJSONArray throws when "data" is absent, which also skips the "close"
					// handling below because both sit in the same try.
					JSONArray consultJsonArray = respJsonObj.getJSONArray("data");
					if (consultJsonArray.length() > 0) {
						// The notification is shown before the replies are inserted, and only when
						// at least one reply arrived.
						showNotification();
						addConsults(consultJsonArray);
					}
					
					JSONArray closeArray = respJsonObj.getJSONArray("close");
					if (closeArray.length() > 0) {
						UpdateConsults(closeArray);
					}
					
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 显示通知
	 */
	private void showNotification() {
		Log.d("ConsultService", "come to showNotification");
		OliveNotification clsNotification = new OliveNotification(mContext);
		// Uses the fixed id 1001 and opens MyConsults when tapped.
		clsNotification.showNotification(1001, R.drawable.ic_launcher,
				MyConsults.class, "您有新的回复！", "您有新的回复！", "您有新的回复！");
	}
	/**
	 * 把发表会话添加到本地数据库
	 * @param consultJsonArray
	 */
	private void addConsults(JSONArray consultJsonArray) {
		Log.d("ConsultService", "come to addConsults");
		if (null == consultJsonArray) {
			return;
		}
		if (consultJsonArray.length() == 0) {
			return;
		}
		// The array has one slot per JSON element. A slot whose element is not an object, or whose
		// object lacks a required key, stays null in the array passed to bulkInsert.
		ContentValues values[] = new ContentValues[consultJsonArray.length()];
		for (int i = 0; i < consultJsonArray.length(); i++) {
			JSONObject jsonObj = consultJsonArray.optJSONObject(i);
			try {
				if (jsonObj != null) {
					ContentValues value = new ContentValues();
					value.put("remoteid", jsonObj.getString("remoteid"));
					value.put("consultid", jsonObj.getString("consultid"));
					value.put("personid", jsonObj.getString("personid"));
					value.put("personname", jsonObj.getString("personname"));
					value.put("personimage", jsonObj.getString("personimage"));
					value.put("departmentname", jsonObj.getString("departmentname"));
					value.put("content", jsonObj.getString("content"));
					value.put("sendtime", jsonObj.getString("sendtime"));
					value.put("restype", jsonObj.getString("restype"));
					// Duration is optional and defaults to "0". Every other key is read with
					// getString, so any missing key throws and skips that element.
					value.put("duration", jsonObj.has("duration")?jsonObj.getString("duration"):"0");
					
					// Rows from the server are stored with fixed flags: sendstatus 1, status 1,
					// direct 1 and isfirst 0. Status 1 is not -1, so receiveConsult keeps polling
					// these consultations.
					value.put("sendstatus", 1);
					value.put("status", 1);
					value.put("direct", 1);
					value.put("isfirst", 0);
					values[i] = value;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		getContentResolver().bulkInsert(
				PersonContentProvider.CONSULT_CONTENT_URI, values);
	}
	/**
	 * 更新非本地的发表会话状态
	 * @param datas
	 */
	private void UpdateConsults(JSONArray datas) {
		Log.d("ConsultService", "come to UpdateConsults");
		// Each element updates the local row whose _id equals the element's "_id" to the element's
		// "status". Elements that are not objects or lack either key are skipped.
		for(int i=0;i<datas.length();i++){
			JSONObject jsonObj = datas.optJSONObject(i);
			if (jsonObj != null) {
				try {
					ContentValues values = new ContentValues();
					values.put("status", jsonObj.getString("status"));
					getContentResolver().update(
							PersonContentProvider.CONSULT_CONTENT_URI,
							values, "_id=?", new String[]{jsonObj.getString("_id")});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 关闭发表会话
	 * @param intent
	 */
	private void closeConsult(Intent intent) {
		Log.d("ConsultService", "come to closeConsult");
		String consultId = intent.getStringExtra("consultId");
		// The server reply decides the local change, so nothing is updated when the request fails.
		JSONObject respJsonObj = HttpHelper.closeConsult(consultId);
		if (respJsonObj != null && respJsonObj.has("code")) {
			try {
				if (respJsonObj.getString("code").equals("0")) {
					ContentValues values = new ContentValues();
					// Every local row with this consultid becomes -1, which removes the
					// consultation from receiveConsult's polling.
					values.put("status", -1);
					getContentResolver().update(
							PersonContentProvider.CONSULT_CONTENT_URI,
							values, "consultid=?", new String[]{consultId});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends one Addallow request for each outpatient summary row and each physical summary row
	 * whose id equals the local _id of the person whose ID column matches the "carid" extra. Each
	 * request also carries the consultid of the row just sent.
	 */
	private void addallow(Intent intent){
		Log.d("ConsultService", "come to addallow");
		PhysicalDataBase pdb = PhysicalDataBase.getInstance(mContext);
		OutpatientsDataBase odb = OutpatientsDataBase.getInstance(mContext);
		PersonDataBase udb = PersonDataBase.getInstance(mContext);
		
		Cursor cursor = mContext.getContentResolver().query((Uri) intent.getParcelableExtra("dataUri"), null,null,null,null);
		Cursor ucursor = udb.query(PersonDataBase.PersonTableName, null, "ID=?", new String[]{intent.getStringExtra("carid")}, null);
		if (null != cursor && cursor.moveToFirst() && cursor.getCount() > 0
				&& null != ucursor && ucursor.moveToFirst() && ucursor.getCount() > 0) {
			cursor.getInt(cursor.getColumnIndex("restype"));
			cursor.getString(cursor.getColumnIndex("content"));
			
			// The person's local _id is the key used to look up rows in both summary tables.
			String id = ucursor.getString(ucursor.getColumnIndex("_id"));
			
			Cursor ocursor = odb.query(OutpatientsDataBase.SummarizingTableName, null, "id=?",new String[]{id} , null);
			Cursor pcursor = pdb.query(PhysicalDataBase.SummarizingTableName, null, "id=?", new String[]{id}, null);
			ocursor.getCount();
			pcursor.getCount();
			
			// Outpatient entries fill the outpatient fields and leave physicalid empty; the
			// physical loop below does the reverse.
			if (null != ocursor && ocursor.moveToFirst() && ocursor.getCount() > 0) {
				ocursor.getCount();
					while (!ocursor.isAfterLast()) {
						List<NameValuePair> nvps = new ArrayList<NameValuePair>();
						ocursor.getString(ocursor.getColumnIndex("id"));
						nvps.add(new BasicNameValuePair("consultid", cursor.getString(cursor.getColumnIndex("consultid"))));
						nvps.add(new BasicNameValuePair("cardid", ucursor.getString(ucursor.getColumnIndex("ID"))));
						nvps.add(new BasicNameValuePair("name", ucursor.getString(ucursor.getColumnIndex("realname"))));
						nvps.add(new BasicNameValuePair("phone", ucursor.getString(ucursor.getColumnIndex("mobilephonenum"))));
						
						nvps.add(new BasicNameValuePair("physicalid", ""));
						nvps.add(new BasicNameValuePair("outpatientid", ocursor.getString(ocursor.getColumnIndex("bgdh"))));
						nvps.add(new BasicNameValuePair("outpatientname", ocursor.getString(ocursor.getColumnIndex("combinename"))));
						// sdt and edt both come from jyrq, with each "T" replaced by a space so
						// the date and time parts are split by a blank.
						nvps.add(new BasicNameValuePair("sdt", ocursor.getString(ocursor.getColumnIndex("jyrq")).replace("T", " ")));
						nvps.add(new BasicNameValuePair("edt", ocursor.getString(ocursor.getColumnIndex("jyrq")).replace("T", " ")));
						
						HttpHelper.Addallow(nvps);
						ocursor.moveToNext();
					}
			}
			ocursor.close();
			// Each database helper is closed right after its cursor is done.
			odb.close();
			if (null != pcursor && pcursor.moveToFirst() && pcursor.getCount() > 0) {
					while (!pcursor.isAfterLast()) {
						List<NameValuePair> nvps = new ArrayList<NameValuePair>();
						nvps.add(new BasicNameValuePair("consultid", cursor.getString(cursor.getColumnIndex("consultid"))));
						nvps.add(new BasicNameValuePair("cardid", ucursor.getString(ucursor.getColumnIndex("ID"))));
						nvps.add(new BasicNameValuePair("name", ucursor.getString(ucursor.getColumnIndex("realname"))));
						nvps.add(new BasicNameValuePair("phone", ucursor.getString(ucursor.getColumnIndex("mobilephonenum"))));
						
						nvps.add(new BasicNameValuePair("physicalid", pcursor.getString(pcursor.getColumnIndex("TJBH"))));
						nvps.add(new BasicNameValuePair("outpatientid", ""));
						nvps.add(new BasicNameValuePair("outpatientname", ""));
						// Physical entries pass TJRQ unchanged as sdt and send an empty edt.
						nvps.add(new BasicNameValuePair("sdt", pcursor.getString(pcursor.getColumnIndex("TJRQ"))));
						nvps.add(new BasicNameValuePair("edt", ""));
						
						HttpHelper.Addallow(nvps);
						pcursor.moveToNext();
					}
			}
			pcursor.close();
			pdb.close();
		}
		cursor.close();
		ucursor.close();
	}
}
