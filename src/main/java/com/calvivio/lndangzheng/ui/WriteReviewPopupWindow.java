/*
 * A full-width popup inflated from alert_headright_dialog, with two text buttons that both dismiss
 * the window. It is focusable and shows a translucent dark background, and it also closes on
 * touches released above its inner layout.
 */
package com.calvivio.lndangzheng.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

public class WriteReviewPopupWindow extends PopupWindow {
	private TextView tv1, tv2;
	private View mMenuView;

	public WriteReviewPopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_headright_dialog, null);
		tv1 = (TextView) mMenuView.findViewById(R.id.tv_write_cancel);
		tv2 = (TextView) mMenuView.findViewById(R.id.tv_write_send);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WriteReviewPopupWindow.this.dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WriteReviewPopupWindow.this.dismiss();
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable, together with the background drawable set below, lets the back key and
		// touches outside the window dismiss it.
		this.setFocusable(true);
		// The ARGB value is black with alpha 0xb0, giving a semi-transparent dark background.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Touches released above the popup layout dismiss the window
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both values are measured within mMenuView. For example, if pop_layout starts at
				// 600 pixels, a release at y 400 dismisses the window, while one at y 700 does
				// not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on mMenuView, including those that do not
				// dismiss.
				return true;
			}
		});

	}

}
