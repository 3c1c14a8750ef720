/*
 * Exercises the consultation screens in Robolectric against the StandInServer. It covers the
 * mailbox, the message form with a camera photo, gallery pictures in its photo grid, the feedback
 * form, and the expert board with its fields and paging. It also covers the TalkActivity thread,
 * where questions go out as text, voice and photo, fail and are resent, get replies by timer, and
 * are closed. Screens are opened with Launcher and each next one is taken with Launcher.follow,
 * while waitFor, indexOf and the row checks poll the main looper in 50 ms steps for up to 200
 * passes. In a thread, a send only queues ConsultService intents, which Robolectric does not run
 * by itself; serve() runs them, so send, serve and wait must come in that order. Message rows live
 * in PersonContentProvider, queried by restype, and the nested Media provider answers the media
 * store's scan and query calls.
 */
package com.calvivio.lndangzheng;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.activity.MyConsults;
import com.calvivio.lndangzheng.activity.TalkActivity;
import com.calvivio.lndangzheng.activity.consultSubList;
import com.calvivio.lndangzheng.dao.PersonContentProvider;
import com.calvivio.lndangzheng.ninegrid.app.MsgBackActivity;
import com.calvivio.lndangzheng.ninegrid.app.NewsListActivity;
import com.calvivio.lndangzheng.ninegrid.app.PersonalActivity;
import com.calvivio.lndangzheng.ninegrid.app.YXNewsActivity;
import com.calvivio.lndangzheng.service.ConsultService;
import com.calvivio.lndangzheng.utils.HttpHelper;
import com.calvivio.lndangzheng.utils.TimerReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.Launcher;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

	@Test
	public void mailboxListsMyMessagesWithTheirReplies() throws Exception {
		StandInServer server = StandInServer.start();
		login();
		Activity personal = Launcher.open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.l_opinion).performClick();
		Activity box = Launcher.follow(personal, 10000);
		ListView list = (ListView) box.findViewById(R.id.lv_standard_list);
		// Scrolls to the message so its row, with the reply text below it, is laid out and visible
		// to waitFor.
		list.setSelection(indexOf(list, "content", "建议在县城公园增设健身器材。"));
		waitFor(box, "县住建局:已列入今年公园改造计划。");
		// The mailbox's list request must carry IsShow=0.
		assertEquals("0", server.lastRequest("getMessageListPage.aspx").get("IsShow"));
	}

	@Test
	public void leaveAMessageWithACameraPhoto() throws Exception {
		StandInServer server = StandInServer.start();
		login();
		// Registers the nested Media provider under the media store authority, so the scan and
		// query the form makes after a photo reach it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Activity box = Launcher.open(NewsListActivity.class, new Intent().putExtra("columnid", "14")
				.putExtra("columnname", "互动意见").putExtra("typeid", "0112").putExtra("isMine", true));
		box.findViewById(R.id.home).performClick();
		Activity form = Launcher.follow(box, 10000);
		// 投诉 is a category cell, so its showing means the categories have loaded.
		waitFor(form, "投诉");
		((TextView) form.findViewById(R.id.et_msgback_content)).setText("路灯坏了");
		form.findViewById(R.id.btn_feedback_submit).performClick();
		// Without a category, submit stops at validation.
		assertEquals("请选择反馈类别", ShadowToast.getTextOfLatestToast());
		((GridView) form.findViewById(R.id.gv_feedback_category)).performItemClick(null, 2, 2);
		((GridView) form.findViewById(R.id.gv_feedback_addimg)).performItemClick(null, 0, 0);
		// Tapping the add cell shows a popup with the take-photo and pick-photo choices.
		PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pick.getContentView().findViewById(R.id.btn_alert_dialog_take_photo).performClick();
		// The camera intent names the output file the app expects. With no camera running, the
		// test writes a 40×30 PNG there itself.
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream file = new FileOutputStream(out.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		file.close();
		// RESULT_OK with no data, since the app reads the picture from the output path it chose.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// Pointing http.proxyPort at port 1 makes the next submit fail, which the 提交失败 toast
		// confirms.
		System.setProperty("http.proxyPort", "1");
		form.findViewById(R.id.btn_feedback_submit).performClick();
		for (int i = 0; i < 200 && !"提交失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Launcher.run(50);
		}
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		// Starting the server again lets the retried submit through.
		StandInServer.start();
		form.findViewById(R.id.btn_feedback_submit).performClick();
		// A successful submit finishes the form, and the loop waits for that.
		for (int i = 0; i < 200 && !form.isFinishing(); i++) {
			Launcher.run(50);
		}
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = server.lastRequest("AddMessage.aspx");
		assertEquals("3", sent.get("MType"));
		assertEquals("路灯坏了", sent.get("Contents"));
		// The sent file name ends in .jpg, even though the test wrote PNG bytes.
		assertTrue(sent.get("file").endsWith(".jpg"));
	}

	@Test
	public void galleryPicturesKeepTheirPathAndADeleteFromAFullGridBringsBackTheAddCell() throws Exception {
		StandInServer.start();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Activity form = Launcher.open(MsgBackActivity.class, new Intent());
		GridView cells = (GridView) form.findViewById(R.id.gv_feedback_addimg);
		for (int i = 0; i < 3; i++) {
			// Each pass taps the last cell, the add cell, chooses pick-photo and returns media id
			// 7.
			cells.performItemClick(null, cells.getAdapter().getCount() - 1, 0);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_alert_dialog_pick_photo).performClick();
			// The content Uri is resolved through Media.query, whose data column gives
			// /sdcard/DCIM/photo7.jpg. That path, not the display name, must land in the cell's
			// logo.
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		}
		assertEquals("/sdcard/DCIM/photo7.jpg", ((Map<?, ?>) cells.getAdapter().getItem(0)).get("logo"));
		cells.performItemClick(null, 1, 0);
		// Result code 99 with flag false and position 1 is what the preview sends back for a
		// delete of picture 1.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 99, new Intent().putExtra("flag", false).putExtra("position", 1));
		// Three pictures filled the grid with no add cell. After the delete, two pictures remain
		// plus the add cell, so the count is 3 again and item 2 is the add cell with flag false.
		assertEquals(3, cells.getAdapter().getCount());
		assertEquals(false, ((Map<?, ?>) cells.getAdapter().getItem(2)).get("flag"));
	}

	@Test
	public void feedbackIsSentWhenNameAndContentAreGiven() throws Exception {
		StandInServer server = StandInServer.start();
		Activity personal = Launcher.open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.l_fank).performClick();
		Activity feedback = Launcher.follow(personal, 10000);
		// Lets the form finish building before the first tap.
		Launcher.run(200);
		// textView2 works as submit. With empty name and content it only shows the incomplete-info
		// toast.
		feedback.findViewById(R.id.textView2).performClick();
		assertEquals("请完善您的信息！", ShadowToast.getTextOfLatestToast());
		((TextView) feedback.findViewById(R.id.etxt_name)).setText("老王");
		((TextView) feedback.findViewById(R.id.etxt_context)).setText("希望增加天气预警推送");
		feedback.findViewById(R.id.textView2).performClick();
		for (int i = 0; i < 200 && !"感谢您提的宝贵意见！".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Launcher.run(50);
		}
		assertEquals("感谢您提的宝贵意见！", ShadowToast.getTextOfLatestToast());
		assertEquals("希望增加天气预警推送", server.lastRequest("AddSuggestion.aspx").get("Contents"));
	}

	@Test
	public void expertBoardOpensAThreadAndAFieldList() throws Exception {
		StandInServer.start();
		// The app is started from its entry, and the main screen it leads to is taken with follow,
		// waiting up to 30 s.
		Activity main = Launcher.follow(Launcher.launch(), 30000);
		// Gives the nine-grid time to fill before its items are searched.
		Launcher.run(1000);
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		grid.performItemClick(null, indexOf(grid, "columnName", "专家咨询"), 0);
		Activity board = Launcher.follow(main, 10000);
		ListView list = (ListView) board.findViewById(R.id.mylistview);
		// seed-c1 is a question the test does not create. Its position is polled because the board
		// loads it while the app runs.
		int seed = indexOf(list, "consultid", "seed-c1");
		// Scrolls it into view so its title and expert name are among the visible texts.
		list.setSelection(seed);
		waitFor(board, "柑橘叶片发黄是什么原因？");
		assertTrue(texts(board).contains("果树专家"));
		list.performItemClick(null, seed, 0);
		Activity log = Launcher.follow(board, 10000);
		waitFor(log, "多为缺镁或根系受损，可叶面喷施镁肥并改良土壤。");
		board.findViewById(R.id.select_profressertype).performClick();
		GridView fields = (GridView) board.findViewById(R.id.profressertype);
		fields.performItemClick(null, indexOf(fields, "MenuName", "蔬菜"), 0);
		Activity field = Launcher.follow(board, 10000);
		// indexOf throws if seed-c2 never appears, so finding it is the check and its return value
		// is not needed.
		indexOf((ListView) field.findViewById(R.id.mylistview), "consultid", "seed-c2");
		// The fruit-tree expert's question must not appear in the vegetable field's list.
		assertFalse(texts(field).contains("果树专家"));
	}

	@Test
	public void expertBoardFooterLoadsEachNextPageOnce() throws Exception {
		// a server of its own: 25 more questions make the board three pages of ten
		StandInServer own = new StandInServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(own.port()));
		try {
			for (int i = 0; i < 25; i++) {
				Map<String, String> q = new HashMap<String, String>();
				q.put("consultid", "p" + i);
				q.put("content", "问题" + i);
				q.put("departmentname", "蔬菜");
				// Sent through HttpHelper like questions asked from the app, filling the board
				// beyond one page.
				HttpHelper.sendConsult(q, new HashMap<String, File>());
			}
			StartedColumns.load();
			FragmentActivity board = (FragmentActivity) Launcher.open(YXNewsActivity.class,
					new Intent().putExtra("columnname", "专家咨询").putExtra("ParentID", "5").putExtra("typeid", "0108"));
			ListView list = (ListView) board.findViewById(R.id.mylistview);
			// p24 appearing means the first page has loaded.
			indexOf(list, "consultid", "p24");
			// The footer view is kept and clicked again after the tab's view is rebuilt, so it
			// must still trigger the next page then.
			View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
			footer.performClick();
			// p5 appearing means the second page has loaded.
			indexOf(list, "consultid", "p5");
			// After the load, the tip returns to its idle text.
			assertEquals("点击加载更多", ((TextView) footer.findViewById(R.id.tv_footview_tip)).getText().toString());
			// its view made again, as a tab switch does, the board goes on with page 3
			FragmentManager tabs = board.getSupportFragmentManager().findFragmentById(R.id.framelayout_main).getChildFragmentManager();
			Fragment chat = tabs.getFragments().get(0);
			tabs.beginTransaction().detach(chat).commitNow();
			tabs.beginTransaction().attach(chat).commitNow();
			// This click must ask for page 3, not start again at an earlier page.
			footer.performClick();
			indexOf(list, "consultid", "p4");
			assertEquals("3", own.lastRequest("consults.aspx").get("pageindex"));
			// 28 counts every question once plus the list's extra rows. A page loaded twice would
			// push it higher.
			assertEquals(28, list.getCount());
		} finally {
			// Starts the shared server again so later tests find it in place of this one.
			StandInServer.start();
		}
	}

	@Test
	public void askAnExpertByTextAndVoiceAndResendAFailedRow() throws Exception {
		StandInServer server = StandInServer.start();
		Activity talk = ask("蔬菜", "番茄裂果怎么办？");
		// Before serve() runs the queued command, row 0 still shows its loading spinner.
		assertEquals(View.VISIBLE, row(talk, 0, R.id.talking_framelayout_pbar_loading));
		serve();
		// Once the send succeeds, the row's status frame turns invisible.
		waitFor(talk, 0, R.id.talking_framelayout, View.INVISIBLE);
		assertEquals("番茄裂果怎么办？", server.lastRequest("postdata.aspx").get("content"));
		talk.findViewById(R.id.talkactivity_image_selectvoice).performClick();
		Dialog voice = ShadowDialog.getLatestDialog();
		// The first tap starts a recording, and the second, 1000 ms later, stops it.
		voice.findViewById(R.id.voicedialog_imageview_complete).performClick();
		Launcher.run(1000);
		voice.findViewById(R.id.voicedialog_imageview_complete).performClick();
		// The recording's row (restype 7) holds the audio path in content. The test creates an
		// empty file there, since nothing records audio in this run.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PersonContentProvider.CONSULT_CONTENT_URI, null, "restype=7", null, null);
		c.moveToFirst();
		new FileOutputStream(c.getString(c.getColumnIndex("content"))).close();
		serve();
		waitFor(talk, 1, R.id.talking_framelayout, View.INVISIBLE);
		assertTrue(server.lastRequest("postdata.aspx").get("content").endsWith(".amr"));
		// Port 1 makes the next send fail, leaving row 2 with its fail image.
		System.setProperty("http.proxyPort", "1");
		((TextView) talk.findViewById(R.id.talkactivity_edit_content)).setText("要打药吗？");
		talk.findViewById(R.id.talkactivity_image_send).performClick();
		serve();
		waitFor(talk, 2, R.id.talking_framelayout_image_fail, View.VISIBLE);
		StandInServer.start();
		ListView list = (ListView) talk.findViewById(android.R.id.list);
		// Tapping the failed row sends it again, now that the server is back.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		serve();
		waitFor(talk, 2, R.id.talking_framelayout, View.INVISIBLE);
		assertEquals("要打药吗？", server.lastRequest("postdata.aspx").get("content"));
	}

	@Test
	public void aCancelledOrRunOutRecordingLetsTheNextTapStartANewOne() throws Exception {
		StandInServer.start();
		Activity talk = ask("蔬菜", "番茄裂果怎么办？");
		// Voice rows before the test, so the count later shows how many recordings were kept.
		int before = RuntimeEnvironment.getApplication().getContentResolver().query(PersonContentProvider.CONSULT_CONTENT_URI, null, "restype=7", null, null).getCount();
		talk.findViewById(R.id.talkactivity_image_selectvoice).performClick();
		Dialog voice = ShadowDialog.getLatestDialog();
		TextView tip = (TextView) voice.findViewById(R.id.voicedialog_textview_tip);
		voice.findViewById(R.id.voicedialog_imageview_complete).performClick();
		// A recording started and then cancelled.
		voice.findViewById(R.id.voicedialog_imageview_cancel).performClick();
		talk.findViewById(R.id.talkactivity_image_selectvoice).performClick();
		voice.findViewById(R.id.voicedialog_imageview_complete).performClick();
		// A fresh tap starts recording again, as the tip shows.
		assertEquals("录音开始...", tip.getText().toString());
		// Moves the main looper's clock 61 s ahead so the running recording runs out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		talk.findViewById(R.id.talkactivity_image_selectvoice).performClick();
		voice.findViewById(R.id.voicedialog_imageview_complete).performClick();
		assertEquals("录音开始...", tip.getText().toString());
		// Exactly one voice row was added across the cancelled, run-out and just-started
		// recordings.
		assertEquals(before + 1, RuntimeEnvironment.getApplication().getContentResolver().query(PersonContentProvider.CONSULT_CONTENT_URI, null, "restype=7", null, null).getCount());
		// a finished recording stays when the dialog is later opened and closed
		voice.findViewById(R.id.voicedialog_imageview_complete).performClick();
		// _id desc puts the newest voice row first.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PersonContentProvider.CONSULT_CONTENT_URI, null, "restype=7", null, "_id desc");
		c.moveToFirst();
		File sent = new File(c.getString(c.getColumnIndex("content")));
		new FileOutputStream(sent).close();
		talk.findViewById(R.id.talkactivity_image_selectvoice).performClick();
		// Opening and cancelling the dialog again must leave the finished recording's file in
		// place.
		voice.findViewById(R.id.voicedialog_imageview_cancel).performClick();
		assertTrue(sent.exists());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoThatCannotBeReadAddsNoRow() throws Exception {
		StandInServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Activity talk = ask("蔬菜", "番茄裂果怎么办？");
		talk.findViewById(R.id.talkactivity_image_selectpic).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		// The first chooser cell starts the camera for a result, naming its output file.
		Intent camera = shadowOf(talk).getNextStartedActivityForResult().intent;
		// the camera leaves an empty file
		new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).close();
		shadowOf(talk).receiveResult(camera, Activity.RESULT_OK, null);
		// The empty picture must add no picture row (restype 1).
		assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver().query(PersonContentProvider.CONSULT_CONTENT_URI, null, "restype=1", null, null).getCount());
	}

	@Test
	public void aVoiceRowScrolledIntoViewShowsAsARecording() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Launcher.providersUp();
		Uri first = null;
		// 21 rows for consult c1: rows 0 to 19 are text (restype 0), and row 20 is a voice row
		// (restype 7) with an .amr path.
		for (int i = 0; i <= 20; i++) {
			ContentValues v = new ContentValues();
			v.put("consultid", "c1");
			v.put("content", i < 20 ? "消息" + i : "/sdcard/a.amr");
			v.put("restype", i < 20 ? 0 : 7);
			v.put("sendtime", 0);
			v.put("sendstatus", 1);
			v.put("status", 0);
			v.put("direct", 0);
			Uri u = app.getContentResolver().insert(PersonContentProvider.CONSULT_CONTENT_URI, v);
			// The first inserted Uri is handed to TalkActivity as dataUri.
			first = first == null ? u : first;
		}
		Activity talk = Launcher.open(TalkActivity.class, new Intent().putExtra("dataUri", first));
		ListView list = (ListView) talk.findViewById(android.R.id.list);
		Launcher.run(500);
		// scrolling down gives the voice row a view that showed a text row
		list.setSelection(20);
		Launcher.run(200);
		// getChildAt counts laid-out children, so adapter position 20 is offset by the first
		// visible position.
		View row = list.getChildAt(20 - list.getFirstVisiblePosition());
		// A text row's view reused for the voice row must now show the recording label.
		assertEquals("录音", ((TextView) row.findViewById(R.id.talking_text_leftcontent)).getText().toString());
	}

	@Test
	public void anExpertReplyIsFetchedByTheTimerShownInMyConsultsAndTheThreadCanBeClosed() throws Exception {
		StandInServer server = StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Activity talk = ask("果树", "桃树流胶怎么治？");
		serve();
		waitFor(talk, 0, R.id.talking_framelayout, View.INVISIBLE);
		// Puts the expert's reply on the server for the consultid the thread sent.
		server.addExpertReply(server.lastRequest("postdata.aspx").get("consultid"), "刮除胶块后涂石硫合剂。");
		// The broadcast asks for the fetch the timer would make, which queues service work served
		// next.
		app.sendBroadcast(new Intent(TimerReceiver.TIMER_MESSAGE));
		Launcher.run(200);
		serve();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits up to 200 passes for the reply notification.
		for (int i = 0; i < 200 && shadowOf(nm).size() == 0; i++) {
			Launcher.run(50);
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您有新的回复！", n.extras.getString(Notification.EXTRA_TITLE));
		// Tapping the notification must open MyConsults.
		assertEquals(MyConsults.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		Activity personal = Launcher.open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.l_refer).performClick();
		Activity mine = Launcher.follow(personal, 10000);
		waitFor(mine, "已回答");
		ListView list = (ListView) mine.findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Activity thread = Launcher.follow(mine, 10000);
		waitFor(thread, "刮除胶块后涂石硫合剂。");
		// The over button closes the thread. The close goes out through the service, so serve()
		// follows.
		thread.findViewById(R.id.talkingfootview_image_over).performClick();
		serve();
		for (int i = 0; i < 200 && thread.findViewById(R.id.talkactivity_ll_bottom).getVisibility() == View.VISIBLE; i++) {
			Launcher.run(50);
		}
		// A closed thread hides its input bar entirely, and MyConsults then lists it as 已关闭.
		assertEquals(View.GONE, thread.findViewById(R.id.talkactivity_ll_bottom).getVisibility());
		waitFor(mine, "已关闭");
	}

	/** The system media provider, outside the app: scanning the camera's output file keeps its file Uri. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		/** A picked picture's row, its path in the data column (not the second one). */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// The Uri's last segment is the id. For …/media/7 the row is 7, photo.jpg,
			// /sdcard/DCIM/photo7.jpg.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_display_name", MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { uri.getLastPathSegment(), "photo.jpg", "/sdcard/DCIM/photo" + uri.getLastPathSegment() + ".jpg" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Opens a field's list, taps 我要提问 and sends the text from the TalkActivity it starts. */
	private static Activity ask(String department, String text) throws Exception {
		Activity field = Launcher.open(consultSubList.class, new Intent().putExtra("department", department));
		field.findViewById(R.id.consultsublist_image_question).performClick();
		Activity talk = Launcher.follow(field, 10000);
		((TextView) talk.findViewById(R.id.talkactivity_edit_content)).setText(text);
		talk.findViewById(R.id.talkactivity_image_send).performClick();
		// The sent text shows as a row before any service command runs.
		waitFor(talk, text);
		return talk;
	}

	/** Runs the ConsultService commands started so far, as Android would. */
	private static void serve() {
		Intent i;
		// Drains the started-service queue. Each intent gets its own service, created and started
		// once with start id 1.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService(ConsultService.class, i).create().startCommand(0, 1);
		}
	}

	private static void login() {
		// commit() writes at once, so the next screen reads the flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("ISLOGIN", 0).edit().putBoolean("isLogin", true).commit();
	}

	private static String texts(Activity a) {
		return Launcher.visibleTexts(a).toString();
	}

	private static void waitFor(Activity a, String text) throws Exception {
		for (int i = 0; i < 200 && !texts(a).contains(text); i++) {
			Launcher.run(50);
		}
		// The failure message is the visible text, to show what was there instead.
		assertTrue(texts(a), texts(a).contains(text));
	}

	private static int row(Activity a, int pos, int id) {
		View row = ((ListView) a.findViewById(android.R.id.list)).getChildAt(pos);
		// Returns -1 while that child is not laid out yet, so waitFor keeps polling. pos counts
		// laid-out children, not adapter positions.
		return row == null ? -1 : row.findViewById(id).getVisibility();
	}

	private static void waitFor(Activity a, int pos, int id, int visibility) throws Exception {
		for (int i = 0; i < 200 && row(a, pos, id) != visibility; i++) {
			Launcher.run(50);
		}
		assertEquals(visibility, row(a, pos, id));
	}

	/** The position of the adapter item (a map or a cursor row; headers are skipped) whose key holds value. */
	private static int indexOf(AdapterView<?> view, String key, String value) throws Exception {
		// Each pass scans all items, then runs the app 50 ms. 200 passes bound the wait near 10 s.
		for (int i = 0; i < 200; i++, Launcher.run(50)) {
			for (int p = 0; p < view.getCount(); p++) {
				Object item = view.getItemAtPosition(p);
				// A cursor row's column is read by name, and any other item type gives null.
				Object v = item instanceof Map ? ((Map<?, ?>) item).get(key)
						: item instanceof Cursor ? ((Cursor) item).getString(((Cursor) item).getColumnIndex(key)) : null;
				// value.equals, so a null field never matches.
				if (value.equals(v)) {
					return p;
				}
			}
		}
		throw new AssertionError(value + " not in the list");
	}
}
