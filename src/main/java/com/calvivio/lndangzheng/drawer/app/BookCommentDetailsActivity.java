/*
 * Shows the comment-details layout under a back-button header titled "详情"; it loads no data
 * itself.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.os.Bundle;

import com.calvivio.dangzheng.fjyx.R;

public class BookCommentDetailsActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_bookcomment_details);
		initHeadView2("详情");
	}
}
