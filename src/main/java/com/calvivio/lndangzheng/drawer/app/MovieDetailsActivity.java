/*
 * Shows movie details under a header. The showing-schedule button is hidden unless the launching
 * intent passes "show" as true; when visible, tapping it opens CinameDetailsActivity through
 * onClick.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvivio.dangzheng.fjyx.R;

public class MovieDetailsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinema_moviedetails);
		initHeadView2("影院");
		// Without the extra, the button is hidden.
		boolean isShow=getIntent().getBooleanExtra("show", false);
		if(!isShow){
			findViewById(R.id.btn_cinema_movieshowing_details_movieshowing).setVisibility(View.GONE);
		}
		
		
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		
		case R.id.btn_cinema_movieshowing_details_movieshowing:
			Intent i=new Intent(this, CinameDetailsActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}

}
