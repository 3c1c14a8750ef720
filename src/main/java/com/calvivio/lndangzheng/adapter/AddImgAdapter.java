/*
 * Shows one cell per map of the list, either a picture decoded from a file or the add-picture
 * background. getView inflates a new cell on every call and does not reuse convertView, so each
 * picture is decoded again whenever its cell is drawn.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.olive.tools.ImageUtility;
import com.calvivio.dangzheng.fjyx.R;

import java.util.List;
import java.util.Map;

/**
 * Picture cells of a feedback form. A map whose "flag" is true shows the image file at "logo"; a
 * false "flag" is the "add picture" cell.
 */
public class AddImgAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public AddImgAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_addimg_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_adapter_addimg_item);
		// "flag" must be a non-null Boolean, since the cast and unboxing would fail on anything
		// else.
		if ((Boolean) list.get(position).get("flag")) {
			// The "logo" value is read as a file path and decoded by ImageUtility at 140 by 140.
			iv.setImageBitmap(ImageUtility.getBitmapFromPath(list.get(position).get("logo").toString(), 140, 140));
		} else {
			iv.setImageResource(R.drawable.addbg);
		}
		return view;
	}

}
