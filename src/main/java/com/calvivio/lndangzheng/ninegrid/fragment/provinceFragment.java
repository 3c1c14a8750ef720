/*
 * Top level of a three-step place picker and the base class for cityFragment and areaFragment.
 * onCreateViewSafe builds the list with the adapter and binder returned by initAdapter and
 * initBinder. onActivityCreated then starts loading through initLoader. The fragment is its own
 * LoaderCallbacks and swaps each loaded cursor into the adapter. Subclasses change the loader id,
 * the query in onCreateLoader and the tap handling. Here the query lists every prov_cn, and a tap
 * opens cityFragment for that province.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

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

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.UIBaseActivity;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.drawer.adapter.BaseViewBinder;
import com.calvivio.lndangzheng.drawer.adapter.CityViewBinder;

public class provinceFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    protected ListView mListView;

    protected ECFSimpleCursorAdapter mSimpleAdapter;

    protected BaseViewBinder mBaseViewBinder;

    public static provinceFragment newInstance(Bundle args) {
        provinceFragment mainfragment = new provinceFragment();
        mainfragment.setArguments(args);
        return mainfragment;
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_listview, container, false);
        mListView = (ListView) view.findViewById(android.R.id.list);
        // initAdapter and initBinder are hooks that subclasses override. The adapter starts with
        // no cursor until onLoadFinished swaps one in.
        mSimpleAdapter = initAdapter();
        mBaseViewBinder = initBinder();
        mSimpleAdapter.setViewBinder(mBaseViewBinder);
        mListView.setAdapter(mSimpleAdapter);
        mListView.setOnItemClickListener(this);
        CachePath = StorageUtils.getOwnCacheDirectory(getActivity(), "/CachePath/").getPath();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Path handed to the adapter built in initAdapter. It is assigned in onCreateViewSafe.
     */
    String CachePath = "";

    protected BaseViewBinder initBinder() {
        return new CityViewBinder(getActivity());
    }

    protected ECFSimpleCursorAdapter initAdapter() {
        ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(getActivity(), R.layout.city_list, null,
                new String[]{"_id"}, new int[]{R.id.txt_tj}, 2, CachePath, true);
        return adapter;
    }

    protected void initLoader() {
        // Loader 0 lives in the activity's LoaderManager, which the city (id 1) and area (id 2)
        // screens share, so each level uses its own id. initLoader reuses an existing loader 0
        // together with its last cursor.
        getActivity().getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to Cursor and read at its current row. _id holds prov_cn through the
        // query alias.
        Cursor mCursor = (Cursor) mSimpleAdapter.getItem(position);
        String prov_cn = mCursor.getString(mCursor.getColumnIndex("_id"));
        Bundle bundle = new Bundle();
        bundle.putString("prov_cn", prov_cn);
        ((UIBaseActivity) getActivity()).changeFragment(cityFragment.newCityFragment(bundle));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With no selection, every geo row is returned. prov_cn is aliased to _id for the adapter,
        // and rows are sorted by area_id.
        CursorLoader cursorLoader = new CursorLoader(getActivity(), WeatherContentProvider.GEO_CONTENT_URI,
                new String[]{"prov_cn as _id"}, null, null, "area_id asc");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Runs again whenever the loader delivers new data, replacing the rows in place.
        mSimpleAdapter.swapCursor(cursor);
        mSimpleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference so it no longer reads the cursor the loader is releasing.
        mSimpleAdapter.swapCursor(null);
    }
}
