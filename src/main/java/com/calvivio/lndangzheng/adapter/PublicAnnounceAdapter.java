/*
 * Shows announcement rows with an icon, a title and a content line from each map. It keeps the
 * parent's list but overrides getView to use its own row layout.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

import java.util.List;
import java.util.Map;

/**
 * Announcements: the same "imgine", "title" and "content" maps as VideoSoundofPulicAdapter, shown
 * in the announcement row.
 */
public class PublicAnnounceAdapter extends VideoSoundofPulicAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public PublicAnnounceAdapter(Context context, List<Map<String, Object>> list) {
		// The parent gets the same list, so its other adapter methods count and return the rows
		// drawn here.
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_publicannounce, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_list_public);
		TextView tv1 = (TextView) view.findViewById(R.id.tv_list_title_public);
		TextView tv2 = (TextView) view.findViewById(R.id.tv_list_content_public);
		// "imgine" must be an Integer drawable id; it is set as the background, not as the image
		// source.
		iv.setBackgroundResource((Integer) list.get(position).get("imgine"));
		tv1.setText(list.get(position).get("title").toString());
		// Both "title" and "content" must be present, as toString on a missing value would fail.
		tv2.setText(list.get(position).get("content").toString());
		return view;
	}

}
