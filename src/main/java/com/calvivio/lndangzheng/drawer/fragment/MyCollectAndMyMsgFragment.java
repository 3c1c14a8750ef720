/*
 * Shows a fixed list of four titled entries in mylistview through an inner BaseAdapter that turns
 * each map's "title" into a listitem_video row. The layout and the adapter are built once, on the
 * first onCreateView. The list is local to initView and is reachable afterwards only through the
 * adapter.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectAndMyMsgFragment extends Fragment {
	private ListView listView;
	private View myView;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myView == null) {
			myView = inflater.inflate(R.layout.listview, container, false);
			context = myView.getContext();
			initView();
		}
		return myView;
	}

	public void initView() {
		listView = (ListView) myView.findViewById(R.id.mylistview);
		// Each entry is a map with only the key "title", the one key getView reads.
		List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("title", "历史沿革");
		list_all.add(item1);
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("title", "地理环境");
		list_all.add(item2);
		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("title", "自然气候");
		list_all.add(item3);
		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put("title", "行政区分");
		list_all.add(item4);

		VideoSoundofPulicAdapter adapter = new VideoSoundofPulicAdapter(
				context, list_all);
		listView.setAdapter(adapter);
	}

	/**
	 * Serves rows straight from the given list: its size is the row count, and the position serves
	 * as both the item and its id.
	 */
	class VideoSoundofPulicAdapter extends BaseAdapter {
		private ImageView iv;
		private TextView tv;
		private LayoutInflater mLayoutInflater;
		private Context context;
		private List<Map<String, Object>> list;

		public VideoSoundofPulicAdapter(Context context,
				List<Map<String, Object>> list) {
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
			// Returns the position itself as an Integer, not the map at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {

			// Inflates a new row with no parent on each call; convertview is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.listitem_video, null);

			ImageView imageView = (ImageView) view.findViewById(R.id.iv_listitem_video);
			TextView titleView = (TextView) view.findViewById(R.id.tv_listitem_video_title);
			TextView contentView = (TextView) view.findViewById(R.id.tv_listitem_video_content);
			// The title comes from the map at the same position; for example, position 0 shows the
			// first title added in initView.
			titleView.setText(list.get(position).get("title").toString());
			contentView.setVisibility(TextView.VISIBLE);
			return view;
		}

	}
}
