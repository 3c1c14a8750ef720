/*
 * Last level of the place picker. It lists the name_cn values for the district passed as
 * "district_cn", using the list, adapter and binder set up by provinceFragment, with loader id 2
 * in the activity's LoaderManager. A tap checks the weather provider for a record with that
 * cityName. If none exists, it starts LoadDataService with the name and cmd 3. In both cases the
 * activity then finishes.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.service.LoadDataService;

public class areaFragment extends provinceFragment {

    /**
     * Returns an areaFragment typed as provinceFragment. Static methods are not overridden, so
     * which factory runs depends on the class named at the call site.
     */
    public static provinceFragment newInstance(Bundle bundle) {
        return newAreaFragment(bundle);
    }

    public static areaFragment newAreaFragment(Bundle args) {
        areaFragment mainfragment = new areaFragment();
        mainfragment.setArguments(args);
        return mainfragment;
    }
    
    @Override
    protected ECFSimpleCursorAdapter initAdapter() {
        ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(getActivity(), R.layout.city_list, null,
                new String[]{"_id"}, new int[]{R.id.txt_tj}, 2, CachePath, true);
        return adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Loader 2 in the activity's LoaderManager may still hold a query for an earlier district.
        // Restarting it makes the next load use this fragment's "district_cn".
        getActivity().getSupportLoaderManager().restartLoader(2, null, this);
    }

    @Override
    protected void initLoader() {
        // Runs after onAttach has restarted the loader, so it reuses that loader rather than
        // creating a new one.
        getActivity().getSupportLoaderManager().initLoader(2, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor mCursor = (Cursor) mSimpleAdapter.getItem(position);
        // The _id column holds name_cn through the alias set in onCreateLoader.
        String name_cn = mCursor.getString(mCursor.getColumnIndex("_id"));

        if (checkCityName(name_cn)) {
            showToast("该城市已经添加！");
        } else {
            Intent intent = new Intent(getActivity(), LoadDataService.class);
            intent.putExtra("cityname", name_cn);
            intent.putExtra("cmd", 3);
            getActivity().startService(intent);
            showToast(name_cn+"添加成功！");
        }
        getActivity().finish();
    }
    
    /**
     * Counts weather records whose cityName equals the name. The cursor is closed before
     * returning, and a null cursor counts as not found.
     */
    private boolean checkCityName(String cityname) {
        boolean flag = false;
        Cursor cursor = getActivity().getContentResolver().query(
                WeatherContentProvider.WEATHER_CONTENT_URI, new String[]{"_id"}, "cityName = ?", new String[]{cityname},
                null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                flag = true;
            }
            cursor.close();
        }
        return flag;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // name_cn is aliased to _id, the column the adapter binds and onItemClick reads back. Rows
        // are sorted by area_id.
        CursorLoader cursorLoader = new CursorLoader(getActivity(), WeatherContentProvider.GEO_CONTENT_URI,
                new String[]{"name_cn as _id"}, "district_cn = ?", new String[]{getArguments().getString("district_cn")}, "area_id asc");
        return cursorLoader;
    }

}
