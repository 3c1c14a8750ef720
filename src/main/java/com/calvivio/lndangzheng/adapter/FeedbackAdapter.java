/*
 * Shows feedback entries as rows with a fixed icon, plus a title and content taken from each map's
 * "title" and "content" keys; tapping any row opens ProposalActivity.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.ProposalActivity;

import java.util.List;
import java.util.Map;

/**
 * 意见反馈的adapter
 */
public class FeedbackAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private ImageView iv;
	private TextView tv;
	private LayoutInflater mLayoutInflater;

	public FeedbackAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;

		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so every bind builds fresh views
		// and a fresh click listener.
		View v = LayoutInflater.from(context).inflate(R.layout.listitem_pofeedback, null);
		ImageView iv = (ImageView) v.findViewById(R.id.iv_listitem_pofeedback);
		TextView tv = (TextView) v.findViewById(R.id.tv_listitem_pofeed_title);
		TextView tv_content = (TextView) v.findViewById(R.id.tv_listitem_pofeedback_content);
		iv.setImageResource(R.drawable.feedback);
		// Each map must contain "title" and "content"; a missing key makes toString() throw.
		tv.setText(list.get(position).get("title").toString());
		tv_content.setText(list.get(position).get("content").toString());
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Intent carries no extras, so every row opens the same screen whatever its
				// position.
				Intent i = new Intent(context, ProposalActivity.class);
				context.startActivity(i);
			}
		});
		return v;
	}

}
