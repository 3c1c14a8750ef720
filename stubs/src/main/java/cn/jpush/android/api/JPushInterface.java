// Plain stand-in for the push SDK: no push connection; tag registration always succeeds. Messages arrive as the ACTION_MESSAGE_RECEIVED broadcast.
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.EXTRA_MESSAGE";
	private static final String TAG = "JPushInterface";
	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/**
	 * Only logs, and only in debug mode; the real SDK's init starts its push service.
	 */
	public static void init(Context context) {
		if (debug) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	/**
	 * Answers gotResult(0, alias, tags) on the main thread.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (debug) {
			Log.d(TAG, "alias " + alias + " tags " + tags);
		}
		// Always reports code 0 and contacts no server, unlike the SDK, which registers remotely
		// and can report nonzero error codes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
