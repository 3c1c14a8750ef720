/*
 * Loads one page of messages for an area and caches them, with their replies, in the FeedBack and
 * REPLY tables of MailContentProvider. run posts the paging and filter fields and turns each
 * message into a feedback row. It gathers every nested reply into one flat list, then writes both
 * tables. Page 1 clears both tables first, so a refresh replaces the cache while later pages
 * append. The handler gets message 0 with the page's message count, or -1 with a text when the
 * request returned null.
 */
package com.calvivio.lndangzheng.thread;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.olive.tools.android.BaseRunnable;
import com.calvivio.lndangzheng.dao.MailContentProvider;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class MailRunnable extends BaseRunnable {

	/**
	 * These fields are sent unchanged as POST parameters; PageIndex also decides whether the cache
	 * is cleared.
	 */
	private String AreaID;
	private int PageIndex;
	private int  Count;
	private int Mtype;
	private int  IsShow;
	private String imei;
	private Context context;

	public MailRunnable(Handler mHandler,Context context,
			String imei,String AreaID,int PageIndex,int Count,int Mtype,int IsShow) {
		super(mHandler);
		this.AreaID = AreaID;
		this.PageIndex = PageIndex;
		this.Count = Count;
		this.Mtype=Mtype;
		this.IsShow = IsShow;
		this.imei = imei;
		this.context = context;
	}

	public void run() {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("AreaID", AreaID)); 
		postData.add(new BasicNameValuePair("PageIndex", String.valueOf(PageIndex))); 
		postData.add(new BasicNameValuePair("Count", String.valueOf(Count))); 
		postData.add(new BasicNameValuePair("Mtype", String.valueOf(Mtype))); 
		postData.add(new BasicNameValuePair("IsShow", String.valueOf(IsShow))); 
		postData.add(new BasicNameValuePair("Imei", imei));
		JSONArray result = HttpHelper.getMessageListPage(postData);

		if (result != null) {
			Gson gson = new Gson();
			List<Map<String, Object>> list_allreply = new ArrayList<Map<String, Object>>();

			// There is one feedback row per message, in the same order as the response array.
			ContentValues [] cv_feedback = new ContentValues[result.length()];
			for(int i=0;i<result.length();i++){
				String images = "";
				ContentValues cv = new ContentValues();
				cv.put("msgid", result.optJSONObject(i).optString("ArtID"));
				cv.put("author", result.optJSONObject(i).optString("ArtName").toString());
				cv.put("areaid", result.optJSONObject(i).optString("AreaID"));
				cv.put("content", result.optJSONObject(i).optString("Contents"));
				cv.put("createtime", result.optJSONObject(i).optString("PublishDate").toString());
				
				// Attachments are joined with a comma after each one, so a and b give "a,b," while
				// no attachments give an empty string.
				JSONArray jsonArray = result.optJSONObject(i).optJSONArray("fujian");
       			for(int j=0;j<jsonArray.length();j++){
					String image = jsonArray.optJSONObject(j).optString("Attachment");
					images+=image+",";
				}
				cv.put("images", images);
				
				JSONArray receive = result.optJSONObject(i).optJSONArray("MReply");
				// A message without an MReply array adds no replies.
				if(receive!=null){
					for(int j=0;j<receive.length();j++){
						// Each reply keeps its own ArtID, which becomes the msgid of its REPLY
						// row.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("ArtID", receive.optJSONObject(j).optString("ArtID"));
						map.put("Author", receive.optJSONObject(j).optString("Author"));
						map.put("Contents", receive.optJSONObject(j).optString("Contents"));
						list_allreply.add(map);
					}
				}
				
				cv_feedback[i] = cv;
			}
			
			ContentValues[] cv_reply = new ContentValues[list_allreply.size()];
			for(int i=0;i<list_allreply.size();i++){
				ContentValues cv = new ContentValues();
				cv.put("msgid", list_allreply.get(i).get("ArtID").toString());
				cv.put("author", list_allreply.get(i).get("Author").toString());
				cv.put("content", list_allreply.get(i).get("Contents").toString());
				cv_reply[i] = cv;
			}
			
			// Clearing only on page 1 lets later pages add to the list built after a refresh.
			if(PageIndex==1){
				this.context.getContentResolver().delete(
						MailContentProvider.FeedBack_CONTENT_URI, null, null);
				
				this.context.getContentResolver().delete(
						MailContentProvider.REPLY_CONTENT_URI, null, null);
			}
			// Empty arrays skip bulkInsert, so an empty page 1 leaves both tables empty.
			if(cv_feedback.length>0){
				this.context.getContentResolver().bulkInsert(
					MailContentProvider.FeedBack_CONTENT_URI, cv_feedback);
			}
			if(list_allreply.size()>0){
				this.context.getContentResolver().bulkInsert(
					MailContentProvider.REPLY_CONTENT_URI, cv_reply);
			}

			// The object sent is the page's message count, boxed from result.length(), not the
			// rows themselves.
			sendMessage(0,result.length());
		} else {
			sendMessage(-1, "未获取到相应信息");
		}
	}

}
