/*
 * Shows a dialog built from my_dialog_layout with a title, a message and up to two buttons, which
 * the back key cannot close. The views exist only after onCreate, which Dialog runs when it is
 * first created or shown. setText and setTitleText quietly ignore earlier calls, while
 * setBtnOnClick and setBtnText use the buttons directly and so must come after onCreate.
 */
package com.calvivio.lndangzheng.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjyx.R;

@SuppressLint("InflateParams")
public class MyDialog extends Dialog {
	private Button submitBtn;
	private Button cancleBtn;
	private TextView contentView;
	private TextView titleTextView;
	/**
	 * The context is kept for inflating the layout and reading the screen size in onCreate.
	 */
	private Context context;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(context).inflate(
				R.layout.my_dialog_layout, null);
		titleTextView = (TextView) v.findViewById(R.id.titleTextView);
		contentView = (TextView) v.findViewById(R.id.contentTextView);
		submitBtn = (Button) v.findViewById(R.id.submitBtn);
		cancleBtn = (Button) v.findViewById(R.id.cancleBtn);
		// Both text views are sized to 80% of the screen width; on a 1080-pixel-wide screen that
		// is 864 pixels.
		int width = CommonHelper.getScreenSize(context).width();
		titleTextView.setWidth((int) (width * 0.8));
		contentView.setWidth((int) (width * 0.8));
		setContentView(v);
		// The back key cannot close the dialog, so one of its buttons has to.
		setCancelable(false);
	}

	public void setText(String msg) {
		if (contentView != null) {
			contentView.setText(msg);
		}
	}

	public void setTitleText(String title) {
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
	}

	public void setBtnOnClick(View.OnClickListener listenerLeft,
			View.OnClickListener listenerRight) {
		submitBtn.setOnClickListener(listenerLeft);
		// With no right listener, the cancel button simply dismisses the dialog.
		if (listenerRight == null) {
			cancleBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			cancleBtn.setOnClickListener(listenerRight);
		}

	}

	public void setBtnText(String textLeft, String textRight) {
		// A null or empty label hides its button with GONE, so passing "" for one side yields a
		// single-button dialog.
		if (textLeft != null && !textLeft.equals("")) {
			submitBtn.setText(textLeft);
		} else {
			submitBtn.setVisibility(View.GONE);
		}
		if (textRight != null && !textRight.equals("")) {
			cancleBtn.setText(textRight);
		} else {
			cancleBtn.setVisibility(View.GONE);
		}
	}

}
