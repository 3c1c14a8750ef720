/*
 * Checks a first launch with no active network. The launcher is followed to the main screen and
 * the looper is run so start-up work can finish. The test then expects the latest toast to report
 * the fallback to the default column list, and that list's 新闻资讯 column to be visible.
 */
package com.calvivio.lndangzheng;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first start with no network (its own class: the app's databases live as long as the test JVM). */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

	@Test
	public void withoutANetworkTheOfflineColumnListIsLoadedAndSaid() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity main = Launcher.follow(Launcher.launch(), 30000);
		Launcher.run(1000);
		assertEquals("获取栏目列表失败，自动加载默认列表！", ShadowToast.getTextOfLatestToast());
		assertTrue(Launcher.visibleTexts(main).contains("新闻资讯"));
	}
}
