/*
 * Draws each category as a radio button whose text and checked state come from the map at that
 * position.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.calvivio.dangzheng.fjyx.R;

import java.util.List;
import java.util.Map;

/**
 * Single-choice grid of feedback categories (the message types): a TypeAdapter whose cells are
 * radio buttons labelled by "name" and checked by "flag".
 */
public class CategoryAdapter extends TypeAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public CategoryAdapter(List<Map<String, Object>> list, Context context) {
		// The same list goes to TypeAdapter and is also kept here, so getView reads the list the
		// parent was given.
		super(context, list);
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_feedback_category, null);
		RadioButton rb = (RadioButton) view.findViewById(R.id.rb_adapter_category_name);
		rb.setText(list.get(position).get("name").toString());
		// The checked state is read from "flag" each time the cell is drawn, so changing the
		// choice means updating the flags and redrawing.
		rb.setChecked((Boolean) list.get(position).get("flag"));
		// The grid's item click does the choosing, so the button must not take the touch.
		rb.setClickable(false);
		rb.setFocusable(false);
		return view;
	}

}
