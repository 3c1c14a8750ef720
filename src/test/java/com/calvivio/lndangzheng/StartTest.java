/*
 * Runs the app under Robolectric with HTTP requests going to the server that StandInServer.start()
 * points the proxy properties at; each test calls it before any request is made. One test follows
 * the launcher intent to the nine-grid main screen. One opens the drawer screen and its left menu.
 * One rebuilds the drawer from state that was saved and passed through a Parcel.
 */
package com.calvivio.lndangzheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.ImageView;

import com.calvivio.lndangzheng.drawer.app.UIDrawerMain;
import com.calvivio.lndangzheng.ninegrid.app.UINineGridMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Launcher;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheNineGridWithTheServersColumns() throws Exception {
		StandInServer.start();
		Activity main = Launcher.follow(Launcher.launch(), 30000);
		Launcher.run(2000);
		assertEquals(UINineGridMain.class, main.getClass());
		List<String> texts = Launcher.visibleTexts(main);
		assertTrue(texts.toString(), texts.contains("新闻资讯") && texts.contains("便民目录"));
		// start() returns the one running server, so this reads the requests made during this
		// launch. lastRequest gives the newest GetArtMenu.aspx call, and its fields match names
		// case-insensitively, so areaid is found whatever case the app sends.
		assertTrue(StandInServer.start().lastRequest("GetArtMenu.aspx").get("areaid").equals("350426"));
	}

	@Test
	public void drawerShowsItsMenusAndTheStartPageTabs() throws Exception {
		StandInServer.start();
		// Following the launcher first runs the app's normal start-up; only then is the drawer
		// opened directly, with an empty intent.
		Launcher.follow(Launcher.launch(), 30000);
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		Launcher.run(2000);
		List<String> texts = Launcher.visibleTexts(drawer);
		assertTrue(texts.toString(), texts.contains("中国网事") && texts.contains("时政") && texts.contains("财经"));
		// the left button shows the column menu's art (栏目), not the back art
		ImageView left = (ImageView) drawer.findViewById(com.calvivio.dangzheng.fjyx.R.id.iv_head_left);
		assertEquals(com.calvivio.dangzheng.fjyx.R.drawable.ic_leftsliding, shadowOf(left.getDrawable()).getCreatedFromResId());
		((UIDrawerMain) drawer).onClick(left);
		Launcher.run(500);
		texts = Launcher.visibleTexts(drawer);
		assertTrue(texts.toString(), texts.contains("广播") && texts.contains("新闻资讯"));
	}

	@Test
	public void drawerComesBackWithItsTabsAfterItsStateWasSaved() throws Exception {
		StandInServer.start();
		// StartedColumns.load() prepares the column data offline, so no launcher or splash runs
		// before the drawer is built.
		StartedColumns.load();
		ActivityController<UIDrawerMain> gone = Robolectric.buildActivity(UIDrawerMain.class).setup();
		Bundle saved = new Bundle();
		gone.pause().saveInstanceState(saved).stop().destroy();
		// the saved state goes through a parcel, as it does when the app is in the background
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// Reading with the activity's class loader lets app-defined Parcelable values inside the
		// saved state be rebuilt.
		Bundle back = parcel.readBundle(UIDrawerMain.class.getClassLoader());
		Activity drawer = Robolectric.buildActivity(UIDrawerMain.class).setup(back).get();
		Launcher.run(500);
		assertTrue(Launcher.visibleTexts(drawer).toString(), Launcher.visibleTexts(drawer).contains("时政"));
	}
}
