/*
 * Robolectric tests that drive the login, registration, password, logout, name, push, cache and
 * version screens of both UIs against a StandInServer started at the top of each test. Each test
 * opens activities with Launcher.open and follows the intents the app starts through next. It
 * waits on background work by stepping Launcher.run in bounded loops. Results are read from
 * toasts, dialogs, views, the app's SharedPreferences files, its person database and the
 * parameters the server last received for each page.
 */
package com.calvivio.lndangzheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.AppCenterActivity;
import com.calvivio.lndangzheng.drawer.app.ChangePwdActivity;
import com.calvivio.lndangzheng.drawer.app.LoginActivity;
import com.calvivio.lndangzheng.drawer.app.RegisterActivity;
import com.calvivio.lndangzheng.drawer.app.SettingActivity;
import com.calvivio.lndangzheng.drawer.app.UIDrawerMain;
import com.calvivio.lndangzheng.ninegrid.app.AboutActivity;
import com.calvivio.lndangzheng.ninegrid.app.NLoginActivity;
import com.calvivio.lndangzheng.ninegrid.app.PersonalActivity;
import com.calvivio.lndangzheng.ninegrid.app.UINineGridMain;
import com.calvivio.lndangzheng.activity.PersonAddActivity;
import com.calvivio.lndangzheng.dao.PersonDataBase;
import com.calvivio.lndangzheng.utils.HttpHelper;
import com.olive.tools.android.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import standin.Launcher;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the app's own private preference files by name, the ones the tests read and seed, such
	 * as "ISLOGIN", "userinfo" and "push".
	 */
	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Opens the activity the app started last, checking its class. */
	static Activity next(Class<? extends Activity> type) throws Exception {
		// Robolectric removes the intent it returns, so each start is consumed once; when nothing
		// was started, this throws on the null intent.
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Launcher.open(type, i);
	}

	/** Fills the fields (id, text pairs), taps the button and waits for the toast. */
	static void submit(Activity a, int button, String toast, Object... fields) throws Exception {
		// fields alternate an id and its text; an odd count fails on the last id.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		// Cleared first so that a toast from an earlier step can't end the wait.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		// Waits up to 150 steps of 100 and stops at the first toast.
		for (int i = 0; i < 150 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Launcher.run(100);
		}
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Searches the latest dialog's window, where the app's own dialogs hold contentTextView and
	 * submitBtn.
	 */
	static View dialogView(int id) {
		return ShadowDialog.getLatestDialog().getWindow().findViewById(id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * While logged out, the personal centre's opinion entry asks for a login first, and its
	 * confirm button opens the nine-grid login; a bad password shows a toast, and the right one
	 * finishes the login and sets isLogin.
	 */
	@Test
	public void j22NineGridLoginChecksThePassword() throws Exception {
		StandInServer server = StandInServer.start();
		Activity personal = Launcher.open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.l_opinion).performClick();
		assertEquals("您还未登录，请您先登录", ((TextView) dialogView(R.id.contentTextView)).getText().toString());
		dialogView(R.id.submitBtn).performClick();
		Activity login = next(NLoginActivity.class);
		submit(login, R.id.btn_nine_login_submit, "登录失败", R.id.et_nine_login_username, "test", R.id.et_nine_login_password, "bad");
		((EditText) login.findViewById(R.id.et_nine_login_password)).setText("123456");
		// A successful login shows no awaited toast, so this click is polled on isFinishing
		// instead of going through submit.
		login.findViewById(R.id.btn_nine_login_submit).performClick();
		for (int i = 0; i < 150 && !login.isFinishing(); i++) {
			Launcher.run(100);
		}
		assertTrue(prefs("ISLOGIN").getBoolean("isLogin", false));
		// The server received the password exactly as typed.
		assertEquals("123456", server.lastRequest("Login.aspx").get("Password"));
	}

	/**
	 * Register checks run in order: all fields empty, then passwords that differ, then success,
	 * which stores the name and finishes the screen; a second screen then refuses the same name.
	 */
	@Test
	public void j23NineGridRegisterAnswersEachCase() throws Exception {
		StandInServer.start();
		Activity login = Launcher.open(NLoginActivity.class, new Intent());
		login.findViewById(R.id.tv_nine_login_register).performClick();
		Activity add = next(PersonAddActivity.class);
		// nanoTime keeps the name new to the database and the server.
		String name = "n" + System.nanoTime();
		submit(add, R.id.button_confirm, "以上信息均为必填项！");
		submit(add, R.id.button_confirm, "两次输入的密码不一致，请重新输入！", R.id.edit_name, name, R.id.edit_password, "1", R.id.edit_password_again, "2");
		// Only the repeat field changes; the name and first password keep their earlier text.
		submit(add, R.id.button_confirm, "注册成功，所有信息的录入将与" + name + "的信息绑定！", R.id.edit_password_again, "1");
		assertTrue(add.isFinishing());
		assertEquals(name, prefs("ISLOGIN").getString("personName", ""));
		Cursor row = PersonDataBase.getInstance(app()).query(PersonDataBase.PersonTableName, new String[] { "password" }, "realname=?", new String[] { name }, null);
		assertTrue(row.moveToFirst());
		// The stored password must differ from the typed "1".
		assertFalse("the password is kept as typed", "1".equals(row.getString(0)));
		add = Launcher.open(PersonAddActivity.class, new Intent());
		submit(add, R.id.button_confirm, "用户名已经注册！", R.id.edit_name, name, R.id.edit_password, "1", R.id.edit_password_again, "1");
	}

	/**
	 * The drawer head opens LoginActivity for a result; after a bad login and then a good one, the
	 * result is handed back by hand and the menu shows the name.
	 */
	@Test
	public void j24DrawerLoginShowsTheNameInTheMenu() throws Exception {
		StandInServer.start();
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		drawer.findViewById(R.id.iv_personalcenter_head).performClick();
		// peek leaves the intent in place for next and keeps it to answer receiveResult.
		Intent started = shadowOf(app()).peekNextStartedActivity();
		Activity login = next(LoginActivity.class);
		submit(login, R.id.btn_login_ok, "用户名或密码错误!", R.id.et_login_username, "test", R.id.et_login_pwd, "bad");
		submit(login, R.id.btn_login_ok, "登录成功!", R.id.et_login_username, "test", R.id.et_login_pwd, "123456");
		assertTrue(login.isFinishing());
		// Robolectric doesn't deliver the finished login's result on its own, so it is passed to
		// the drawer here.
		shadowOf(drawer).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("test", text(drawer, R.id.tv_personalcenter_username));
		// The drawer's login also keeps the password under "pwd" in userinfo.
		assertEquals("123456", prefs("userinfo").getString("pwd", ""));
	}

	/**
	 * An email-shaped name registers once; a second screen with the same name is told that it
	 * exists.
	 */
	@Test
	public void j25DrawerRegisterRefusesATakenName() throws Exception {
		StandInServer.start();
		Activity login = Launcher.open(LoginActivity.class, new Intent());
		login.findViewById(R.id.btn_login_register).performClick();
		Activity reg = next(RegisterActivity.class);
		String name = "r" + System.nanoTime() + "@a.cn";
		submit(reg, R.id.btn_register_ok, "注册成功!", R.id.et_register_username, name, R.id.et_register_pwd, "pw");
		assertTrue(reg.isFinishing());
		reg = Launcher.open(RegisterActivity.class, new Intent());
		submit(reg, R.id.btn_register_ok, "用户名已存在!", R.id.et_register_username, name, R.id.et_register_pwd, "pw");
		System.setProperty("http.proxyPort", "1");
		submit(reg, R.id.btn_register_ok, "用户名已存在!", R.id.et_register_username, "x" + name, R.id.et_register_pwd, "pw");
		StandInServer.start();
	}

	/**
	 * Change-password while logged out closes at once and starts a login; after logging in, the
	 * change screen opens again and talks to UpPassword.aspx.
	 */
	@Test
	public void j26ChangePasswordAfterLoggingInUsesUpPassword() throws Exception {
		StandInServer server = StandInServer.start();
		String name = "c" + System.nanoTime();
		// The account is made directly through HttpHelper, so it exists on the server before any
		// screen opens.
		HttpHelper.register("t", name, "old");
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		drawer.findViewById(R.id.layout_personalcenter_changepwd).performClick();
		assertTrue(next(ChangePwdActivity.class).isFinishing());
		Activity login = next(LoginActivity.class);
		submit(login, R.id.btn_login_ok, "登录成功!", R.id.et_login_username, name, R.id.et_login_pwd, "old");
		Activity change = next(ChangePwdActivity.class);
		// The change screen reuses the register ids: et_register_username takes the old password
		// and et_register_pwd takes the new one.
		submit(change, R.id.btn_register_ok, "修改失败!", R.id.et_register_username, "bad", R.id.et_register_pwd, "new");
		submit(change, R.id.btn_register_ok, "修改成功!", R.id.et_register_username, "old", R.id.et_register_pwd, "new");
		assertEquals(name + "|old|new", server.lastRequest("UpPassword.aspx").get("username") + "|" + server.lastRequest("UpPassword.aspx").get("Oldpass") + "|"
				+ server.lastRequest("UpPassword.aspx").get("Newpass"));
		// The new password now logs in, and the reply carries "Userid".
		assertTrue(HttpHelper.login("t", name, "new").contains("Userid"));
	}

	/**
	 * Nine-grid logout goes through a confirm dialog, clears isLogin and closes the screen; drawer
	 * logout empties the whole userinfo file and hides the name.
	 */
	@Test
	public void j27LogoutInBothUis() throws Exception {
		StandInServer.start();
		prefs("ISLOGIN").edit().putBoolean("isLogin", true).commit();
		Activity personal = Launcher.open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.home).performClick();
		dialogView(R.id.submitBtn).performClick();
		assertFalse(prefs("ISLOGIN").getBoolean("isLogin", true));
		assertTrue(personal.isFinishing());
		prefs("userinfo").edit().putString("name", "test").putBoolean("isLogin", true).commit();
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		assertEquals("test", text(drawer, R.id.tv_personalcenter_username));
		drawer.findViewById(R.id.layout_personalcenter_loginout).performClick();
		assertTrue(prefs("userinfo").getAll().isEmpty());
		assertFalse(drawer.findViewById(R.id.tv_personalcenter_username).isShown());
	}

	/**
	 * The edit icon shows a toast while no name is stored; once one is stored, a focusable popup
	 * shows it, and Enter saves the edit to prefs and to the menu.
	 */
	@Test
	public void j28EditTheDisplayName() throws Exception {
		StandInServer.start();
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		assertEquals(R.drawable.ic_edit, shadowOf(((ImageView) drawer.findViewById(R.id.iv_personalcenter_edit_username)).getDrawable()).getCreatedFromResId());
		drawer.findViewById(R.id.iv_personalcenter_edit_username).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		prefs("userinfo").edit().putString("name", "老王").commit();
		drawer.findViewById(R.id.iv_personalcenter_edit_username).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		// the field can take the keyboard's typing
		assertTrue(popup.isFocusable());
		EditText et = (EditText) popup.getContentView().findViewById(R.id.et_changename);
		assertEquals("老王", et.getText().toString());
		et.setText("小李");
		// Keys go directly to the drawer activity's onKeyDown, not through the popup.
		drawer.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("小李", prefs("userinfo").getString("name", ""));
		assertEquals("小李", text(drawer, R.id.tv_personalcenter_username));
		// a name stored later stays when a key is pressed with the popup gone
		prefs("userinfo").edit().putString("name", "老张").commit();
		drawer.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals("老张", prefs("userinfo").getString("name", ""));
	}

	/**
	 * The push entry turns push off and then on; a JPush message-received broadcast for menu 4242
	 * must not load that menu's list while push is off, and must load it within ten seconds once
	 * push is on.
	 */
	@Test
	public void j32PushIsDroppedWhenSwitchedOff() throws Exception {
		StandInServer server = StandInServer.start();
		Activity personal = Launcher.open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.l_tuisong).performClick();
		assertEquals("取消推送！", ShadowToast.getTextOfLatestToast());
		// The extra holds the message as JSON, and its MenuID is what the test looks for in the
		// list request.
		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app().getPackageName())
				.putExtra("cn.jpush.android.EXTRA_MESSAGE", "{\"Imei\":\"x\",\"ArticleID\":\"1\",\"Types\":\"1\",\"MenuID\":\"4242\",\"ArtName\":\"通知\"}");
		app().sendBroadcast(push);
		Launcher.run(1500);
		// Passes if no list request came, or if the latest one was for another menu.
		assertTrue(server.lastRequest("GetArticleList.aspx") == null || !"4242".equals(server.lastRequest("GetArticleList.aspx").get("MenuID")));
		personal.findViewById(R.id.l_tuisong).performClick();
		assertEquals(1, prefs("push").getInt("xitong", 0));
		app().sendBroadcast(push);
		for (int i = 0; i < 100 && (server.lastRequest("GetArticleList.aspx") == null || !"4242".equals(server.lastRequest("GetArticleList.aspx").get("MenuID"))); i++) {
			Launcher.run(100);
		}
		assertEquals("4242", server.lastRequest("GetArticleList.aspx").get("MenuID"));
	}

	/**
	 * Checks cache size and clearing, first from the drawer's settings and then from the nine-grid
	 * personal centre, which asks to confirm; both report the size in MB with one decimal.
	 */
	@Test
	public void j34ClearCacheShowsTheSizeThenZero() throws Exception {
		StandInServer.start();
		StartedColumns.load();
		File cache = StorageUtils.getOwnCacheDirectory(app(), "/CachePath/");
		// the drawer's menu keeps its column icons there, its 设置 measures and clears them
		Launcher.open(UIDrawerMain.class, new Intent()).findViewById(R.id.iv_head_left).performClick();
		pictures(cache, 3);
		Activity setting = Launcher.open(SettingActivity.class, new Intent());
		// Three pictures read as 0.1MB; after clearing, the text reads 0.0MB and the folder is
		// empty.
		assertEquals("0.1MB", text(setting, R.id.txthuancun));
		setting.findViewById(R.id.l_huancun).performClick();
		assertEquals("0.0MB", text(setting, R.id.txthuancun));
		assertEquals(0, cache.list().length);
		// so do the nine-grid's cells, and its personal centre
		Launcher.open(UINineGridMain.class, new Intent());
		pictures(cache, 3);
		Activity personal = Launcher.open(PersonalActivity.class, new Intent());
		assertEquals("0.1MB", text(personal, R.id.txthuancun));
		// Clearing here waits for the positive button of the confirm dialog.
		personal.findViewById(R.id.l_huancun).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launcher.run(100);
		assertEquals("0.0MB", text(personal, R.id.txthuancun));
		assertEquals(0, cache.list().length);
	}

	/** Waits until the folder holds n downloaded pictures. */
	private static void pictures(File folder, int n) throws Exception {
		for (int i = 0; i < 100 && !(folder.list().length == n && !Arrays.toString(folder.list()).contains(".tmp")); i++) {
			Launcher.run(100);
		}
		assertEquals(n, folder.list().length);
	}

	/**
	 * Menu entries open the app centre, whose list has four rows including 自然气候, and the settings
	 * screen.
	 */
	@Test
	public void j36AppCentreAndSettingsFromTheDrawerMenu() throws Exception {
		StandInServer.start();
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		drawer.findViewById(R.id.layout_personalcenter_appcenter).performClick();
		Activity centre = next(AppCenterActivity.class);
		assertEquals(4, ((ListView) centre.findViewById(R.id.lv_appcenter)).getCount());
		assertTrue(Launcher.visibleTexts(centre).contains("自然气候"));
		drawer.findViewById(R.id.layout_personalcenter_setting).performClick();
		Activity setting = next(SettingActivity.class);
		assertTrue(Launcher.visibleTexts(setting).contains("设置"));
	}

	/**
	 * Tests About's version check: at version 1 the answer is that the app is already the latest;
	 * with version 2 published, its description becomes the update dialog's message. Last, a check
	 * is started and its activity destroyed before the reply arrives.
	 */
	@Test
	public void j37AboutChecksForANewerVersion() throws Exception {
		StandInServer server = StandInServer.start();
		Activity personal = Launcher.open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.l_about).performClick();
		Activity about = next(AboutActivity.class);
		assertTrue(Launcher.visibleTexts(about).contains("关于"));
		about.findViewById(R.id.textView2).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		// The answer dialog replaces the waiting dialog, which ends the wait.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == waiting; i++) {
			Launcher.run(100);
		}
		assertEquals("当前已是最新版本", ((TextView) dialogView(R.id.contentTextView)).getText().toString());
		// The app sends its own version, 1, as Version.
		assertEquals("1", server.lastRequest("CheckVersion.aspx").get("Version"));
		server.publishVersion(2, "新增功能");
		try {
			about.findViewById(R.id.textView2).performClick();
			waiting = ShadowDialog.getLatestDialog();
			for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == waiting; i++) {
				Launcher.run(100);
			}
			assertEquals("新增功能", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		} finally {
			// Put back even if the check fails.
			server.publishVersion(1, "");
		}
		ActivityController<AboutActivity> left = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup();
		// The request count before the check, so the wait ends once the new request reaches the
		// server.
		int asked = server.requests().size();
		left.get().findViewById(R.id.textView2).performClick();
		ShadowDialog.getLatestDialog().cancel();
		left.pause().stop().destroy();
		for (int i = 0; i < 100 && server.requests().size() == asked; i++) {
			Launcher.run(100);
		}
		// Extra time for the reply to arrive after destruction; nothing is asserted, so only an
		// exception fails the test.
		Launcher.run(500);
	}
}
