/*
 * Shows a travel screen whose header gets a title, colours and left and right icons, and whose
 * right header icon opens a review popup over the screen. The popup is built once in onCreate,
 * after the header is set up, and the same instance is shown on every tap.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ui.MyHeadView;
import com.calvivio.lndangzheng.ui.WriteReviewPopupWindow;

public class TravelitemActivity extends BaseActivity implements
		OnClickListener {
	private MyHeadView myHeadView;
	private WriteReviewPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelitem);
		sethead();
		// Built once here and reused by every onClick. The activity is passed in as the second
		// argument.
		menuWindow = new WriteReviewPopupWindow(TravelitemActivity.this, this);
	}

	private void sethead() {
		myHeadView = (MyHeadView) findViewById(R.id.my_head_view);
		myHeadView.setTitle("旅游");
		myHeadView.setBackgroundColor(getResources().getColor(R.color.bg_head));
		myHeadView.setMiddleTextColor(getResources().getColor(R.color.white));
		myHeadView.setLefImageResource(R.drawable.head_left);
		myHeadView.setRightImageResource(R.drawable.head_right);
		myHeadView.setRightOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Shows the popup at offset 0,0 with no gravity, positioned in the window that holds the
		// travelitem view.
		menuWindow.showAtLocation((View) findViewById(R.id.travelitem),
				Gravity.NO_GRAVITY, 0, 0);
	}
}
