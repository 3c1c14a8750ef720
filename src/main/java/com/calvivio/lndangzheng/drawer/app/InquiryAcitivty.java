/*
 * Shows the activity_video layout under a header bar whose right button pops up a
 * WriteReviewPopupWindow at the video_content view. initHead creates the popup before it registers
 * this activity as the right-button listener, so the window exists by the first onClick.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ui.MyHeadView;
import com.calvivio.lndangzheng.ui.WriteReviewPopupWindow;

public class InquiryAcitivty extends BaseActivity implements OnClickListener 
{

	private VideoView videoview;
	private MediaController mMediaController;
	MyHeadView myHeadView;
	private WriteReviewPopupWindow menuWindow; //弹出框

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		initHead();
	}
	private void initHead()
	{
		menuWindow = new WriteReviewPopupWindow(InquiryAcitivty.this, InquiryAcitivty.this);
	     //头部布局
      	myHeadView = (MyHeadView) findViewById(R.id.my_head_view);
      	myHeadView.setTitle("查询");
      	myHeadView.setLefImageResource(R.drawable.head_left);
      	myHeadView.setRightImageResource(R.drawable.head_right);
      	myHeadView.setBackgroundColor(getResources().getColor(R.color.bg_head));
      	myHeadView.setMiddleTextColor(getResources().getColor(R.color.white));
      	myHeadView.setRightOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		
		// With Gravity.NO_GRAVITY and offsets 0,0, the popup is placed at the top-left of the
		// window; the anchor view supplies the window, not the position.
		menuWindow.showAtLocation((View) this.findViewById(R.id.video_content), Gravity.NO_GRAVITY,0,0);
		
	}
	
}
