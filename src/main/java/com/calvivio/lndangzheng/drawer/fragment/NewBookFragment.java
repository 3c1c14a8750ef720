/*
 * Builds one list screen from a hard-coded set of book rows and caches the inflated view, so the
 * list and adapter are set up once per fragment instance. Subclasses change only initData(), which
 * onCreateView calls once while it builds the adapter. The view binder then hides any row field
 * that a subclass left out.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.BookDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * New books (typeid 9011) over fixed rows, like BookReviewFragment. A row field shows only when its
 * key is in the row, so SellRankFragment and BookAuthorFragment add "rank" or "author" to the same
 * rows. A tap on any row opens BookDetailsActivity.
 */
public class NewBookFragment extends Fragment implements OnItemClickListener {
	private View myView;
	protected Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止重复加载布局
		if (myView == null) {
			myView = inflater.inflate(R.layout.listview, container, false);
			// context is taken from the inflated view before initData runs, so subclasses can
			// already use it there.
			context = myView.getContext();
			ListView listView = (ListView) myView.findViewById(R.id.mylistview);
			SimpleAdapter adapter = new SimpleAdapter(context, initData(), R.layout.listitem_read_newbook,
					new String[] { "title", "author", "des", "price", "rank" },
					new int[] { R.id.tv_listitem_read_newbook_title, R.id.tv_listitem_read_newbook_author,
							R.id.tv_listitem_read_newbook_des, R.id.tv_listitem_read_newbook_price, R.id.tv_listitem_read_newbook_rank });
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

				@Override
				public boolean setViewValue(View view, Object data, String textRepresentation) {
					// data is this row's value for the view's key, and null when the key is
					// absent; setting VISIBLE again keeps a recycled row view right whatever the
					// previous row held.
					view.setVisibility(data == null ? View.GONE : View.VISIBLE);
					// Returning false lets SimpleAdapter still set the text itself after the
					// visibility change.
					return false;
				}
			});
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
		return myView;
	}

	protected List<Map<String, Object>> initData() {
		List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
		String[] titles = { "问泉", "山城旧事", "溪畔人家", "茶乡志" };
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", titles[i]);
			item.put("des", "简介：《" + titles[i] + "》讲述本地的人情风物。");
			// Prices step by 4, so rows 0 to 3 read 28, 32, 36 and 40 with ".00元".
			item.put("price", "定价：" + (28 + i * 4) + ".00元");
			list_all.add(item);
		}
		return list_all;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every row opens the same details screen with no extras, whatever its position.
		startActivity(new Intent(context, BookDetailsActivity.class));
	}
}
