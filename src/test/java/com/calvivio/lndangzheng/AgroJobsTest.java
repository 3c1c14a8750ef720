/*
 * Drives the agricultural service screens in Robolectric against the StandInServer. It covers the
 * price tab's type, date, district, search and paging filters, the supply and demand tab's
 * browsing, search, detail page and publish form, and the personal screen's list of the device's
 * own releases. Each test starts the server and opens YXNewsActivity through agro() or
 * PersonalActivity through Launcher. It then takes a pager tab with tab() and polls the shown list
 * with until(), which lets the app run in 50 ms steps until the expected row text and row count
 * appear. list() finds the visible ListView inside a tab, select() picks a spinner item by label,
 * and detail() checks the detail activity a row tap started and returns its page's JavaScript
 * bridge.
 */
package com.calvivio.lndangzheng;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.app.AgroDetailActivity;
import com.calvivio.lndangzheng.ninegrid.app.PersonalActivity;
import com.calvivio.lndangzheng.ninegrid.app.YXNewsActivity;
import com.calvivio.lndangzheng.ninegrid.fragment.AgroDetailWebViewFragment;
import com.calvivio.lndangzheng.utils.HttpHelper;
import com.olive.tools.HttpUtility;
import com.olive.tools.android.CommonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Map;

import standin.Launcher;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgroJobsTest {

	/**
	 * Walks the price filters in order, each change reloading the list. until() checks both a row
	 * text and an exact row count, so a list left from the previous filter does not pass the
	 * check.
	 */
	@Test
	public void farmPricesByTypeDateDistrictSearchAndPages() throws Exception {
		StandInServer.start();
		Activity news = agro(0);
		View tab = tab(news, 0);
		until(tab, "name=白菜", 10);
		// The unit label is looked for among all visible texts, not among the list rows that
		// until() reads.
		assertTrue(Launcher.visibleTexts(news).contains("元/公斤"));
		ListView list = list(tab);
		// The adapter's last view is the footer row, and clicking it loads the next page. The test
		// expects this to take the list from 10 to 14 rows.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		until(tab, "竹笋", 14);
		select(tab, R.id.spinnerGoods, "水果");
		until(tab, "苹果", 3);
		((Spinner) tab.findViewById(R.id.spinnerDate)).setSelection(1);
		// Date index 1 is picked by position rather than by label. With real spinner selection set
		// in agro(), it takes effect on the next layout, which until() lets run.
		until(tab, "price=3.10", 3);
		select(tab, R.id.spinnerCity, "沙县");
		// District and date filters combine, so the list is expected to shrink to a single row
		// priced 3.00.
		until(tab, "price=3.00", 1);
		((EditText) tab.findViewById(R.id.search)).setText("白菜");
		// The keyword is applied by the search icon's click, after the text is set.
		tab.findViewById(R.id.searchImg).performClick();
		until(tab, "price=1.30", 1);
	}

	@Test
	public void supplyAndDemandBrowseSearchAndOpenTheDetail() throws Exception {
		StandInServer.start();
		View tab = tab(agro(1), 1);
		until(tab, "供应优质红心蜜柚", 10);
		tab.findViewById(R.id.demand_info).performClick();
		// n = -1 skips the count check, so any number of demand rows passes as long as one holds
		// this title.
		until(tab, "求购稻谷", -1);
		tab.findViewById(R.id.supply_info).performClick();
		// Looking the search box up from the visible list's parent picks the one beside that list,
		// because the tab may hold more than one view with this id.
		View supply = list(tab);
		((EditText) ((View) supply.getParent()).findViewById(R.id.search)).setText("竹笋");
		((View) supply.getParent()).findViewById(R.id.searchImg).performClick();
		until(tab, "供应新鲜竹笋", 1);
		// Position 1, because the ListView's adapter is a HeaderViewListAdapter and the one search
		// result follows its header.
		list(tab).performItemClick(null, 1, 0);
		// The intent the tap started must carry typeid 96 for this item.
		AgroDetailWebViewFragment.MyJavaScript page = detail("96");
		assertEquals("供应新鲜竹笋", page.getTitle());
		assertTrue(page.getBody().contains("新鲜竹笋"));
	}

	@Test
	public void publishChecksTheRequiredFieldsThenListsTheNewItem() throws Exception {
		StandInServer server = StandInServer.start();
		View tab = tab(agro(1), 1);
		tab.findViewById(R.id.release_info).performClick();
		Spinner area = (Spinner) tab.findViewById(R.id.belong_area);
		// The area spinner's selection arrives while the app runs. The loop gives it up to 200
		// passes of 50 ms to show 尤溪县 before the form is used.
		for (int i = 0; i < 200 && !"尤溪县".equals(area.getSelectedItem()); i++) {
			Launcher.run(50);
		}
		tab.findViewById(R.id.consultsend).performClick();
		// Validation runs in order: with nothing chosen, the type message comes first, and once
		// demand is chosen, the title message follows.
		assertEquals("请选择供求信息类型", ShadowToast.getTextOfLatestToast());
		tab.findViewById(R.id.demand_choice).performClick();
		tab.findViewById(R.id.consultsend).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		// Chosen by label, 水果 is expected to go out as ProductType 3 in the request checked at the
		// end.
		select(tab, R.id.pro_type, "水果");
		((EditText) tab.findViewById(R.id.inputTitle)).setText("求购红心蜜柚500斤");
		((EditText) tab.findViewById(R.id.inputContent)).setText("价格面议 & 上门收购");
		tab.findViewById(R.id.consultsend).performClick();
		// The new item must show in the demand list at once, with any row count.
		until(tab, "求购红心蜜柚500斤", -1);
		assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
		View demand = (View) list(tab).getParent();
		((EditText) demand.findViewById(R.id.search)).setText("& 上门");
		demand.findViewById(R.id.searchImg).performClick();
		until(tab, "求购红心蜜柚500斤", 1);
		// lastRequest gives the parameters of the latest call to that page as a name-to-value map.
		Map<String, String> sent = server.lastRequest("AddGQInfo.aspx");
		// Stype 1 goes with the demand choice here. The four values are joined into one string so
		// that a failure shows all of them together.
		assertEquals("1|3|350426|价格面议 & 上门收购", sent.get("Stype") + "|" + sent.get("ProductType") + "|" + sent.get("AreaID") + "|" + sent.get("Contents"));
	}

	@Test
	public void myReleasesByCheckStateOpenTheDetail() throws Exception {
		StandInServer server = StandInServer.start();
		// The device id the app sends as Imei, used so that the release below counts as this
		// device's own.
		String mid = CommonHelper.getMidNotSecret(RuntimeEnvironment.getApplication());
		// A supply item (Stype 0) is published straight over HTTP before the screen opens, giving
		// the first tab a row to show.
		HttpUtility.httpGetString(HttpHelper.URL_release + "?Stype=0&AreaID=350426&Imei=" + mid
				+ "&Contents=&SendName=&Phone=&ProductType=2&Title=" + URLEncoder.encode("供应自家蜂蜜", "UTF-8"));
		Activity personal = Launcher.open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.l_issue).performClick();
		Activity mine = Launcher.follow(personal, 5000);
		until(tab(mine, 0), "供应自家蜂蜜", 1);
		// The request for checked items (IsCheck=1) is looked for in the server's request log as
		// text, for up to 200 passes of 50 ms.
		for (int i = 0; i < 200 && !server.requests().toString().contains(mid + ", IsCheck=1,"); i++) {
			Launcher.run(50);
		}
		Launcher.run(300);
		// An empty text matches any rows and n = 0 requires none, so this asserts the checked tab
		// shows an empty list.
		until(tab(mine, 1), "", 0);
		list(tab(mine, 0)).performItemClick(null, 1, 0);
		// A release's detail intent carries typeid 95.
		assertEquals("供应自家蜂蜜", detail("95").getTitle());
	}

	/**
	 * The nine-grid's 农业服务 cell: YXNewsActivity with the extras UINineGridMain passes, its tabs read from the
	 * column table that the start-up sync fills (run offline here, so from the bundled list, without the splash wait).
	 * Spinners select as on Android: on their next layout, with the item's view (not at once, with none).
	 */
	private static Activity agro(int tab) throws Exception {
		// Set before the activity opens so its spinners select on layout. Nothing here clears it,
		// so it stays set for later tests in the same JVM.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		StartedColumns.load();
		Activity news = Launcher.open(YXNewsActivity.class, new Intent().putExtra("columnname", "农业服务")
				.putExtra("ParentID", "4").putExtra("typeid", "0109").putExtra("RemoteID", "4"));
		((ViewPager) news.findViewById(R.id.pager_main)).setCurrentItem(tab);
		return news;
	}

	private static View tab(Activity activity, int i) throws Exception {
		// Runs the app 200 ms so the pager has built the tab. getItem(i) must then hand back the
		// fragment the pager shows, since a newly made one would have no view.
		Launcher.run(200);
		return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager_main)).getAdapter()).getItem(i).getView();
	}

	/** The list the user sees in the tab. */
	private static ListView list(View view) {
		// Depth-first search over visible children only, so a list hidden behind another button
		// stays out and the first visible ListView wins.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && list(child) != null) {
				return list(child);
			}
		}
		// null when no visible list exists yet, which until() treats as not ready.
		return null;
	}

	/** Lets the app run (10 s at most) until the shown list has n rows (-1: any) and a row holding text. */
	private static void until(View tab, String text, int n) throws Exception {
		String rows = "";
		for (int i = 0; i < 200; i++) {
			ListView list = list(tab);
			// Rows come from the wrapped adapter, so the ListView's header and footer neither
			// match the text nor count toward n.
			Adapter adapter = list == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			rows = "";
			for (int j = 0; adapter != null && j < adapter.getCount(); j++) {
				// Each item's toString() is joined line by line, so a text such as name=白菜 or
				// price=3.10 matches anywhere in a row's printed fields.
				rows += adapter.getItem(j) + "\n";
			}
			// For example, until(tab, "竹笋", 14) returns only once a row holds 竹笋 and the wrapped
			// adapter has exactly 14 items. 200 passes of 50 ms bound the wait near 10 s.
			if (adapter != null && rows.contains(text) && (n < 0 || n == adapter.getCount())) {
				return;
			}
			Launcher.run(50);
		}
		// The message carries the last rows seen, to show what the list held instead.
		throw new AssertionError("no " + n + " rows with " + text + " in:\n" + rows);
	}

	@SuppressWarnings("unchecked")
	private static void select(View tab, int spinner, String item) throws Exception {
		Spinner s = (Spinner) tab.findViewById(spinner);
		// getPosition matches the label by equals, and a label missing from the adapter gives -1.
		s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(item));
		// 300 ms lets the spinner's next layout deliver the selection and start the list reload.
		Launcher.run(300);
	}

	/** The detail screen the tap started, and what its page template reads through the "news" object. */
	private static AgroDetailWebViewFragment.MyJavaScript detail(String typeid) throws Exception {
		// Takes the next started activity off the application's queue, so each call sees a new
		// one.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(typeid, next.getStringExtra("typeid"));
		WebView web = (WebView) Launcher.open(AgroDetailActivity.class, next).findViewById(R.id.detail_page_webview);
		// The loaded template must call news.getTitle(), so the title shown comes through the
		// bridge returned below.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("news.getTitle()"));
		return (AgroDetailWebViewFragment.MyJavaScript) shadowOf(web).getJavascriptInterface("news");
	}
}
