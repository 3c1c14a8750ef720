/*
 * Inflates one layout, wires its three buttons and a touch listener on the root, then sizes the
 * window to full width and content height.
 */
package com.calvivio.lndangzheng.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvivio.dangzheng.fjyx.R;

/**
 * Bottom popup built like WriteReviewPopupWindow: "take photo" and "pick photo" go to the given
 * listener, "cancel" and a touch above the buttons close it.
 */
public class SelectPicPopupWindow extends PopupWindow {
	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		// Both photo buttons share the caller's listener, which must tell them apart by view id
		// and dismiss the window itself; only cancel dismisses the window here.
		mMenuView.findViewById(R.id.btn_alert_dialog_take_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_alert_dialog_pick_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_alert_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key events such as back.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout, in the root's coordinates, marks where the buttons begin;
				// a release above it, on the backdrop, dismisses the window.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				// Returning true consumes every touch on the root.
				return true;
			}
		});
	}

}
