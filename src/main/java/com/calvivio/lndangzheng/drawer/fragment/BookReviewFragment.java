/*
 * Shows a list of four rows that all show the same fixed review title, source and text, and opens
 * the review details screen when any row is tapped. The inflated view is kept in a field, so a
 * later onCreateView returns that same view and the list is not built again. Each row map holds a
 * "title" entry, but the adapter uses the list only for its size and position lookups, never for
 * the displayed text.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.BookCommentDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookReviewFragment extends Fragment implements OnItemClickListener {
	/**
	 * Cached root view. It is non-null after the first onCreateView, which stops initView from
	 * running twice.
	 */
	private View myView;
	private ListView listView;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止重复加载布局
		if (myView == null) {
			myView = inflater.inflate(R.layout.listview, container, false);
			context = myView.getContext();
			initView();
		}
		return myView;
	}

	public void initView() {
		listView = (ListView) myView.findViewById(R.id.mylistview);
		// Only the number of maps matters for display: four maps give four rows.
		List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();// list集合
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

		NewBookAdapter adapter = new NewBookAdapter(context, list_all);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Adapter over the map list. getItem returns the raw map, and getItemId is just the position.
	 */
	class NewBookAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;// list集合

		public NewBookAdapter(Context context, List<Map<String, Object>> list) {
			super();
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row and looks up its children only when there is no recycled view. Recycled
		 * views give back their holder through the tag. The position is never read, so every row
		 * gets identical text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_read_newbook, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView
						.findViewById(R.id.iv_listitem_read_newbook);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_listitem_read_newbook_title);// 书籍名
				holder.tv_author = (TextView) convertView
						.findViewById(R.id.tv_listitem_read_newbook_author);// 作者
				holder.tv_author.setVisibility(View.VISIBLE);// 显示作者
				holder.tv_des = (TextView) convertView
						.findViewById(R.id.tv_listitem_read_newbook_des);// 描述
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Set outside the inflate branch so that recycled rows are written again too.
			holder.tv_title.setText("关于《问泉》小评");// 设置书名
			holder.tv_author.setText("来源：书友书评");// 设置作者
			holder.tv_des
					.setText("专业书评：这绝对是一本好书,绝对是一本好书，书名向上，内容健康。只要998.只要998. 此书你值得拥有。 相信我，我是专业的!");

			return convertView;
		}

		/**
		 * Holds the child views of one row so that findViewById runs once per inflated row.
		 */
		class ViewHolder {
			ImageView iv;
			TextView tv_title;
			TextView tv_author;
			TextView tv_des;
		}
	}

	/**
	 * The position and id are ignored, so every row opens the same details activity with no
	 * extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Started through the view's context, captured in onCreateView.
		Intent i = new Intent(context,BookCommentDetailsActivity.class);
		context.startActivity(i);
	}
}
