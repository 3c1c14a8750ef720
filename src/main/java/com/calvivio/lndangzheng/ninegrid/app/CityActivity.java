/*
 * Bare screen that only shows the activity_city layout on top of BaseActivity's setup.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.os.Bundle;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.BaseActivity;

public class CityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

	}

}
