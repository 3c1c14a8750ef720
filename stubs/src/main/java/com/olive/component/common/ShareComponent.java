// Stand-in for the olive common component: text sharing through the system chooser.
package com.olive.component.common;

import android.content.Context;
import android.content.Intent;

public class ShareComponent {
	public static void shareText(Context context, String title, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
