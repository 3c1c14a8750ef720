/*
 * Travel screen whose header's right button opens a popup. onCreate styles the header, registers
 * this activity as the right-button listener and builds the popup from this activity. A header
 * click reaches onClick, which shows the popup over the gout_bus view.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ui.MyHeadView;
import com.calvivio.lndangzheng.ui.WriteReviewPopupWindow;

public class BusinquiryActivity extends Activity implements View.OnClickListener {
	private WriteReviewPopupWindow menuWindow; // 弹出框
	private MyHeadView myHeadView; // 头部

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_bus);
		inithead();
		menuWindow = new WriteReviewPopupWindow(this, this);
	}

	private void inithead() {
		myHeadView = (MyHeadView) findViewById(R.id.my_head_view);
		myHeadView.setTitle("出行");
		myHeadView.setLefImageResource(R.drawable.head_left);
		myHeadView.setRightImageResource(R.drawable.head_right);
		myHeadView.setBackgroundColor(getResources().getColor(R.color.bg_head));
		myHeadView.setMiddleTextColor(getResources().getColor(R.color.white));
		myHeadView.setRightOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Drawn at the window's top-left corner with no offset.
		menuWindow.showAtLocation((View) findViewById(R.id.gout_bus),
				Gravity.NO_GRAVITY, 0, 0);
	}
}
