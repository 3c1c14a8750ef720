/*
 * Fills the left drawer grid with the top-level columns from DZContentProvider and reports a
 * tapped column to the host activity through CallBack. initView sets up the cursor adapter and
 * starts loader 0, whose cursor the loader callbacks swap in and out. initView also reads the same
 * rows synchronously into listMap. The grid shows the loader's cursor, but click handling reads
 * listMap by position, so the two must list the same rows in the same order. The host activity
 * must implement CallBack, since onAttach casts it.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.DZContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainLeftFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	ECFSimpleCursorAdapter mSimpleCursorAdapter;

	private View myView;
	private Context mContext;

	GridView mygriview;

	/**
	 * Path of the /CachePath/ cache directory from StorageUtils, handed to the adapter.
	 */
	String CachePath = "";

	/**
	 * One map per top-level column, holding columnName, columnId, parentId and typeid as strings;
	 * the click listener indexes it by grid position.
	 */
	List<Map<String, Object>> listMap;

	public interface CallBack {
		public void onCallBack(String deviceType, String columniD,
				String newsTitle);
	}

	private CallBack callBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myView == null) {
			myView = inflater.inflate(R.layout.fragment_main_left, container,
					false);
			mContext = myView.getContext();
			initView();
		}
		return myView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement CallBack.
		callBack = (CallBack) activity;
	}

	public void initView() {
		mygriview = (GridView) myView.findViewById(R.id.layout_mainleft);
		CachePath = StorageUtils.getOwnCacheDirectory(mContext, "/CachePath/")
				.getPath();

		// getDimension returns pixels as a float; both values are cut to int before being passed
		// to the adapter as width and height.
		int imgHeight = (int) getResources().getDimension(
				R.dimen.column_logo_height_drawer);
		int imgWidth = (int) getResources().getDimension(
				R.dimen.column_logo_width_drawer);

		// 构造适配器 mSimpleCursorAdapter
		mSimpleCursorAdapter = new ECFSimpleCursorAdapter(
				mContext,
				R.layout.listitem_mainleft,
				null,
				new String[] { "columnName",
						"imgUrl" }, new int[] {
						R.id.tv_listitem_mainleft, R.id.iv_listitem_mainleft },
				2, CachePath, false, imgWidth, imgHeight);
		// 为GridView设置适配器
		mygriview.setAdapter(mSimpleCursorAdapter);

		mygriview.setOnItemClickListener(new MyOnItemClickListener());

		// getLoaderManager().initLoader(获取分组，parent 传入参数，回调方法)
		getLoaderManager().initLoader(0, new Bundle(), this);

		// Built from a separate query for parent "0" rows sorted by columnId, so listMap is filled
		// on the calling thread while the loader fills the grid in the background.
		listMap = new ArrayList<Map<String, Object>>();
		Cursor mCursor = mContext.getContentResolver().query(
				DZContentProvider.COLUMN_URI,
				null,
				"ParentID = ?  order by columnId asc", new String[] { "0" },
				null);

		// A null or empty result returns with listMap left empty, closing the cursor first if
		// there is one.
		if (mCursor == null || !mCursor.moveToFirst()) {
			if (mCursor != null) {
				mCursor.close();
			}
			return;
		} else {
			// Copies each row into a map; getString is used even for the ids, so every value is a
			// string or null.
			while (!mCursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("columnName",
						mCursor.getString(mCursor
								.getColumnIndex("columnName")));
				map.put("columnId",
						mCursor.getString(mCursor
								.getColumnIndex("columnId")));
				map.put("parentId",
						mCursor.getString(mCursor
								.getColumnIndex("parentId")));
				map.put("typeid",
						mCursor.getString(mCursor
								.getColumnIndex("typeid")));
				listMap.add(map);
				mCursor.moveToNext();
			}
			mCursor.close();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String parent = "0";
		// Selects rows whose parentId is "0", sorted by columnId ascending, which is the same set
		// that initView reads into listMap.
		return new CursorLoader(mContext, DZContentProvider.COLUMN_URI, null,
				"parentId =?", new String[] { parent },
				"columnId asc");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor hands the new cursor to the adapter and does not close the old one, leaving
		// that to the loader.
		mSimpleCursorAdapter.swapCursor(data);
		mSimpleCursorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes its cursor.
		mSimpleCursorAdapter.swapCursor(null);
	}

	// GridView的点击监听
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// For example, tapping the third tile reads listMap.get(2) and passes its typeid,
			// columnId and columnName, in that order, to onCallBack.
			Map<String, Object> map = listMap.get(position);
			callBack.onCallBack(map.get("typeid").toString(), map
					.get("columnId").toString(),
					map.get("columnName").toString());
		}
	}

}
