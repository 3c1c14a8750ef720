/*
 * Binds mailbox messages from a cursor into rows that show the author, time, content, a block of
 * replies and up to three images. For each row, getReply queries the reply provider by msgid and
 * renders the replies as coloured HTML. setViewImage loads each image through ImageLoader at a
 * fixed width read from resources. A ViewHolder in the tag keeps the seven child views of a
 * recycled row, and swapCursor closes the old cursor before switching to a new non-null one.
 */
package com.calvivio.lndangzheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.MailContentProvider;

/**
 * 政府信箱的adapter
 */
public class GovernmentEmailAdapter extends BaseAdapter {
	private Context context;
	private Cursor cursor;
	/**
	 * Image width in pixels, read from the mail_image_width dimension and passed to the loader.
	 */
	private int width=0;

	public GovernmentEmailAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
		width =(int)context.getResources().getDimension(R.dimen.mail_image_width);
	}

	@Override
	public int getCount() {
		if (cursor == null || cursor.isClosed()||cursor.getCount()==0) {
			return 0;
		}
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void swapCursor(Cursor cur) {
		// Null cursors are ignored, so the current one stays open and bound.
		if (cur != null) {
			if (cursor != null) {
				cursor.close();
			}
			cursor = cur;
			notifyDataSetChanged();

		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity)context).getLayoutInflater().inflate(
					R.layout.listitem_governmentemail, null);
			holder=new ViewHolder();
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_governmentemail_listitem_name);
            holder.tv_reply=(TextView)convertView.findViewById(R.id.tv_governmentemail_listitem_replycount);
            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_governmentemail_listitem_time);
            holder.tv_content=(TextView)convertView.findViewById(R.id.tv_governmentemail_listitem_content);
            holder.iv_image1=(ImageView)convertView.findViewById(R.id.iv_governmentemail_listitem_image1);
            holder.iv_image2=(ImageView)convertView.findViewById(R.id.iv_governmentemail_listitem_image2);
            holder.iv_image3=(ImageView)convertView.findViewById(R.id.iv_governmentemail_listitem_image3);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// getItem returns the shared cursor moved to this row, so all columns are read from it
		// right away.
		final Cursor cur = (Cursor) getItem(position);
		String nickname = cur.getString(cur.getColumnIndex("author"));
		String content = cur.getString(cur.getColumnIndex("content"));
		String createtime = cur.getString(cur.getColumnIndex("createtime"));
		String images = cur.getString(cur.getColumnIndex("images"));
		String msgid=cur.getString(cur.getColumnIndex("msgid"));
		// Runs a separate provider query for every row that is bound.
		CharSequence reply=getReply(msgid);
		// split keeps one element for an empty input and drops trailing empty strings: "" becomes
		// [""], which hides every image, and "a.jpg,b.jpg" gives two URLs.
		final String[] image=images.split(",");
		holder.tv_name.setText(nickname);
		holder.tv_time.setText(createtime);
		holder.tv_content.setText(content);
		holder.tv_reply.setText(reply);
		if(image.length==0){
			setViewImage(holder.iv_image1, "");
			setViewImage(holder.iv_image2, "");
			setViewImage(holder.iv_image3, "");
		}else if(image.length==1){
			setViewImage(holder.iv_image1, image[0]);
			setViewImage(holder.iv_image2, "");
			setViewImage(holder.iv_image3, "");
		}else if(image.length==2){
			setViewImage(holder.iv_image1, image[0]);
			setViewImage(holder.iv_image2, image[1]);
			setViewImage(holder.iv_image3, "");
		}else{
			setViewImage(holder.iv_image1, image[0]);
			setViewImage(holder.iv_image2, image[1]);
			setViewImage(holder.iv_image3, image[2]);
		}
		return convertView;
	}
	class ViewHolder{
		TextView tv_name;
		TextView tv_reply;
		TextView tv_time;
		TextView tv_content;
		ImageView iv_image1,iv_image2,iv_image3;
	}
	
	public void setViewImage(final ImageView v, final String value) {
		// An empty URL hides the view instead of loading anything.
		if(value.length()==0){
			v.setVisibility(View.GONE);
		}else{
			// The tag records which URL this view now expects; the callback applies a result only
			// while the tag still equals the loaded url, so a recycled view does not get an
			// earlier row's image.
			v.setTag(value);
			Drawable drawable= ImageLoader.getInstance().loadData(
					value, new AsyncLoader.LoadDataCallback<Drawable>() {

						@Override
						public void dataLoaded(String url, Drawable data) {
							Object obj = v.getTag();
							if (obj != null&&obj.toString().equals(url)) {
								if (data != null) {
	                                v.setVisibility(View.VISIBLE);
	                                v.setImageDrawable(data);
	                            }
							}
						}
					}, width);
			// The returned drawable is the immediate result: if present it is shown at once,
			// otherwise the view stays hidden until the callback delivers a non-null image.
			if ( v.getTag() != null
					&& v.getTag().toString().equals(value)) {
				if (drawable != null) {
					v.setVisibility(View.VISIBLE);
					v.setImageDrawable(drawable);
				} else {
					v.setVisibility(View.GONE);
				}
			}
		}
	}
	
	private CharSequence getReply(String msgid){
		Cursor cursor=context.getContentResolver().query(MailContentProvider.REPLY_CONTENT_URI, null, "msgid=?", new String[]{msgid}, null);
		String result="";
		CharSequence reply="";
		String temp="";
		if(cursor!=null){
			while (cursor.moveToNext()) {
				String nickname = cursor.getString(cursor.getColumnIndex("author"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				// Each reply becomes one line: the author name and a colon in blue, then the
				// content in gray, ended by <br>; two replies give two lines.
				temp="<font color='#008bd8'>"+nickname+":</font><font color='gray'>"+content+"</font><br>";
				result=result+temp;
			}
			// With no reply rows the string stays empty, so the row shows no replies.
			reply=Html.fromHtml(result);
			cursor.close();
		}
		return reply;
	}
}
