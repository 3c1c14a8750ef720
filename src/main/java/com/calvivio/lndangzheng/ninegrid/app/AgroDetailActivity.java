/*
 * Detail screen. It reads columnname, columnid, typeid, index and first from the intent extras and
 * shows columnname as the title. It then asks FragmentFactory for the fragment that matches
 * typeid, passing it the intent's own extras bundle.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.entity.AgroInfo;
import com.calvivio.lndangzheng.ninegrid.fragment.FragmentFactory;

public class AgroDetailActivity extends UINineBaseActivity {
    protected DisplayMetrics dm;

    LinearLayout simple_fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.position_aityall);
        simple_fragment = (LinearLayout) this.findViewById(R.id.simple_fragment);

        // 初始化顶部视图信息
        initHead(2);
        // The launching intent must carry extras, or the getString calls below throw on a null
        // bundle.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("columnname");
        String ParentID = bundle.getString("columnid");
        String typeid = bundle.getString("typeid");
        int index = bundle.getInt("index");
        String first = bundle.getString("first");

        mTop_main_text.setText(name);
        Bundle bundles = new Bundle();
        bundles.putString("menuId", ParentID);
        bundles.putString("first", first);
        bundles.putInt("index", index);
        // The GQ extra must be a serialized AgroInfo; a missing or different value throws here,
        // before any fragment is created.
        Log.i(">>>", "bund:GQ:content" + ((AgroInfo) bundle.getSerializable("GQ")).getContents());
        Log.i(">>>", "typeid" + typeid);
        initFragment(FragmentFactory.createFragment(mContext, typeid, bundle));
    }
}
