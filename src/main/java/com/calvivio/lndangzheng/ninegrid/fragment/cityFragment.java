/*
 * Middle level of the place picker. It lists the district_cn values of the province passed as
 * "prov_cn", with loader id 1, and a tap opens an areaFragment for the chosen district through the
 * host UIBaseActivity.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.calvivio.lndangzheng.UIBaseActivity;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;

public class cityFragment extends provinceFragment {

    public static provinceFragment newInstance(Bundle bundle) {
        return newCityFragment(bundle);
    }

    public static cityFragment newCityFragment(Bundle args) {
        cityFragment mainfragment = new cityFragment();
        mainfragment.setArguments(args);
        return mainfragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Loader 1 in the activity's LoaderManager may hold a query for an earlier province, so it
        // is restarted to use this fragment's "prov_cn".
        getActivity().getSupportLoaderManager().restartLoader(1, null, this);
    }

    @Override
    protected void initLoader() {
        getActivity().getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // district_cn is aliased to _id, so the shared adapter and onItemClick read it under that
        // name.
        CursorLoader cursorLoader = new CursorLoader(getActivity(), WeatherContentProvider.GEO_CONTENT_URI,
                new String[]{"district_cn as _id"}, "prov_cn = ?", new String[]{getArguments().getString("prov_cn")}, "area_id asc");
        return cursorLoader;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor mCursor = (Cursor) mSimpleAdapter.getItem(position);
        String district_cn = mCursor.getString(mCursor.getColumnIndex("_id"));
        // The host must be a UIBaseActivity, or the cast below throws ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putString("district_cn", district_cn);
        ((UIBaseActivity) getActivity()).changeFragment(areaFragment.newAreaFragment(bundle));
    }
}
