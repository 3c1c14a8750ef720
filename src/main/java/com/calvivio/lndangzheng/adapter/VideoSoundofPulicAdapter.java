/*
 * Shows a list of video entries, each a map holding an "imgine" drawable resource id plus "title"
 * and "content" text, and builds a fresh item view for every call. getItem and getItemId both
 * return the position, not the map.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

import java.util.List;
import java.util.Map;

public class VideoSoundofPulicAdapter extends BaseAdapter {
	private Context context;
	private ImageView iv;
	private TextView tv;
	private LayoutInflater mLayoutInflater;
	private List<Map<String, Object>> list;
	public VideoSoundofPulicAdapter(Context context,
			List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// A new view is inflated on every call instead of reusing arg1.
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_video, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_listitem_video);
		TextView tv1 = (TextView) view.findViewById(R.id.tv_listitem_video_title);
		TextView tv2 = (TextView) view.findViewById(R.id.tv_listitem_video_content);
		// The "imgine" value must be an Integer resource id, since a missing key fails when it is
		// unboxed. A missing "title" or "content" likewise fails on toString.
		iv.setBackgroundResource((Integer)(list.get(position)).get("imgine"));
		tv1.setText((list.get(position)).get("title").toString());
		tv2.setText((list.get(position)).get("content").toString());
		return view;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}

}
