/*
 * Sets up the bus line layout and its header title.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.os.Bundle;

import com.calvivio.dangzheng.fjyx.R;

/**
 * Bus line screen of the travel grid. The map SDK here is a plain stand-in without map view or
 * line search, so only the header is set up.
 */
public class BuslineSearchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buslinesearch);
		// The header title is fixed, whatever the intent carries.
		initHeadView("公交");
	}
}
