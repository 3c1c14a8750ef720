/*
 * Tests the drawer main screen UIDrawerMain in Robolectric: its left menu's top-level columns and
 * the screens behind their buttons, list rows and photo grids. startDrawer() lets the app start
 * until it asks for its next activity, then opens the drawer. column() taps a menu entry found by
 * name in the column table, and tap() and row() click a view and open whatever activity the click
 * asked for. The photo tests share one gallery flow: shot() writes a small PNG, pick() serves it
 * through a gallery cursor, and deleteInPreview() hands the preview's delete result back to the
 * grid's activity.
 */
package com.calvivio.lndangzheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.drawer.app.UIDrawerMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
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
public class DrawerScreensTest {
	/**
	 * The drawer opened by startDrawer(). column() and shot() work on it.
	 */
	UIDrawerMain drawer;

	/** Offline first start (the bundled column list, no splash wait), then the drawer main screen. */
	private void startDrawer() throws Exception {
		StandInServer.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Launcher.launch();
		// Waits up to 300 passes of 100 ms for start-up to ask for its next activity. That intent
		// is only taken off the queue, not opened.
		for (int i = 0; i < 300 && started() == null; i++) {
			Launcher.run(100);
		}
		drawer = (UIDrawerMain) Launcher.open(UIDrawerMain.class, new Intent());
	}

	/** Opens the left menu and taps the entry with that name (menu rows are the top-level columns by id). */
	private void column(String name) throws Exception {
		drawer.findViewById(R.id.iv_head_left).performClick();
		// Same filter and order as the menu, so the named column's cursor position equals its cell
		// index in the left grid.
		Cursor c = drawer.getContentResolver().query(DZContentProvider.COLUMN_URI, null, "ParentID = ?  order by columnId asc", new String[] { "0" }, null);
		// If the name is missing, the loop stops past the last row and the tap goes to the
		// position after it.
		while (c.moveToNext() && !name.equals(c.getString(c.getColumnIndex("columnName")))) {
		}
		((GridView) drawer.findViewById(R.id.layout_mainleft)).performItemClick(null, c.getPosition(), 0);
		c.close();
		Launcher.run(300);
	}

	private List<String> texts(Activity a) {
		return Launcher.visibleTexts(a);
	}

	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private Activity open(Intent next) throws Exception {
		// Builds the started activity from the intent's component class. It gives null when
		// nothing was started, and callers pass that on.
		return next == null ? null : Launcher.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	private Activity tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Launcher.run(100);
		return open(started());
	}

	private Activity row(Activity a, int listId, int pos) throws Exception {
		AbsListView list = (AbsListView) a.findViewById(listId);
		// pos also serves as the id, and getChildAt(pos) counts laid-out children, so the row must
		// be on screen.
		list.performItemClick(list.getChildAt(pos), pos, pos);
		return open(started());
	}

	/** A small picture file, as the gallery would hold it. */
	private File shot() throws Exception {
		File shot = new File(drawer.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return shot;
	}

	/** Taps the grid's add cell, chooses the gallery and picks the picture (its path in the data column, not the second one). */
	private void pick(Activity a, GridView photos, File shot, String id) {
		// The last cell is the add cell.
		photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
		// Item 0 of the chooser is taken as the gallery.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = started();
		RoboCursor picked = new RoboCursor();
		picked.setColumnNames(Arrays.asList("_id", "_display_name", "_data"));
		picked.setResults(new Object[][] { { id, "shot.png", shot.getPath() } });
		Uri image = Uri.parse("content://gallery/images/" + id);
		// The shadow resolver returns this cursor for queries on exactly this Uri.
		shadowOf(a.getContentResolver()).setCursor(image, picked);
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
	}

	/** Opens the picture at that cell in the preview, which shows the picked file, and deletes it there. */
	private void deleteInPreview(Activity a, GridView photos, int position, File shot) throws Exception {
		photos.performItemClick(null, position, 0);
		Intent preview = started();
		assertEquals(shot.getPath(), preview.getStringExtra("logo"));
		Activity shown = open(preview);
		shown.findViewById(R.id.btn_preview_image_delete).performClick();
		// The preview's own result code and data are fed back to the grid's activity, as if the
		// preview had finished.
		shadowOf(a).receiveResult(preview, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
	}

	@Test
	public void cityInquiryLifeGooutAndTopicScreens() throws Exception {
		startDrawer();
		column("城市");
		assertTrue(texts(tap(drawer, R.id.city_searchshop)).contains("搜店"));
		tap(drawer, R.id.city_find);
		// The find button only shows a toast.
		assertEquals("发现", ShadowToast.getTextOfLatestToast());

		column("查询");
		Activity tel = tap(drawer, R.id.iv_inquiry_tel);
		ExpandableListView groups = (ExpandableListView) tel.findViewById(android.R.id.list);
		groups.performItemClick(null, 0, 0);
		// The first click expands group 0. Flat position 1 is then its first child, whose tap
		// dials.
		groups.performItemClick(null, 1, 0);
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:85741247", dial.getDataString());
		Activity inquiry = tap(drawer, R.id.iv_inquiry_fund);
		tap(inquiry, R.id.iv_head_right);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		column("生活");
		assertTrue(texts(tap(drawer, R.id.btn_life_hotel)).contains("酒店"));
		ListView history = (ListView) drawer.findViewById(R.id.lv_life);
		// The life history list starts with one entry, and the clean button empties it.
		assertEquals(1, history.getCount());
		tap(drawer, R.id.tv_life_clean);
		assertEquals(0, history.getCount());

		column("出行");
		assertTrue(texts(tap(drawer, R.id.iv_goout_bus)).contains("公交"));
		Activity bus = tap(drawer, R.id.iv_goout_train);
		tap(bus, R.id.iv_head_right);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		column("专题");
		assertTrue(texts(drawer).contains("健康宝贝评选活动"));
		((ListView) drawer.findViewById(R.id.list_travel)).getChildAt(0).performClick();
		assertTrue(texts(open(started())).contains("专题"));
	}

	@Test
	public void bookAndFilmScreens() throws Exception {
		startDrawer();
		column("畅销");
		List<String> shown = texts(drawer);
		// The visible texts are also the failure message.
		assertTrue(shown.toString(), shown.contains("问泉") && shown.contains("1"));
		assertTrue(texts(row(drawer, R.id.mylistview, 0)).contains("详情"));
		column("书评");
		assertTrue(texts(row(drawer, R.id.mylistview, 1)).contains("详情"));

		column("影讯");
		Activity details = row(drawer, R.id.mylistview, 0);
		// A film opened from 影讯 hides the showings button, while one opened from 热映 has it.
		assertFalse(details.findViewById(R.id.btn_cinema_movieshowing_details_movieshowing).isShown());
		column("热映");
		details = row(drawer, R.id.mylistview, 0);
		Activity cinemas = tap(details, R.id.btn_cinema_movieshowing_details_movieshowing);
		assertTrue(texts(cinemas).contains("影院排期"));
		// The schedule lists four cinemas.
		assertEquals(4, ((ListView) cinemas.findViewById(R.id.mylistview)).getCount());
	}

	@Test
	public void cateProposalPhotoAndMyScreens() throws Exception {
		startDrawer();
		column("美食");
		assertTrue(texts(row(drawer, R.id.mygridview, 2)).contains("惠购"));

		column("我要提议");
		Activity proposal = tap(drawer, R.id.btn_feedback);
		assertEquals(8, ((Spinner) proposal.findViewById(R.id.feedback_kind)).getCount());
		tap(proposal, R.id.iv_head_right);
		PopupWindow send = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		send.getContentView().findViewById(R.id.tv_write_send).performClick();
		// Sending from the popup closes it.
		assertFalse(send.isShowing());

		column("我要爆料");
		Activity put = tap(drawer, R.id.btn_photo);
		GridView photos = (GridView) put.findViewById(R.id.gv_edit_addimg_photoput);
		File shot = shot();
		pick(put, photos, shot, "1");
		// One picture plus the add cell makes 2. After the delete, only the add cell remains.
		assertEquals(2, photos.getAdapter().getCount());
		deleteInPreview(put, photos, 0, shot);
		assertEquals(1, photos.getAdapter().getCount());

		column("我的");
		// The 我的 list holds four rows.
		assertEquals(4, ((ListView) drawer.findViewById(R.id.mylistview)).getCount());
		assertTrue(texts(drawer).contains("收藏内容简介") && texts(drawer).contains("历史沿革"));
	}

	/** Each photo grid takes the gallery's file path, and a delete from a full grid brings the add slot back. */
	@Test
	public void photoGridsKeepTheirAddSlotAfterADeleteFromAFullGrid() throws Exception {
		startDrawer();
		File shot = shot();
		column("城市");
		Activity edit = tap(tap(drawer, R.id.city_searchshop), R.id.iv_head_right);
		column("我要提议");
		Activity proposal = tap(drawer, R.id.btn_feedback);
		column("我要爆料");
		Activity put = tap(drawer, R.id.btn_photo);
		// Pairs of activity and grid id, read two at a time.
		Object[] grids = { edit, R.id.gv_edit_addimg, proposal, R.id.gv_edit_addimg_feedback, put, R.id.gv_edit_addimg_photoput };
		for (int g = 0; g < grids.length; g += 2) {
			Activity a = (Activity) grids[g];
			GridView photos = (GridView) a.findViewById((Integer) grids[g + 1]);
			for (int i = 0; i < 3; i++) {
				// g is 0, 2 or 4, so ids run 00, 01, 02, 20 and so on. Each pick gets its own Uri,
				// so no earlier cursor answers it.
				pick(a, photos, shot, "" + g + i);
			}
			deleteInPreview(a, photos, 1, shot);
			// Three picks fill a grid with no add cell. Deleting position 1 leaves two pictures
			// and brings the add cell back at index 2, with flag false.
			assertEquals(3, photos.getAdapter().getCount());
			assertFalse((Boolean) ((Map<?, ?>) photos.getAdapter().getItem(2)).get("flag"));
		}
	}
}
