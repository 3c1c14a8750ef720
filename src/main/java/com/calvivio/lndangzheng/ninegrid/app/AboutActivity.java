/*
 * Column screen: after the shared header is set up, it puts the columnname extra in the title
 * text. It then hosts an AboutFragment whose arguments hold only the ParentID extra taken from the
 * launching intent.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.fragment.AboutFragment;

public class AboutActivity extends UINineBaseActivity {
    protected DisplayMetrics dm;
    LinearLayout simple_fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which the platform enforces by
        // throwing if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.position_aityall);
        simple_fragment = (LinearLayout) this.findViewById(R.id.simple_fragment);
        //初始化顶部视图信息
        initHead(2);
        String name = getIntent().getStringExtra("columnname");
        String ParentID = getIntent().getStringExtra("ParentID");
        String typeid = getIntent().getStringExtra("typeid");
        mTop_main_text.setText(name);
        Bundle bundles = new Bundle();
        bundles.putString("ParentID", ParentID);
        initFragment(Fragment.instantiate(this, AboutFragment.class.getName(), bundles));
    }
}
