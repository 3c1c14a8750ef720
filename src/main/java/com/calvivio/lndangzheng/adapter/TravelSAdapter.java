/*
 * Shows picture-and-title rows and opens one item screen when a row is tapped. getView inflates a
 * new row on each call, sets its drawable and title, and attaches a click listener that starts the
 * activity held in itemActivity. Subclasses change only that activity and keep the row layout.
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
import com.calvivio.lndangzheng.drawer.app.TravelitemActivity;

import java.util.List;
import java.util.Map;

/**
 * Picture-and-title rows from maps with an Integer drawable id under "imgine" and a "title". Like
 * the ZS adapters, a row tap opens the item screen without saying which row.
 */
public class TravelSAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Subclasses replace this in their constructor, as SpecialTopicAdapter does; it is read when a
	 * row is clicked, not when the row is drawn.
	 */
	protected Class<?> itemActivity = TravelitemActivity.class;

	public TravelSAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_travel, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_travel);
		TextView tv = (TextView) view.findViewById(R.id.tv_travel);
		// "imgine" must be an Integer drawable id, set as the row image's background.
		iv.setBackgroundResource((Integer) list.get(position).get("imgine"));
		tv.setText(list.get(position).get("title").toString());
		// The listener is set on the row view itself, so the tap is handled here on every row, and
		// no row data or position goes into the Intent.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting an activity from a context that is not an Activity needs
				// FLAG_ACTIVITY_NEW_TASK, which is not added here, so the adapter expects an
				// Activity context.
				context.startActivity(new Intent(context, itemActivity));
			}
		});
		return view;
	}

}
