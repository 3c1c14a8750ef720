/*
 * Shows a list of entries, each a map holding "title", "content" and an "imgine" drawable resource
 * id, in the fragment_zsculture_listitem layout. A tap on any row opens InquiryAcitivty, and
 * getItem and getItemId both return the position.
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
import com.calvivio.lndangzheng.drawer.app.InquiryAcitivty;

import java.util.List;
import java.util.Map;

public class ZSOverviewAdapter extends BaseAdapter {
	private Context context;
	private ImageView iv;
	private TextView tv1, tv2;
	private LayoutInflater mLayoutInflater;
	private List<Map<String, Object>> list;

	public ZSOverviewAdapter(Context context, List<Map<String, Object>> list) {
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
		// A new view is inflated on every call. The tv1, tv2 and iv fields are reassigned each
		// time, so they hold only the last row built.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_zsculture_listitem, null);
		tv1 = (TextView) view.findViewById(R.id.cotravel_tv_title);
		tv2 = (TextView) view.findViewById(R.id.cotravel_tv_content);
		iv = (ImageView) view.findViewById(R.id.cotravel_iv);
		tv1.setText(list.get(position).get("title").toString());
		tv2.setText(list.get(position).get("content").toString());
		// The image entry must be an Integer resource id, because unboxing a null throws. A
		// missing "title" or "content" also throws, on toString.
		iv.setBackgroundResource((Integer) list.get(position).get("imgine"));
		// The listener does not use the position; each row starts InquiryAcitivty with no extras.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, InquiryAcitivty.class);
				context.startActivity(i);
			}
		});
		return view;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

}
