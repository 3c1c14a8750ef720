/*
 * Sets up the nearby-search layout, with the search term from the intent as the header title.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.os.Bundle;

import com.calvivio.dangzheng.fjyx.R;

/**
 * Nearby search for the term LifeFragment passes in extra "key". The map SDK here is a plain
 * stand-in without map view or place search, so the screen shows the term as its title.
 */
public class LifeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life);
		// The title comes straight from the "key" extra.
		initHeadView(getIntent().getStringExtra("key"));
	}
}
