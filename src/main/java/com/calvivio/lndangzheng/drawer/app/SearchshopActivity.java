/*
 * Shop-search screen that only sets up its header titled "搜店". The header's right button is wired
 * to onClick, which opens EditAcitivity.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.ZSOverviewAdapter;
import com.calvivio.lndangzheng.ui.MyHeadView;

/**
 * 搜店
 * 
 */
public class SearchshopActivity extends BaseActivity implements View.OnClickListener {

	private ListView listview;
	private ZSOverviewAdapter zsoadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_list_imagin);
		initHead();
	}

	/**
	 * 初始化控件
	 */
	private void initHead() {
		myHeadView = (MyHeadView) findViewById(R.id.my_head_view);
		myHeadView.setTitle("搜店");
		myHeadView.setLefImageResource(R.drawable.head_left);
		// This screen uses the head_right_activity icon rather than the head_right icon used by
		// the other screens.
		myHeadView.setRightImageResource(R.drawable.head_right_activity);
		myHeadView.setBackgroundColor(getResources().getColor(R.color.bg_head));
		myHeadView.setMiddleTextColor(getResources().getColor(R.color.white));
		myHeadView.setRightOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {//跳转到编辑页面
		// Starts the editor with a plain intent and no extras, and does not wait for a result.
		Intent i=new Intent(this,EditAcitivity.class);
		startActivity(i);
	}
}
