/*
 * Lists the child columns of one parent column and opens a news list screen for the entry the user
 * taps. onCreateViewSafe creates the cursor adapter, wires the ListView and starts loader 0 with
 * the fragment's arguments. onCreateLoader queries the column provider for rows whose ParentID
 * equals the "ParentID" argument, and onLoadFinished and onLoaderReset move that cursor in and out
 * of the adapter. A tap reads the tapped row and passes its name, id, type code, remote id and
 * data url to NewsListActivity as intent extras.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.ninegrid.app.NewsListActivity;

public class ColumnListFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Cache directory handed to the adapter for row images; it starts as "" and is assigned later
     * in onCreateViewSafe.
     */
    String CachePath = "";
    RelativeLayout pofeedback_btn;

    public static ColumnListFragment newInstance(Bundle bundle) {

        ColumnListFragment f = new ColumnListFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Binds the imgUrl, columnName and description columns to the row's image and two text views
     * by matching array index. The image size comes from dimen resources converted to pixels and
     * truncated to int. The adapter starts with a null cursor, and the loader supplies the real
     * one.
     */
    protected ECFSimpleCursorAdapter initAdapter() {
        int imgWidth = (int) getActivity().getResources().getDimension(R.dimen.column_logo_width);
        int imgHeight = (int) getActivity().getResources().getDimension(R.dimen.column_logo_height);
        ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(getActivity(),
                R.layout.yx_columnlist_item,
                null,
                new String[]{
                        "imgUrl", "columnName",
                        "description"},
                new int[]{R.id.iv_listitem_pofeedback,
                        R.id.tv_listitem_pofeed_title,
                        R.id.tv_listitem_pofeedback_content,},
                2, CachePath, false, imgWidth, imgHeight);
        return adapter;
    }

    protected ECFSimpleCursorAdapter mSimpleAdapter;
    private View myview;
    private ListView listView;


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

        // Needs a non-null arguments bundle: getArguments() is passed in as bundle, so a fragment
        // created without arguments throws NullPointerException here.
        CursorLoader cursorLoader = new CursorLoader(getActivity(), DZContentProvider.COLUMN_URI,
                null,
                "ParentID = ?", new String[]{bundle.getString("ParentID")}, null);
        return cursorLoader;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // swapCursor returns the previous cursor without closing it; the CursorLoader owns the
        // cursors it delivers and closes them itself.
        mSimpleAdapter.swapCursor(cursor);
        mSimpleAdapter.notifyDataSetChanged();


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor, so the list never
        // reads from a closed cursor.
        mSimpleAdapter.swapCursor(null);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The query uses a null projection, so every column read below exists; getColumnIndex
        // would return -1 for a column the query left out.
        Cursor cur = (Cursor) mSimpleAdapter.getItem(position);

        String columnname=cur.getString(cur.getColumnIndex("columnName"));

        // The row's columnId is sent under the "columnid" extra, and its remoteid under
        // "RemoteID".
        String ParentID= cur.getString(cur.getColumnIndex("columnId"));
        String typeid= cur.getString(cur.getColumnIndex("typeid"));
        String RemoteID=cur.getString(cur.getColumnIndex("remoteid"));



        Intent intent = new Intent(getActivity(), NewsListActivity.class);

        intent.putExtra("columnname",columnname);
        intent.putExtra("columnid",ParentID);
        intent.putExtra("typeid",typeid);
        intent.putExtra("RemoteID",RemoteID);
        intent.putExtra("url",cur.getString(cur.getColumnIndex("dataurl")));

        getActivity().startActivityFromChild(getActivity(), intent, -1);

    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mSimpleAdapter = initAdapter();
        // The inflated view is kept and reused when the view is created again, but a new adapter
        // is made and set on each call.
        if (myview == null) {
            myview = inflater.inflate(R.layout.listview, container, false);

        }

        listView = (ListView) myview.findViewById(R.id.mylistview);


        listView.setAdapter(mSimpleAdapter);

        listView.setOnItemClickListener(this);


        CachePath = StorageUtils.getOwnCacheDirectory(getActivity(), "/CachePath/").getPath();


        // Loader 0 lives in this fragment's own LoaderManager, so another column list in the
        // same activity keeps its own query and arguments.
        getLoaderManager().initLoader(0, getArguments(), this);

        return myview;
    }


}
