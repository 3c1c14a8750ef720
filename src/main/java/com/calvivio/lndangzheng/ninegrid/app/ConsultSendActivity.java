/*
 * Expert consult screen. It inflates fragment_expert_consult into the frame layout of
 * activity_viewpager and then titles the header through the base class initHead.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

import com.calvivio.dangzheng.fjyx.R;

/**
 * 专家咨询界面
 */
public class ConsultSendActivity extends AgroChildBaseActivity {

    private FrameLayout frameLayout;
    public static final String TAG = "consult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here the title bar is removed before super.onCreate as well as before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout_main);
        // initHead runs after the content is set, because it looks up the header views in this
        // layout.
        frameLayout.addView(LayoutInflater.from(this).inflate(R.layout.fragment_expert_consult, null));
        initHead("专家咨询");

    }

}
