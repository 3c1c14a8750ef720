/*
 * Base for child screens with a simple header. initHead finds the textBack title and the back
 * image in the current layout, writes the given title and sets the back arrow icon. Subclasses
 * must call it after setContentView, or the lookups fail.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.BaseActivity;

public class AgroChildBaseActivity extends BaseActivity {

    private Class backActivty;
    private String title;
    private int leftIconId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initHead(String title) {

        mTop_main_text = (TextView) findViewById(R.id.textBack);

        mImageBack = (ImageView) findViewById(R.id.back);

        mTop_main_text.setText(title);

        mImageBack.setImageResource(R.drawable.back_arrows);

        mImageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
    }

}
