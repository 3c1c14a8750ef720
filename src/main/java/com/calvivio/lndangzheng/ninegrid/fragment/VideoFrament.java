/*
 * Lists video entries from a cursor, showing each row's resName and publishDate, and hands a
 * tapped row's contents value to the system as a video URI. initListAdapter builds the adapter
 * with no cursor yet. A tap marks the row read, reports an analytics action and then starts an
 * ACTION_VIEW intent.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.BusinessDataBase;
import com.calvivio.lndangzheng.utils.BehaviorInfoHelper;

public class VideoFrament extends BaseListFragment {
	private Button btn;
	private View myview;
	RelativeLayout pofeedback_btn;
	protected DisplayMetrics dm;
	protected ProgressDialog progress;
	protected ECFSimpleCursorAdapter mSimpleAdapter;
	String ParentID = "1";
	String CachePath = "";
	String columnId = "1";
	private ListView listView;
	private Context mcontext;

	public static VideoFrament newInstance(Bundle bundle) {
		VideoFrament f = new VideoFrament();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		// resName fills text_list_title and publishDate fills txt_list_time; the cursor argument
		// is null here.
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(getActivity(),
				R.layout.yx_video_item, null, new String[] {
						"resName",
						"publishDate" },
				new int[] { R.id.text_list_title, R.id.txt_list_time }, 2,
				CachePath, true);
		return adapter;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		
		// 点击某一行时用系统播放器播放该条数据的视频地址
		final Cursor cursor = (Cursor) parent.getAdapter()
				.getItem(position);
		final String contents = cursor.getString(cursor
				.getColumnIndex("contents"));
		
		final String RemoteID = cursor.getString(cursor
				.getColumnIndex("remoteid"));
		
		BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
		db.addNewsReadState(
				cursor.getString(cursor
						.getColumnIndex("resId")),
				cursor.getString(cursor
						.getColumnIndex("menuId")));
		db.close();
		
		// Reports action code "004" with the row's remoteid before the player starts, so the
		// report goes out even if playback fails.
		AnalyticsAgent.onReport(getActivity(),BehaviorInfoHelper.buildAction(
				"004", RemoteID, ""));
		
		try { 

			Intent intent = new Intent(Intent.ACTION_VIEW);
			
			final String type = "video/*";
			final Uri uri = Uri.parse(contents);
			intent.setDataAndType(uri, type);
			startActivity(intent);
		} catch (Exception e) {
			showToast("无法播放此视频");
		}
	}

}
