/*
 * Feedback screen. After the shared header is set up, it shows the columnname extra as the title
 * and hosts a FeedbackFrament with no arguments.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.fragment.FeedbackFrament;

public class FeedbackActivity extends UINineBaseActivity {
    protected DisplayMetrics dm;

    LinearLayout simple_fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title bar has to precede setContentView, which the platform enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.position_aityall);
        simple_fragment = (LinearLayout) this.findViewById(R.id.simple_fragment);
        //初始化顶部视图信息
        initHead(2);
        String name = getIntent().getStringExtra("columnname");
        mTop_main_text.setText(name);

        // A null argument bundle means the fragment gets no arguments.
        initFragment(Fragment.instantiate(this, FeedbackFrament.class.getName(), null));
    }
}
