package com.calvivio.lndangzheng;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.UIDrawerMain;
import com.calvivio.lndangzheng.service.ClearCacheService;
import com.calvivio.lndangzheng.service.EsogAudioPlayService;
import com.calvivio.lndangzheng.service.IEsogAudioPlayer;
import com.calvivio.lndangzheng.thread.RadioThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Map;

import standin.Launcher;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

	@Test
	public void radioPlaysPausesResumesAndGoesOnInOrderReportingPlayTime() throws Exception {
		StandInServer server = StandInServer.start();
		Application app = providersUp();
		new RadioThread(app, null).run();
		media("http://media.example/files/t201.mp3");
		media(Contant.Download + "歌手乙—山间小路.mp3");
		new File(Contant.Download + "歌手乙—山间小路.mp3").createNewFile();
		app.getSharedPreferences("playtypes", 0).edit().putInt("playtypes", 0).commit();
		IEsogAudioPlayer player = (IEsogAudioPlayer) Robolectric.buildService(EsogAudioPlayService.class).create().get().onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EsogAudioPlayService.class), (android.os.IBinder) player);
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		((UIDrawerMain) drawer).onCallBack("9002", "110", "广播");
		ListView list = (ListView) waitFor(drawer, "<音乐>歌手甲—晨光").findViewById(R.id.mylistview);
		assertEquals(10, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(drawer, "晨光");
		assertTrue(player.toIsPlaying());
		Launcher.run(2000);
		drawer.findViewById(R.id.iv_radio_stop).performClick();
		assertFalse(player.toIsPlaying());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Launcher.run(500);
		assertEquals("从00:02处开始播放！", ShadowToast.getTextOfLatestToast());
		drawer.findViewById(R.id.iv_radio_next).performClick();
		waitFor(drawer, "山间小路");
		assertTrue(player.toIsPlaying());
		Intent report = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getIntExtra("cmd", 0) == 5) {
				report = i;
			}
		}
		Robolectric.buildIntentService(ClearCacheService.class, report).create().handleIntent();
		Map<String, String> sent = server.lastRequest("addplaytime.aspx");
		assertEquals("歌手甲—晨光", sent.get("name"));
		assertTrue(sent.get("duration"), Integer.parseInt(sent.get("duration")) >= 2000);
		drawer.findViewById(R.id.tv_radio_news1).performClick();
		waitFor(drawer, "<新闻>本台—早间新闻第1期");
	}

	private static void media(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 100));
	}

	private static Application providersUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			app.getContentResolver().acquireContentProviderClient(p.authority);
		}
		return app;
	}

	private static Activity waitFor(Activity a, String text) throws Exception {
		for (int t = 0; t < 100 && !Launcher.visibleTexts(a).contains(text); t++) {
			Launcher.run(100);
		}
		assertTrue(Launcher.visibleTexts(a).toString(), Launcher.visibleTexts(a).contains(text));
		return a;
	}
}
