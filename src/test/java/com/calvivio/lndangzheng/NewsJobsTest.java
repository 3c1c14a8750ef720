/*
 * Runs the news side of the app under Robolectric against StandInServer: grid cells and drawer
 * entries open their columns, news lists page and refresh, the article reader pages and keeps its
 * font size, and galleries, web columns and push messages do what they should. Most tests open a
 * column through news(), choose a ViewPager page with tab(), and wait with rows() until the list's
 * own adapter holds the expected count. Taps record started intents, which next() picks up and
 * which are then opened by hand. page() reads the article shown through the "news" JavaScript
 * interface of the current WebView, because the page template pulls its text from there.
 */
package com.calvivio.lndangzheng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.UIDrawerMain;
import com.calvivio.lndangzheng.ninegrid.app.ListShowActivity;
import com.calvivio.lndangzheng.ninegrid.app.NewsListActivity;
import com.calvivio.lndangzheng.ninegrid.app.NewsRedActivity;
import com.calvivio.lndangzheng.ninegrid.app.PicShowDetailActivity;
import com.calvivio.lndangzheng.ninegrid.app.UINineGridMain;
import com.calvivio.lndangzheng.ninegrid.app.YXNewsActivity;
import com.calvivio.lndangzheng.ninegrid.fragment.AssociationsFragment;
import com.calvivio.lndangzheng.ninegrid.fragment.NewsDetailWebViewFragment;
import com.calvivio.lndangzheng.receiver.SDialogActivity;
import com.calvivio.lndangzheng.thread.DZAppRunOnceInit;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import standin.Launcher;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Test
	public void gridCellsAndTheDrawerMenuOpenTheirColumnsScreens() throws Exception {
		StandInServer.start();
		// The run-once start-up work runs on the test thread with the providers up, so the grid
		// finds its cells.
		new DZAppRunOnceInit(Launcher.providersUp(), new Handler()).run();
		Activity grid = Launcher.open(UINineGridMain.class, new Intent());
		AdapterView<?> cells = (AdapterView<?>) grid.findViewById(R.id.gridView1);
		// at() waits until the cell with that columnName is in the cursor and returns its
		// position. The view passed is null because only the position matters.
		cells.performItemClick(null, at(cells, "新闻资讯"), 0);
		Activity news = Launcher.open(YXNewsActivity.class, next());
		assertTrue(Launcher.visibleTexts(news).containsAll(Arrays.asList("新闻资讯", "要闻", "本地", "民生")));
		Activity drawer = Launcher.open(UIDrawerMain.class, new Intent());
		AdapterView<?> menu = (AdapterView<?>) drawer.findViewById(R.id.layout_mainleft);
		menu.performItemClick(null, at(menu, "社团协会"), 0);
		Launcher.run(300);
		assertEquals("社团协会", ((TextView) drawer.findViewById(R.id.tv_head_title)).getText().toString());
		// A drawer entry swaps the fragment in framelayout_main and sets the head title. Nothing
		// new is started.
		assertTrue(((FragmentActivity) drawer).getSupportFragmentManager().findFragmentById(R.id.framelayout_main) instanceof AssociationsFragment);
		menu.performItemClick(null, at(menu, "网上服务"), 0);
		Launcher.run(300);
		assertEquals("网上服务", ((TextView) drawer.findViewById(R.id.tv_head_title)).getText().toString());
		WebView web = (WebView) drawer.findViewById(R.id.detail_page_webview);
		assertEquals("http://media.example/pages/guide.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theHeadlineCarouselOpensTheTappedArticle() throws Exception {
		StandInServer.start();
		StartedColumns.load();
		Activity grid = Launcher.open(UINineGridMain.class, new Intent());
		AdapterView<?> gallery = (AdapterView<?>) grid.findViewById(R.id.gallery);
		// The carousel fills on its own schedule, so the test polls for up to 200 × 50 ms before
		// choosing an item.
		for (int i = 0; i < 200 && gallery.getAdapter().getCount() == 0; i++) {
			Launcher.run(50);
		}
		// Selecting item 7 updates the caption under the carousel. A tap on the same item opens
		// that article.
		gallery.setSelection(7);
		Launcher.run(100);
		assertEquals("县城新建三所幼儿园", ((TextView) grid.findViewById(R.id.text_tag)).getText().toString());
		gallery.performItemClick(null, 7, 0);
		assertEquals("县城新建三所幼儿园", page(Launcher.open(NewsRedActivity.class, next())).getTitle());
	}

	@Test
	public void aNewsListLoadsMorePagesRefreshesAndShowsItsTopGallery() throws Exception {
		StandInServer server = StandInServer.start();
		ListView list = rows(tab(news("新闻资讯", "2"), 0), 10);
		AdapterView<?> top = top(list);
		// The top gallery is visible and holds 3 items even before any paging.
		assertTrue(top.getVisibility() == View.VISIBLE && top.getCount() == 3);
		// The last adapter position is the footer, asked for directly so that its click and text
		// can be checked.
		View foot = list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals("点击加载更多", ((TextView) foot.findViewById(R.id.tv_footview_tip)).getText().toString());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network the footer tap loads nothing, and its text stays as it was.
		foot.performClick();
		assertEquals("点击加载更多", ((TextView) foot.findViewById(R.id.tv_footview_tip)).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(net);
		foot.performClick();
		rows(list, 12);
		// The second page arrives: 12 rows in all, with PageIndex 2 sent, and the footer is then
		// removed.
		assertEquals("2", server.lastRequest("GetArticleList.aspx").get("PageIndex"));
		assertEquals(0, list.getFooterViewsCount());
		// A drag down brings the list back to its top, the next one pulls it down to refresh.
		drag(list);
		drag(list);
		rows(list, 10);
		// The refresh reloads page 1: PageIndex 1, back to 10 rows, and the footer is back.
		assertEquals("1", server.lastRequest("GetArticleList.aspx").get("PageIndex"));
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void anArticlePagesToItsNeighboursAndIsShownReadInTheList() throws Exception {
		StandInServer.start();
		ListView list = rows(tab(news("新闻资讯", "2"), 2), 10);
		// Positions count the list's header views, so row 1 of the data sits getHeaderViewsCount()
		// + 1 places down.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Activity reader = Launcher.open(NewsRedActivity.class, next());
		assertEquals("养老金发放时间调整", page(reader).getTitle());
		assertTrue(page(reader).getBody().startsWith("<p>养老金发放时间调整。"));
		// slide_to_left moves to the next row's article and slide_to_right to the one before. Two
		// taps right from row 2 reach row 0, and one more reports that it is the first.
		reader.findViewById(R.id.slide_to_left).performClick();
		assertEquals("就业招聘会提供岗位八百个", page(reader).getTitle());
		reader.findViewById(R.id.slide_to_right).performClick();
		reader.findViewById(R.id.slide_to_right).performClick();
		assertEquals("城乡居民医保缴费开始", page(reader).getTitle());
		reader.findViewById(R.id.slide_to_right).performClick();
		assertEquals("已经是第一篇了", ShadowToast.getTextOfLatestToast());
		shadowOf(reader).clickMenuItem(R.id.settingssize);
		ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
		// Confirming the font dialog changes only the size and keeps the article that is shown.
		assertEquals("城乡居民医保缴费开始", page(reader).getTitle());
		Launcher.run(300);
		// Rows 0 to 2 were opened and show the read color; row 3 was not opened and keeps the
		// title color.
		assertEquals(reader.getResources().getColor(R.color.list_item_mes), title(list, 1).getCurrentTextColor());
		assertEquals(reader.getResources().getColor(R.color.list_item_title), title(list, 3).getCurrentTextColor());
	}

	@Test
	public void theFontSizeChosenInTheMenuIsKeptForEveryArticle() throws Exception {
		StandInServer.start();
		ListView list = rows(tab(news("新闻资讯", "2"), 0), 10);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent open = next();
		Activity reader = Launcher.open(NewsRedActivity.class, open);
		shadowOf(reader).clickMenuItem(R.id.settingssize);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView sizes = (ListView) dialog.findViewById(R.id.listView_backgroundselect);
		assertEquals(4, sizes.getCount());
		// The dialog offers four sizes, and position 2 is checked before any choice is made.
		assertEquals(2, sizes.getCheckedItemPosition());
		sizes.performItemClick(null, 0, 0);
		dialog.findViewById(R.id.submitBtn).performClick();
		assertEquals("字体大小已设置", ShadowToast.getTextOfLatestToast());
		assertEquals(WebSettings.TextSize.LARGEST, web(reader).getSettings().getTextSize());
		// The same intent opened again comes up at LARGEST, so the choice is stored and not only
		// set on one WebView.
		assertEquals(WebSettings.TextSize.LARGEST, web(Launcher.open(NewsRedActivity.class, open)).getSettings().getTextSize());
	}

	@Test
	public void aPhotoGalleryShowsOnePagePerPictureWithItsCaption() throws Exception {
		StandInServer.start();
		ListView list = rows(tab(news("图片视频", "3"), 0), 4);
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Activity show = Launcher.open(PicShowDetailActivity.class, next());
		ViewPager pager = (ViewPager) show.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// The counter is one-based: page index 0 shows "1/3" and index 1 shows "2/3".
		assertEquals("1/3", ((TextView) show.findViewById(R.id.text_count)).getText().toString());
		pager.setCurrentItem(1);
		assertEquals("2/3", ((TextView) show.findViewById(R.id.text_count)).getText().toString());
		TextView caption = (TextView) show.findViewById(R.id.text_content);
		// The caption stays hidden until sortUpAndDown is tapped. It then shows page index 1's
		// text.
		assertFalse(caption.isShown());
		show.findViewById(R.id.sortUpAndDown).performClick();
		assertTrue(caption.isShown());
		assertEquals("梯田美景（2）", caption.getText().toString());
	}

	@Test
	public void theDirectoryOpensAChildColumnAsItsOwnList() throws Exception {
		StandInServer.start();
		StartedColumns.load();
		Activity grid = Launcher.open(UINineGridMain.class, new Intent());
		AdapterView<?> cells = (AdapterView<?>) grid.findViewById(R.id.gridView1);
		cells.performItemClick(null, at(cells, "便民目录"), 0);
		Activity directory = Launcher.open(ListShowActivity.class, next());
		AdapterView<?> children = (AdapterView<?>) directory.findViewById(R.id.mylistview);
		Launcher.run(300);
		children.performItemClick(null, at(children, "通知公告"), 0);
		Intent open = next();
		// The directory passes the child's typeid on, and the list screen opens with "0101".
		assertEquals("0101", open.getStringExtra("typeid"));
		Activity list = Launcher.open(NewsListActivity.class, open);
		rows(list.findViewById(R.id.lv_standard_list), 4);
		assertTrue(Launcher.visibleTexts(list).contains("关于春节期间值班安排的通知"));
	}

	@Test
	public void anAssociationsTitleOrTopSlideOpensItsArticle() throws Exception {
		StandInServer.start();
		Activity news = news("社团协会", "6");
		ListView list = rows(tab(news, 0), 5);
		assertTrue(Launcher.visibleTexts(news).contains("县茶叶协会举办技术培训"));
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		assertEquals("养殖协会开展防疫讲座", page(Launcher.open(NewsRedActivity.class, next())).getTitle());
		// A tap on the top slide at position 1 opens its own article, separate from the list rows.
		top(list).performItemClick(null, 1, 0);
		assertEquals("青年创业协会年会召开", page(Launcher.open(NewsRedActivity.class, next())).getTitle());
	}

	@Test
	public void aVideoNewsRowPlaysInThePlayerOrSaysItCannot() throws Exception {
		StandInServer.start();
		ListView list = rows(tab(news("图片视频", "3"), 1), 3);
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent play = next();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals("http://media.example/files/news2.mp4", play.getDataString());
		// From here, Robolectric fails any start that no activity can resolve, so the tap on row 0
		// can end only in the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("无法播放此视频", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webColumnsFollowLinksAndStepBack() throws Exception {
		StandInServer.start();
		Activity news = news("网上服务", "8");
		WebView guide = loaded(tab(news, 0));
		assertEquals("http://media.example/pages/guide.html", guide.getUrl());
		link(guide, "http://media.example/pages/policy.html");
		// Back is consumed while the WebView has history: the page returns to guide.html and the
		// activity stays open.
		assertTrue(news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("http://media.example/pages/guide.html", guide.getUrl());
		assertFalse(news.isFinishing());
		WebView policy = (WebView) tab(news, 1).findViewById(R.id.detail_page_webview);
		assertEquals("http://media.example/pages/policy.html", shadowOf(policy).getLastLoadedUrl());
		View hall = tab(news, 2);
		WebView web = loaded(hall);
		assertEquals("http://media.example/pages/hall.html", web.getUrl());
		// Only the third tab shows the toolbar. Its prev and next buttons move through the two
		// history entries and refresh reloads once.
		assertTrue(hall.findViewById(R.id.webview_toolbar).isShown());
		link(web, "http://media.example/pages/guide.html");
		hall.findViewById(R.id.webview_toolbar_prev).performClick();
		assertEquals("http://media.example/pages/hall.html", web.getUrl());
		hall.findViewById(R.id.webview_toolbar_next).performClick();
		assertEquals("http://media.example/pages/guide.html", web.getUrl());
		hall.findViewById(R.id.webview_toolbar_refresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void aPushAnnouncesTheNewArticleAndOpensIt() throws Exception {
		StandInServer server = StandInServer.start();
		Launcher.providersUp();
		// The push message is JSON carrying ArticleID, Types, MenuID and ArtName, and its receipt
		// starts SDialogActivity.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE,
				"{\"Imei\":\"x\",\"ArticleID\":\"1032\",\"Types\":\"1\",\"MenuID\":\"23\",\"ArtName\":\"就业招聘会提供岗位八百个\"}"));
		Launcher.open(SDialogActivity.class, next());
		// The dialog screen asks for the article list of the message's MenuID, 23.
		assertEquals("23", server.lastRequest("GetArticleList.aspx").get("MenuID"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("就业招聘会提供岗位八百个", ((TextView) dialog.findViewById(R.id.contentTextView)).getText().toString());
		// The dialog shows ArtName, and its button reads 现在查看 and opens that article in the
		// reader.
		assertEquals("现在查看", ((TextView) dialog.findViewById(R.id.submitBtn)).getText().toString());
		dialog.findViewById(R.id.submitBtn).performClick();
		assertEquals("就业招聘会提供岗位八百个", page(Launcher.open(NewsRedActivity.class, next())).getTitle());
	}

	/** The tab's WebView once its page has loaded (a loaded page enters the WebView's history). */
	private static WebView loaded(View tab) {
		WebView web = (WebView) tab.findViewById(R.id.detail_page_webview);
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		return web;
	}

	/** A tap on a link: the app's client decides where it loads, and the page loaded enters the history. */
	private static void link(WebView web, String url) {
		// The return value of shouldOverrideUrlLoading is not checked. Whatever the client loaded
		// last is what enters the history.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
	}

	private static void drag(View list) {
		// The drag goes down at y 1, moves to y 300 after 100 ms and lifts at 200 ms: a 299 px
		// pull in one straight line.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	/** A nine-grid cell's screen, opened with the extras UINineGridMain passes. */
	private static Activity news(String name, String column) throws Exception {
		StartedColumns.load();
		// ParentID and RemoteID both get the column number, and typeid is always "0101".
		return Launcher.open(YXNewsActivity.class, new Intent().putExtra("columnname", name).putExtra("ParentID", column)
				.putExtra("typeid", "0101").putExtra("RemoteID", column));
	}

	private static View tab(Activity activity, int i) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_main);
		// The page is selected, and 200 ms of running let its fragment create its view before
		// getItem(i).getView() is read.
		pager.setCurrentItem(i);
		Launcher.run(200);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	/** The position of the row whose column is called name. */
	private static int at(AdapterView<?> view, String name) throws Exception {
		// The outer loop polls up to 100 × 50 ms (5 s) for the cursor to hold the name. Null items
		// are skipped.
		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < view.getCount(); j++) {
				Cursor c = (Cursor) view.getItemAtPosition(j);
				if (c != null && name.equals(c.getString(c.getColumnIndex("columnName")))) {
					return j;
				}
			}
			Launcher.run(50);
		}
		throw new AssertionError("no column " + name);
	}

	/** Lets the app run (10 s at most) until the list shows n rows. */
	private static ListView rows(View view, int n) throws Exception {
		ListView list = (ListView) view;
		int count = 0;
		for (int i = 0; i < 200 && count != n; i++) {
			Launcher.run(50);
			// Only the wrapped adapter is counted, so header and footer views never add to n. The
			// list must therefore carry a HeaderViewListAdapter.
			count = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
		}
		assertEquals(n, count);
		return list;
	}

	/** The list's top gallery (its header after the refresh header). */
	private static AdapterView<?> top(ListView list) {
		return (AdapterView<?>) list.getAdapter().getView(1, null, list).findViewById(R.id.gallery);
	}

	private static TextView title(ListView list, int row) {
		// row is a data row and is shifted past the header views. The view is built fresh from the
		// adapter, so it need not be on screen.
		return (TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.text_list_title);
	}

	/** The activity the app started last, waiting for it at most 10 s. */
	private static Intent next() throws Exception {
		for (int i = 0; i < 200; i++) {
			// getNextStartedActivity removes the intent as it reads it, so each started activity
			// is returned only once.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Launcher.run(50);
		}
		throw new AssertionError("nothing started");
	}

	private static WebView web(Activity reader) {
		ViewFlipper pages = (ViewFlipper) reader.findViewById(R.id.webview_flipper);
		// The reader pages through a ViewFlipper, so the WebView sought is the one in the page
		// being shown.
		return (WebView) pages.getCurrentView().findViewById(R.id.detail_page_webview);
	}

	/** What the shown page's template reads through its "news" object. */
	private static NewsDetailWebViewFragment.MyJavaScript page(Activity reader) {
		WebView web = web(reader);
		// The page must read its body through news.getBody(), so the interface object is what the
		// page actually shows.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("news.getBody()"));
		return (NewsDetailWebViewFragment.MyJavaScript) shadowOf(web).getJavascriptInterface("news");
	}
}
