/*
 * Opens the province picker. It titles the header 选择城市, paints the title and the header layout
 * with bg_head when the flag extra is luo, and hosts provinceFragment.newInstance(null).
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.fragment.provinceFragment;

public class AddressSelectActivity extends UINineBaseActivity {

    LinearLayout simple_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.position_aityall);
        simple_fragment = (LinearLayout) this.findViewById(R.id.simple_fragment);
        // 初始化顶部视图信息
        initHead(0);
        mTop_main_text.setText("选择城市");
        // Calling equals on the literal means a missing flag extra (null) skips the recolouring
        // instead of throwing.
        if ("luo".equals(getIntent().getStringExtra("flag"))) {
            mTop_main_text.setBackgroundResource(R.color.bg_head);
            findViewById(R.id.layout_yx_head).setBackgroundResource(R.color.bg_head);
        }
        initFragment(provinceFragment.newInstance(null));
    }

}
