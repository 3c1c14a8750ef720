/*
 * Shows the feedback page: a list of six identical sample entries and a button that opens the
 * proposal screen. Each entry is a map with "title" and "content" keys, handed to FeedbackAdapter.
 * Unlike the other drawer fragments here, the view is not cached, so every onCreateView inflates a
 * new layout and rebuilds the list.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.FeedbackAdapter;
import com.calvivio.lndangzheng.drawer.app.ProposalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 *
 */
public class FeedbackFragment extends Fragment {
	private View myview;
	private Context mcontext;
	private ListView listView;
	private Button btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated again on each call. The fields are reassigned every time, so they always point
		// at the newest view.
		myview = inflater.inflate(R.layout.fragment_politics_feedback,
				container, false);
		mcontext = myview.getContext();

		listView = (ListView) myview.findViewById(R.id.pofeedback_list);
		// Six maps give six rows. Each map uses the "title" and "content" keys that
		// FeedbackAdapter is given.
		List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("title", "意见反馈标题");
		item1.put("content",
				"3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item1);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("title", "意见反馈标题");
		item2.put("content",
				"3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("title", "意见反馈标题");
		item3.put("content",
				"3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item3);

		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put("title", "意见反馈标题");
		item4.put("content",
				"3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item4);

		Map<String, Object> item5 = new HashMap<String, Object>();
		item5.put("title", "意见反馈标题");
		item5.put("content",
				"3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item5);

		Map<String, Object> item6 = new HashMap<String, Object>();
		item6.put("title", "意见反馈标题");
		item6.put("content",
				"3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item6);

		FeedbackAdapter fbadapter = new FeedbackAdapter(mcontext, list_all);
		listView.setAdapter(fbadapter);

		btn = (Button) myview.findViewById(R.id.btn_feedback);
		// The button opens the proposal screen, started from the fragment's activity.
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ProposalActivity.class);
				startActivity(i);
			}
		});
		return myview;
	}
}
