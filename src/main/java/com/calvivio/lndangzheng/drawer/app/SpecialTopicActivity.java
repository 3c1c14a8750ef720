/*
 * Special-topic screen that sets up its header and a popup. The header's right button calls
 * onClick, which shows the popup over the page.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ui.MyHeadView;
import com.calvivio.lndangzheng.ui.WriteReviewPopupWindow;

public class SpecialTopicActivity extends BaseActivity implements
		View.OnClickListener {

	private MyHeadView myHeadView;
	private WriteReviewPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialtopic_item);
		initHead();
		// The popup is created after the header, and onClick only shows it.
		menuWindow = new WriteReviewPopupWindow(this, this);
	}

	/**
	 * 初始化控件
	 */
	private void initHead() {
		myHeadView = (MyHeadView) findViewById(R.id.my_head_view);
		myHeadView.setTitle("专题");
		myHeadView.setLefImageResource(R.drawable.head_left);
		myHeadView.setRightImageResource(R.drawable.head_right);
		myHeadView.setBackgroundColor(getResources().getColor(R.color.bg_head));
		myHeadView.setMiddleTextColor(getResources().getColor(R.color.white));
		myHeadView.setRightOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {//显示popupwindow
		// The popup is placed at offset 0,0 with no gravity over the specialtopicitem root view.
		menuWindow.showAtLocation((View) findViewById(R.id.specialtopicitem), Gravity.NO_GRAVITY, 0, 0);
	}
}
