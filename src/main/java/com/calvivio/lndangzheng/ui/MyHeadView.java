/*
 * A header bar with a back image on the left, a title in the middle and an image on the right,
 * inflated from layout_head into this LinearLayout. Only the attribute-set constructor used for
 * XML inflates the layout and looks up the views. After the one-argument constructor the view
 * fields stay null, so every setter would fail.
 */
package com.calvivio.lndangzheng.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

public class MyHeadView extends LinearLayout {
	private ImageView head_left, head_right;
	private TextView head_middle;
	private View view;
	private RelativeLayout layout;

	public MyHeadView(Context context) {
		super(context);
	}

	/**
	 * The context must be an Activity, because the default left-button action casts it to finish
	 * the screen.
	 */
	public MyHeadView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout as a child, which is why the later
		// lookups through this find the same views.
		view = inflater.inflate(R.layout.layout_head, this);
		layout = (RelativeLayout) view.findViewById(R.id.layout_head);

		head_left = (ImageView) view.findViewById(R.id.iv_head_left);
		// The default back action finishes the hosting Activity with the zoom animations;
		// setLeftOnClickListener replaces it.
		head_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.zoomin,
						R.anim.zoomout);
			}
		});
		head_middle = (TextView) findViewById(R.id.tv_head_title);
		head_right = (ImageView) findViewById(R.id.iv_head_right);
	}

	public void setLefImageResource(int resId) {
		head_left.setImageResource(resId);
	}

	public void setTitle(String title) {
		head_middle.setText(title);
	}

	public void setRightImageResource(int resId) {
		head_right.setImageResource(resId);
	}

	public void setLeftOnClickListener(OnClickListener l) {
		head_left.setOnClickListener(l);
	}

	public void setRightOnClickListener(OnClickListener l) {
		head_right.setOnClickListener(l);
	}

	@Override
	public void setBackgroundColor(int color) {
		layout.setBackgroundColor(color);
	}

	public void setLeftVisibility(int visibility) {
		head_left.setVisibility(visibility);
	}

	public void setRightVisibility(int visibility) {
		head_right.setVisibility(visibility);
	}

	public void setMiddleTextColor(int color) {
		head_middle.setTextColor(color);
	}
}
