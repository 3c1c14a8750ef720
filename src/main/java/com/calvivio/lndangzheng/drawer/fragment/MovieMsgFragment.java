/*
 * Shows a fixed list of films and opens the film detail screen on a tap. onCreateView builds the
 * layout once and fills it from initAdapter(initData()). Subclasses can override either method or
 * set show to change the rows, the row layout or the detail screen's button.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.MovieDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Film news (typeid 9015) over fixed rows. A tap opens MovieDetailsActivity with extra "show"
 * false, which hides its button to the cinema schedule; MovieShowingFragment passes true.
 */
public class MovieMsgFragment extends Fragment implements OnItemClickListener {
	/**
	 * Kept across onCreateView calls, so the list is built only once and the same view is returned
	 * when the fragment is shown again.
	 */
	private View myView;
	/**
	 * Taken from the inflated view, and null until onCreateView has run.
	 */
	protected Context context;
	/**
	 * Subclasses set this to true to show the schedule button on the detail screen.
	 */
	protected boolean show = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止重复加载布局
		if (myView == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container.
			myView = inflater.inflate(R.layout.listview, container, false);
			context = myView.getContext();
			ListView listView = (ListView) myView.findViewById(R.id.mylistview);
			listView.setAdapter(initAdapter(initData()));
			listView.setOnItemClickListener(this);
		}
		return myView;
	}

	/**
	 * Subclasses override this to bind the same rows to another row layout.
	 */
	protected ListAdapter initAdapter(List<Map<String, Object>> list_all) {
		return new SimpleAdapter(context, list_all, R.layout.listitem_cinema_moviemsg,
				new String[] { "title", "type", "firstactor", "onlinetime" },
				new int[] { R.id.tv_listitem_cinema_moviemsg_title, R.id.tv_listitem_cinema_moviemsg_type,
						R.id.tv_listitem_cinema_moviemsg_firstactor, R.id.tv_listitem_cinema_moviemsg_onlinetime });
	}

	/**
	 * Rows hold the keys of both row layouts; each adapter binds the ones its layout has.
	 */
	protected List<Map<String, Object>> initData() {
		List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
		String[] titles = { "山海之间", "归乡", "茶山晨雾", "远行" };
		String[] types = { "剧情", "家庭", "纪录", "冒险" };
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", titles[i]);
			item.put("type", "类型：" + types[i]);
			item.put("firstactor", "主演：林溪");
			// For example, i = 2 gives "上映：3月20日".
			item.put("onlinetime", "上映：" + (i + 1) + "月" + (10 + i * 5) + "日");
			// For example, i = 2 gives 106 minutes; this adapter does not bind this key.
			item.put("time", "片长：" + (90 + i * 8) + "分钟");
			// The int is divided by 10.0, so i = 0 gives "8.6" and i = 3 gives 74 / 10.0, "7.4".
			item.put("grade", String.valueOf((86 - i * 4) / 10.0));
			list_all.add(item);
		}
		return list_all;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the show flag is passed, so every row opens the same detail screen.
		Intent i = new Intent(context, MovieDetailsActivity.class);
		i.putExtra("show", show);
		startActivity(i);
	}
}
