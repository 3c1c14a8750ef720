/*
 * Runs the app's radio and video screens under Robolectric against StandInServer, and checks play
 * order, toasts, provider rows and the play-time reports the server receives. Every media URL gets
 * a ShadowMediaPlayer entry before anything plays, so the shadow player can prepare it with a
 * 180000 ms duration. The helpers poll in 100 ms steps, at most 100 of them (10 s), until a text
 * is shown or the player is playing. runReports drains the services started so far and runs only
 * the cmd 5 ones, so server.lastRequest("addplaytime.aspx") reflects them. popupView searches
 * window roots newest first, because the video controls are not in the activity's own view tree.
 */
package com.calvivio.lndangzheng;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.drawer.app.UIDrawerMain;
import com.calvivio.lndangzheng.drawer.app.VideoPlayerActivity;
import com.calvivio.lndangzheng.service.ClearCacheService;
import com.calvivio.lndangzheng.service.EsogAudioPlayService;
import com.calvivio.lndangzheng.service.IEsogAudioPlayer;
import com.calvivio.lndangzheng.thread.GetTitleList;
import com.olive.widget.media.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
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
		// The launch screen is followed for up to 30000 ms before the drawer opens, so start-up
		// work has finished by the time the radio column loads.
		Launcher.follow(Launcher.launch(), 30000);
		Application app = RuntimeEnvironment.getApplication();
		media("http://media.example/files/t201.mp3");
		// The second track is a local path under Contant.Download, so it needs its own media entry
		// as well as the http one.
		media(Contant.Download + "歌手乙—山间小路.mp3");
		// The file has to exist on disk too, not only as a media entry for the shadow player.
		new File(Contant.Download + "歌手乙—山间小路.mp3").createNewFile();
		// The "playtypes" preference is fixed before the service is built, so the mode the service
		// reads is known and next/prev step through the list in order.
		app.getSharedPreferences("playtypes", 0).edit().putInt("playtypes", 0).commit();
		// The service is built and bound by hand, and the same binder is registered for its
		// ComponentName. The drawer's bindService then gets this exact player, and the test can
		// ask it toIsPlaying().
		IEsogAudioPlayer player = (IEsogAudioPlayer) Robolectric.buildService(EsogAudioPlayService.class).create().get().onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EsogAudioPlayService.class), (android.os.IBinder) player);
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		((UIDrawerMain) drawer).onCallBack("9002", "110", "广播");
		// The radio list has arrived once the first row's text is visible, and only then is its
		// row count stable.
		ListView list = (ListView) waitFor(drawer, "<音乐>歌手甲—晨光").findViewById(R.id.mylistview);
		assertEquals(10, list.getCount());
		// a player status that comes before the player is bound changes nothing
		app.sendBroadcast(new Intent(EsogAudioPlayService.ACTION_RECEIVE_PLAYER_STATUS).putExtra("cmd", 0));
		Launcher.run(100);
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitForPlay(player);
		assertTrue(Launcher.visibleTexts(drawer).contains("晨光"));
		// Letting it play 2000 ms sets up both later checks: the resume toast reads 00:02, and the
		// reported duration is at least 2000.
		Launcher.run(2000);
		drawer.findViewById(R.id.iv_radio_stop).performClick();
		assertFalse(player.toIsPlaying());
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitForPlay(player);
		// A second tap on the same row resumes from the stored position. 2000 ms of play is shown
		// as "00:02".
		assertEquals("从00:02处开始播放！", ShadowToast.getTextOfLatestToast());
		drawer.findViewById(R.id.iv_radio_next).performClick();
		waitForPlay(player);
		// "Next" moves from row 0 to the local file 山间小路, which shows that the order follows the
		// list.
		assertTrue(Launcher.visibleTexts(drawer).contains("山间小路"));
		runReports();
		Map<String, String> sent = server.lastRequest("addplaytime.aspx");
		assertEquals("歌手甲—晨光", sent.get("name"));
		// The report names the first track, and its duration counts the 2 s played before the
		// stop.
		assertTrue(sent.get("duration"), Integer.parseInt(sent.get("duration")) >= 2000);
		drawer.findViewById(R.id.tv_radio_news1).performClick();
		waitFor(drawer, "<新闻>本台—早间新闻第1期");
		// After the stop broadcast the player still answers playPrev and plays again.
		app.sendBroadcast(new Intent("com.calvivio.newradio.action.stop"));
		Launcher.run(100);
		player.playPrev();
		waitForPlay(player);
		// leaving the screen twice, then the column, lets go of the radio's table
		Instrumentation screen = ShadowInstrumentation.getInstrumentation();
		screen.callActivityOnPause(drawer);
		screen.callActivityOnResume(drawer);
		screen.callActivityOnPause(drawer);
		screen.callActivityOnResume(drawer);
		Launcher.run(100);
		assertTrue("the list is shown again on resume", list.getAdapter().getCount() > 0);
		((UIDrawerMain) drawer).onCallBack("9008", "116", "天气");
		Launcher.run(300);
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(WeatherContentProvider.PANDECT_CONTENT_URI).isEmpty());
	}

	@Test
	public void videoColumnsPlayPauseSeekStepLikeShareAndReport() throws Exception {
		StandInServer server = StandInServer.start();
		Application app = Launcher.providersUp();
		// The first GetTitleList run, on the test thread, fills the video column rows from the
		// server.
		new GetTitleList(new Handler(), 2, app).run();
		final ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return uri.getPath().endsWith("zy.aspx") ? Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		new GetTitleList(new Handler(), 2, app).run();
		// ProxySelector.setDefault is JVM-wide, so the saved selector must be put back before
		// anything else connects.
		ProxySelector.setDefault(proxies);
		// After one good run and one with zy.aspx cut off, 乡村新貌 is stored exactly once: the second
		// run neither dropped it nor added a copy.
		assertEquals(1, count(WeatherContentProvider.VIDEO_CONTENT_URI, "乡村新貌"));
		for (int i = 227; i <= 229; i++) {
			media("http://media.example/files/t" + i + ".mp4");
		}
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		((UIDrawerMain) drawer).onCallBack("9019", "125", "视频");
		waitFor(drawer, "纪录片");
		ListView list = (ListView) waitFor(drawer, "春耕一线").findViewById(R.id.list_travel);
		// the column arrives as 县城夜景, 春耕一线, 集市见闻 with Num 71, 58, 47; list and player read it by number
		assertEquals("集市见闻", rowTitle(list, 0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The row click only records a started intent. The player activity exists once that intent
		// is opened here.
		Activity player = Launcher.open(VideoPlayerActivity.class, shadowOf(app).getNextStartedActivity());
		VideoView video = (VideoView) player.findViewById(R.id.videoview);
		for (int t = 0; t < 100 && !video.isPlaying(); t++) {
			Launcher.run(100);
		}
		assertTrue(video.isPlaying());
		Launcher.run(1000);
		// The 1000 ms run lets the popup controls appear; the title there and the notification
		// text both follow the row that is playing.
		assertEquals("集市见闻", ((TextView) popupView(R.id.video_title)).getText().toString());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("集市见闻", n.extras.getString(Notification.EXTRA_TEXT));
		popupView(R.id.video_play).performClick();
		assertFalse(video.isPlaying());
		popupView(R.id.video_play).performClick();
		SeekBar bar = (SeekBar) popupView(R.id.video_progress);
		// Progress is taken as milliseconds: 60000 with fromUser true leaves the position at or
		// past 60000 once 200 ms have run.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60000, true);
		Launcher.run(200);
		assertTrue(video.getCurrentPosition() >= 60000);
		// Like toggles a HISTORY row for the title: the first tap adds one and the second removes
		// it again.
		popupView(R.id.video_like).performClick();
		assertEquals("记录喜欢成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(WeatherContentProvider.HISTORY_CONTENT_URI, "集市见闻"));
		popupView(R.id.video_like).performClick();
		assertEquals("取消喜欢！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(WeatherContentProvider.HISTORY_CONTENT_URI, "集市见闻"));
		popupView(R.id.video_share).performClick();
		Intent share = shadowOf(app).getNextStartedActivity();
		// The share intent wraps the text intent in EXTRA_INTENT, and its text is the playing URL.
		// Row 0 plays t229.
		assertEquals("http://media.example/files/t229.mp4", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// Next steps through rows 1 and 2 in list order. From row 2 there is nothing further, so
		// the following tap only shows a toast.
		for (int row = 1; row <= 2; row++) {
			popupView(R.id.video_next).performClick();
			Launcher.run(500);
			assertEquals(rowTitle(list, row), ((TextView) popupView(R.id.video_title)).getText().toString());
		}
		popupView(R.id.video_next).performClick();
		assertEquals("已经是最后一条！", ShadowToast.getTextOfLatestToast());
		popupView(R.id.video_prev).performClick();
		Launcher.run(500);
		assertEquals("春耕一线", ((TextView) popupView(R.id.video_title)).getText().toString());
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
		runReports();
		// The last report names 春耕一线, the video playing when back was pressed, not the first one
		// played.
		assertEquals("春耕一线", server.lastRequest("addplaytime.aspx").get("name"));
		list.performItemClick(list.getChildAt(2), 2, 0);
		Launcher.open(VideoPlayerActivity.class, shadowOf(app).getNextStartedActivity());
		Launcher.run(1000);
		// Opening row 2 directly starts at 县城夜景, which shows that the player's index matches the
		// list's Num order.
		assertEquals("县城夜景", ((TextView) popupView(R.id.video_title)).getText().toString());
	}

	@Test
	public void aCollectedVideoIsKeptAndShownAndTheDrawerCollectionScreensOpen() throws Exception {
		StandInServer.start();
		Application app = Launcher.providersUp();
		new GetTitleList(new Handler(), 2, app).run();
		media("http://media.example/files/t229.mp4");
		// The player can be opened without the list: cid 38 with index 0 gives the first video of
		// that column, 集市见闻 (t229).
		Intent intent = new Intent().putExtra("cid", 38).putExtra("index", 0).putExtra("type", 0);
		Activity player = Launcher.open(VideoPlayerActivity.class, intent);
		Launcher.run(1000);
		popupView(R.id.video_collect).performClick();
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		popupView(R.id.video_download).performClick();
		assertEquals("开始下载！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(WeatherContentProvider.DOWNLOAD_CONTENT_URI, "集市见闻"));
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Cursor c = app.getContentResolver().query(WeatherContentProvider.COLLECT_CONTENT_URI, null, null, null, null);
		assertTrue(c.moveToFirst() && c.getCount() == 1);
		// The collect row keeps the title, the column id, the video URL and its picture URL in the
		// Rename, Columnid, Musavepath and picpath columns.
		assertEquals("集市见闻|38|http://media.example/files/t229.mp4|http://media.example/files/blue.png", c.getString(c.getColumnIndex("Rename")) + "|"
				+ c.getString(c.getColumnIndex("Columnid")) + "|" + c.getString(c.getColumnIndex("Musavepath")) + "|" + c.getString(c.getColumnIndex("picpath")));
		Launcher.open(VideoPlayerActivity.class, intent);
		Launcher.run(1000);
		// Reopened for the same video, the collect button starts out with the collected drawable,
		// read from the stored row.
		assertEquals(R.drawable.videolike_uncollect_ok, shadowOf(((ImageView) popupView(R.id.video_collect)).getDrawable()).getCreatedFromResId());
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		drawer.findViewById(R.id.layout_personalcenter_mycollect).performClick();
		Activity collect = Launcher.follow(drawer, 5000);
		assertTrue(waitFor(collect, "影城").findViewById(R.id.mylistview) != null);
		// The collection screen's list has its four rows once the text 影城 is visible.
		assertEquals(4, ((ListView) collect.findViewById(R.id.mylistview)).getCount());
		drawer.findViewById(R.id.layout_personalcenter_mymsg).performClick();
		waitFor(Launcher.follow(drawer, 5000), "我的爆料");
	}

	private static String rowTitle(ListView list, int row) {
		// getChildAt only reaches rows that are laid out, so row must be on screen.
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_listitem_video_title)).getText().toString();
	}

	private static int count(Uri uri, String name) {
		// Rows are matched on the Rename column. The cursor is closed before the count is
		// returned.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, "Rename=?", new String[] { name }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** A view of the newest popup windows. */
	private static View popupView(int id) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		String[] names = g.getViewRootNames();
		// Roots are walked from the last name back, so a view in the newest window wins over an
		// older one with the same id. The method returns null when no window holds the id.
		for (int i = names.length - 1; i >= 0; i--) {
			View v = g.getRootView(names[i]).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Runs the play-time reports started so far, as Android would. */
	private static void runReports() {
		// getNextStartedService removes each intent as it is read, so services other than cmd 5
		// are dropped, not kept for later.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (i.getIntExtra("cmd", 0) == 5) {
				// Each cmd 5 intent is handled at once on the test thread, the same way the
				// IntentService would handle it.
				Robolectric.buildIntentService(ClearCacheService.class, i).create().handleIntent();
			}
		}
	}

	private static void waitForPlay(IEsogAudioPlayer player) throws Exception {
		for (int t = 0; t < 100 && !player.toIsPlaying(); t++) {
			Launcher.run(100);
		}
		assertTrue(player.toIsPlaying());
	}

	private static void media(String url) {
		// The entry gives a 180000 ms duration and a 100 ms preparation delay, so playback begins
		// only after time has run.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 100));
	}


	private static Activity waitFor(Activity a, String text) throws Exception {
		for (int t = 0; t < 100 && !Launcher.visibleTexts(a).contains(text); t++) {
			Launcher.run(100);
		}
		// On failure the message lists all visible texts. The activity is returned so a view
		// lookup can follow the wait.
		assertTrue(Launcher.visibleTexts(a).toString(), Launcher.visibleTexts(a).contains(text));
		return a;
	}
}
