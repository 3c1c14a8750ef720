// Stand-in for the olive tools library: a background task that reports to a Handler until stopped.
package com.olive.tools.android;

import android.os.Handler;

public abstract class BaseRunnable implements Runnable {
	private Handler mHandler;
	private volatile boolean stopped;

	public BaseRunnable(Handler handler) {
		mHandler = handler;
	}

	/** Posts a Message with what and obj to the handler, unless stop() was called. */
	protected void sendMessage(int what, Object obj) {
		if (!stopped) {
			mHandler.sendMessage(mHandler.obtainMessage(what, obj));
		}
	}

	/** Marks the task stale: it no longer reports to its handler. */
	public void stop() {
		stopped = true;
	}
}
