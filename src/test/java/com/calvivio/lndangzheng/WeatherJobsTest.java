/*
 * Exercises the weather screens end to end against StandInServer. Cities are added through
 * LoadDataService or through the add screens. The checks read the WeatherContentProvider table,
 * the latest toast and the visible texts. Robolectric only records started services, so
 * runServices drains that queue and handles LoadDataService intents itself. waitFor and
 * waitForList poll the screen while worker threads load.
 */
package com.calvivio.lndangzheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.drawer.app.UIDrawerMain;
import com.calvivio.lndangzheng.ninegrid.app.UINineGridMain;
import com.calvivio.lndangzheng.ninegrid.app.WeatherViewActivity;
import com.calvivio.lndangzheng.ninegrid.app.WeatherViewAddActivity;
import com.calvivio.lndangzheng.service.LoadDataService;
import com.calvivio.lndangzheng.thread.DZAppRunOnceInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Launcher;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

	@Test
	public void headerWeatherOpensOnePagePerCityWithTodayAndTheDaysAfter() throws Exception {
		StandInServer.start();
		Application app = Launcher.providersUp();
		LoadDataService.addWeather(app, "101230810", "尤溪");
		LoadDataService.addWeather(app, "101010100", "北京");
		Activity main = Launcher.open(UINineGridMain.class, new Intent());
		// visibleTexts compares whole strings, so the expected range must match the header text
		// exactly, including the space before each number.
		assertTrue(Launcher.visibleTexts(main).contains(" 26℃~ 17℃"));
		// The click starts the weather activity, and follow() opens it as the next started
		// activity.
		main.findViewById(R.id.home).performClick();
		Activity weather = Launcher.follow(main, 5000);
		List<String> texts = waitFor(weather, "尤溪");
		// dayAfter(1) ties the expected weekday to the real clock, so the check holds on whatever
		// day the test runs.
		assertTrue(texts.toString(), texts.contains("多云转晴") && texts.contains("东南风1级") && texts.contains("星期" + dayAfter(1)));
		((ViewPager) weather.findViewById(R.id.pager)).setCurrentItem(1, false);
		assertTrue(waitFor(weather, "北京").contains(" 18℃~ 4℃"));
		Activity drawer = openDrawerWeather();
		texts = waitFor(drawer, "尤溪");
		assertTrue(texts.toString(), texts.contains(" 26℃~ 17℃") && texts.contains("星期" + dayAfter(1)));
	}

	@Test
	public void addsTheDefaultAHotAndAPickedCityAndRefusesTwins() throws Exception {
		StandInServer.start();
		Application app = Launcher.providersUp();
		// runServices right after handles whatever LoadDataService intents addDefaultWeather
		// started, so the default city is stored before the add screen loads.
		new DZAppRunOnceInit(app, new Handler()).addDefaultWeather();
		runServices();
		// commit() writes synchronously, so the cityname is in place before the add screen below
		// is created.
		app.getSharedPreferences("location", 0).edit().putString("cityname", "尤溪").commit();
		Activity edit = Launcher.open(WeatherViewAddActivity.class, new Intent());
		// performItemClick needs the child view at position 1, so both the adapter count and the
		// laid-out child count must first reach 2.
		GridView grid = (GridView) waitForList(edit, R.id.gridView1, 2);
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		// The screen follow() opens here holds the txt_bj, txt_province and txt_current_area
		// buttons used below.
		Activity list = Launcher.follow(edit, 5000);
		list.findViewById(R.id.txt_bj).performClick();
		assertEquals("北京添加成功！", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity removes the intent it returns, so the check at the end of the
		// test sees only the activity started by the txt_current_area tap.
		assertEquals(WeatherViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Running the queued service stores 北京, so the second tap on the same button meets a
		// stored twin and is refused.
		runServices();
		list.findViewById(R.id.txt_bj).performClick();
		assertEquals("相同的城市无法添加！", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.txt_province).performClick();
		Activity pick = Launcher.follow(list, 5000);
		// Each pickRow waits for its row, taps it and lets the next list load, so the three taps
		// walk the picker's levels in order.
		pickRow(pick, "福建");
		pickRow(pick, "三明");
		pickRow(pick, "永安");
		assertEquals("永安添加成功！", ShadowToast.getTextOfLatestToast());
		runServices();
		// This reads the newest WeatherApi call, made when the service for the city just picked
		// ran.
		assertEquals("101230807", StandInServer.start().lastRequest("WeatherApi").get("citykey"));
		// The expected order is insertion order: the default city, then the tapped one, then the
		// picked one.
		assertEquals("[尤溪, 北京, 永安]", cities(app).toString());
		list.findViewById(R.id.txt_current_area).performClick();
		assertEquals(WeatherViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removesACityButKeepsTheLastOne() throws Exception {
		StandInServer.start();
		Application app = Launcher.providersUp();
		LoadDataService.addWeather(app, "101230810", "尤溪");
		LoadDataService.addWeather(app, "101230801", "三明");
		LoadDataService.addWeather(app, "101010100", "北京");
		Activity drawer = openDrawerWeather();
		// a tap before the cities are loaded does nothing
		((UIDrawerMain) drawer).getSupportFragmentManager().executePendingTransactions();
		drawer.findViewById(R.id.iv_weather_removecity).performClick();
		waitFor(drawer, "尤溪");
		drawer.findViewById(R.id.iv_weather_removecity).performClick();
		// The result [三明, 北京] shows that confirming removes the first city added, the one shown on
		// the current page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.run(500);
		assertEquals("[三明, 北京]", cities(app).toString());
		Activity edit = Launcher.open(WeatherViewAddActivity.class, new Intent());
		// Two cities are left but three grid items are expected, so the grid holds one more child
		// than there are cities. With one city left, the count below drops to 2.
		GridView grid = (GridView) waitForList(edit, R.id.gridView1, 3);
		// The listener is called directly with position 0, the first remaining city.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.run(500);
		assertEquals("[北京]", cities(app).toString());
		grid = (GridView) waitForList(edit, R.id.gridView1, 2);
		// With only 北京 left, the long press must not remove it; the weather_add_delete toast is
		// expected instead.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		assertEquals(app.getString(R.string.weather_add_delete), ShadowToast.getTextOfLatestToast());
	}


	/** The left menu's 天气 column (typeid 9008), picked while the menu is open. */
	private static Activity openDrawerWeather() throws Exception {
		UIDrawerMain drawer = (UIDrawerMain) Launcher.open(UIDrawerMain.class, new Intent());
		drawer.onClick(drawer.findViewById(R.id.iv_head_left));
		Launcher.run(300);
		drawer.onCallBack("9008", "116", "天气");
		return drawer;
	}

	/** Runs the LoadDataService intents started so far, as Android would. */
	private static void runServices() {
		Intent i;
		// getNextStartedService removes each intent it returns, so the loop ends once the queue is
		// empty. Intents for other services are dropped without being run.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(LoadDataService.class.getName())) {
				// buildIntentService creates the service, and handleIntent calls its
				// onHandleIntent on this thread, so the work is done when the call returns.
				Robolectric.buildIntentService(LoadDataService.class, i).create().handleIntent();
			}
		}
	}

	private static List<String> waitFor(Activity a, String text) throws Exception {
		// Up to 100 rounds of about 100 ms each, roughly ten seconds in all, before the assertion
		// below fails and shows the texts seen.
		for (int t = 0; t < 100 && !Launcher.visibleTexts(a).contains(text); t++) {
			Launcher.run(100);
		}
		List<String> texts = Launcher.visibleTexts(a);
		assertTrue(texts.toString(), texts.contains(text));
		return texts;
	}

	private static AbsListView waitForList(Activity a, int id, int count) throws Exception {
		AbsListView list = (AbsListView) a.findViewById(id);
		// Both counts must match: the adapter count shows the data arrived, and the child count
		// shows the view laid those items out.
		for (int t = 0; t < 100 && (list.getCount() != count || list.getChildCount() != count); t++) {
			Launcher.run(100);
		}
		// Only the child count is asserted, so a timeout fails here with the last child count
		// seen.
		assertEquals(count, list.getChildCount());
		return list;
	}

	/** Taps the row showing the text in the picker's current list. */
	private static void pickRow(Activity a, String text) throws Exception {
		waitFor(a, text);
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// Only rows currently laid out are searched, and every one whose text matches is clicked;
		// a row outside the laid-out children is never found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
				list.performItemClick(list.getChildAt(i), i, 0);
			}
		}
		Launcher.run(300);
	}

	private static List<String> cities(Application app) {
		List<String> names = new ArrayList<String>();
		// Sorting on _id returns the cities in the order they were inserted.
		Cursor c = app.getContentResolver().query(WeatherContentProvider.WEATHER_CONTENT_URI, null, null, null, "_id");
		while (c.moveToNext()) {
			names.add(c.getString(c.getColumnIndex("cityName")));
		}
		c.close();
		return names;
	}

	/** The week day the forecast rows show for today plus n days, e.g. "三". */
	private static String dayAfter(int n) {
		// The offset adds n times 86400000 ms to the current time. Locale.CHINA's full weekday
		// name starts with a two-character prefix; substring(2) drops it, and the callers add 星期
		// back.
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(System.currentTimeMillis() + n * 86400000L)).substring(2);
	}
}
