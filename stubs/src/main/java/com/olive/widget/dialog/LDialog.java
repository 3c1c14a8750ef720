// Stand-in for the widget library's LDialog: a dialog without a title bar.
package com.olive.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class LDialog extends Dialog {

	public LDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
