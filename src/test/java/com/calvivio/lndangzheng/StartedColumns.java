/*
 * Brings the manifest's content providers up, then runs DZAppRunOnceInit synchronously on the
 * calling thread. The active network is cleared only around that run() call and restored right
 * after, so the run sees no network while the rest of the test still has one.
 */
package com.calvivio.lndangzheng;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.calvivio.lndangzheng.thread.DZAppRunOnceInit;

import standin.Launcher;

import static org.robolectric.Shadows.shadowOf;

/** The column table as the start-up sync leaves it, run offline (from the bundled list) to skip the splash wait. */
class StartedColumns {

	static Application load() throws Exception {
		Application app = Launcher.providersUp();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		new DZAppRunOnceInit(app, new Handler()).run();
		shadowOf(cm).setActiveNetworkInfo(net);
		return app;
	}
}
