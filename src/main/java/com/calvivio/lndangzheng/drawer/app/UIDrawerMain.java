/*
 * Hosts the main screen inside a sliding menu with a left and a right drawer, each filled with its
 * own fragment, and swaps the central content area whenever a column is chosen. The CallBack
 * method onCallBack is the one route for that swap; initView calls it once at start with a default
 * column. Type "0201" builds a tabbed pager from the child columns read through the content
 * provider, and any other type goes to FragmentFactory with the column's data URL. A full-screen
 * popup edits the stored user name and saves it when dismissed. The key handler makes the user
 * press a key twice within three seconds before the default handling runs.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.olive.widget.slidingmenu.app.SlidingFragmentActivity;
import com.olive.widget.slidingmenu.lib.SlidingMenu;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.drawer.fragment.MainLeftFragment;
import com.calvivio.lndangzheng.drawer.fragment.MainLeftFragment.CallBack;
import com.calvivio.lndangzheng.drawer.fragment.MainRightFragment;
import com.calvivio.lndangzheng.drawer.fragment.ViewPagerStyleFragment;
import com.calvivio.lndangzheng.ninegrid.fragment.FragmentFactory;
import com.calvivio.lndangzheng.thread.ResRunnable;

public class UIDrawerMain extends SlidingFragmentActivity implements
		CallBack {
	SlidingMenu sm;
	private FragmentManager fragmentManager;
	private ImageView iv_right;
	private PopupWindow mPopupWindow;
	EditText et_changename;
	private TextView tv_head_title;
	/**
	 * Time in milliseconds of the first press of an exit pair, or 0 when no press is pending. Only
	 * onKeyDown reads and resets it.
	 */
	long firstTime = 0;
	ViewPagerStyleFragment viewPagerStyleFragment;
	Context mContext;
	Cursor mCursor = null;
	ResRunnable mNewsListRunnable;
	/**
	 * Parallel arrays rebuilt on each "0201" callback. Index i in TITLE, typeids and bundles
	 * always describes the same child column.
	 */
	private String[] TITLE, typeids;
	private Bundle[] bundles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mContext = UIDrawerMain.this;
		initSlidingMenu();
		initView();
	}

	private void initSlidingMenu() {
		sm = getSlidingMenu();
		// 左右两侧菜单
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		// With margin touch mode, a swipe opens a menu only when it starts near the screen edge,
		// not anywhere on the content.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setFadeEnabled(true);
		// The behind view must be set before the transaction below, because left_content_id exists
		// only in this layout.
		setBehindContentView(R.layout.left_content);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_content_id, new MainLeftFragment()).commit();
		// Likewise, the secondary menu layout supplies right_content_id for the next transaction.
		sm.setSecondaryMenu(R.layout.right_content);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.right_content_id, new MainRightFragment())
				.commit();
	}

	private void initView() {
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// Must be assigned before the onCallBack call below, because replaceFragment uses it.
		fragmentManager = getSupportFragmentManager();
		tv_head_title.setText("中国网市");
		iv_right = (ImageView) findViewById(R.id.iv_head_right);
		iv_right.setBackgroundResource(R.drawable.ic_rightsliding);
		// Loads the default column at start-up. The title set above is overwritten with this
		// columnName. With columnId "1", the child columns whose ParentID is 1 become the pager
		// tabs.
		onCallBack("0201", "1", "中国网事");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_left:
			sm.showMenu();
			break;
		case R.id.iv_head_right:
			sm.showSecondaryMenu(true);
			break;
		case R.id.iv_personalcenter_edit_username:
			// A non-empty "name" in the "userinfo" preferences is the logged-in test. An empty or
			// missing name shows the login toast instead.
			if (!"".equals(getSharedPreferences("userinfo", MODE_PRIVATE).getString(
					"name", ""))) {
				// On the first tap this builds the popup. On later taps it dismisses the existing
				// popup, which runs the save listener, and the same instance is then shown again.
				getPopupWindowInstance();
				mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				mPopupWindow.showAtLocation(
						(View) findViewById(R.id.layout_drawermain), Gravity.NO_GRAVITY, 0, 0);
			} else {
				showToastShort("请先登录！");
			}
			break;
		}
	}

	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void replaceFragment(Fragment fragment) {
		fragmentManager.beginTransaction()
				.replace(R.id.framelayout_main, fragment).commit();
	}

	@Override
	public void onCallBack(String typeid, String columnId, String columnName) {
		// When the sliding menu reports itself shown, toggle() is called before the content is
		// swapped.
		if (sm.isShown()) {
			toggle();
		}
		System.out.println("typeid>>" + typeid + ",columnId>>" + columnId
				+ ",columnName>>" + columnName);
		tv_head_title.setText(columnName);
		// 页面切换时，需要封装一个Bundle对象，用来传递信息。
		Bundle bundle = new Bundle();
		bundle.putString("typeid", typeid);
		bundle.putString("menuId", columnId);
		bundle.putString("columnname", columnName);

		// 获得type，用来区别页面的切换，“0201”为ViewPager模式，其余交给FragmentFactory。
		if ("0201".equals(typeid)) {
			// A local cursor that hides the field of the same name. It selects every column whose
			// ParentID equals the chosen columnId.
			Cursor mCursor = mContext.getContentResolver().query(
					DZContentProvider.COLUMN_URI, null, "ParentID = ?",
					new String[] { columnId }, null);
			// A null cursor gives zero-length arrays, so the pager is still built with no tabs.
			// For example, three child rows give arrays of length 3, and i runs from 0 to 2.
			int count = mCursor != null ? mCursor.getCount() : 0;
			TITLE = new String[count];
			typeids = new String[count];
			bundles = new Bundle[count];
			int i = 0;
			if (mCursor != null && mCursor.moveToFirst()) {

				while (!mCursor.isAfterLast()) {
					Bundle b = new Bundle();
					TITLE[i] = mCursor.getString(mCursor
							.getColumnIndex("columnName"));
					typeids[i] = mCursor.getString(mCursor
							.getColumnIndex("typeid"));

					// Every child tab gets type "0101", whatever its own typeid. Its menuId is the
					// child's integer columnId as text, so 12 becomes "12".
					b.putString("typeid", "0101");
					b.putString("menuId", mCursor.getInt(mCursor.getColumnIndex("columnId")) + "");
					b.putString("columnname", TITLE[i]);
					bundles[i] = b;
					System.out.println("TITLE[i]>>" + TITLE[i]
							+ ", typeids[i]" + typeids[i]);
					i++;
					mCursor.moveToNext();
				}
			}
			// Closed only after all rows are copied into the arrays, because the pager receives
			// the arrays and not the cursor.
			if (mCursor != null) {
				mCursor.close();
			}
			replaceFragment(ViewPagerStyleFragment.newInstance(TITLE, typeids,
					bundles));

		} else {

			// The bundle built above is only used on this branch. 网页栏目（98、9801、9802）用本栏目的 dataurl 作为 url。
			Cursor column = mContext.getContentResolver().query(DZContentProvider.COLUMN_URI, null,
					"columnId = ?", new String[] { columnId }, null);
			// Only the first matching row's dataurl is used. If no row matches, the bundle has no
			// "url" entry.
			if (column != null && column.moveToFirst()) {
				bundle.putString("url", column.getString(column.getColumnIndex("dataurl")));
			}
			if (column != null) {
				column.close();
			}
			replaceFragment(FragmentFactory.createFragment(mContext, typeid,
					bundle));
		}
	}

	/**
	 * Inflates the rename popup and pre-fills the field with the stored name. The popup is built
	 * once and kept in mPopupWindow.
	 */
	private void initPopuptWindow() {
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.popup_changename, null);
		LinearLayout layout = (LinearLayout) popupView
				.findViewById(R.id.layout_changename);
		// An alpha of 100 out of 255 leaves the popup background mostly see-through.
		layout.getBackground().setAlpha(100);
		et_changename = (EditText) popupView.findViewById(R.id.et_changename);
		et_changename.setText(getSharedPreferences("userinfo", MODE_PRIVATE).getString(
				"name", ""));
		int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The popup takes the full screen width and height. It is focusable, so the field takes
		// typing and the keys go to the popup; back dismisses it, which stores the trimmed field
		// text as the name and shows it in the username view.
		mPopupWindow = new PopupWindow(popupView, mScreenWidth, mScreenHeight, true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// The trimmed text is saved even when it is empty. An empty name then makes the
				// edit tap show the login toast.
				String newName = et_changename.getText().toString().trim();
				getSharedPreferences("userinfo", MODE_PRIVATE).edit()
						.putString("name", newName).commit();
				TextView tv = (TextView) findViewById(R.id.tv_personalcenter_username);
				tv.setText(newName);
			}
		});
	}

	/**
	 * Despite its name, this returns nothing. It builds the popup only while mPopupWindow is null;
	 * otherwise it just dismisses the existing one.
	 */
	private void getPopupWindowInstance() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 按两次退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once the popup has been built, every key press dismisses it; only a popup still shown
		// stores the name, through its dismiss listener.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}

		// First press: firstTime is set and false is returned without calling super, so default
		// handling is skipped. A second press within 3000 ms goes to super. A press after that
		// window resets firstTime to 0, so the next press starts a new pair.
		long secondTime = System.currentTimeMillis();
		if (firstTime == 0) {
			showToastShort("再按一次退出!");
			firstTime = secondTime;
		} else if (secondTime - firstTime < 3000) {
			return super.onKeyDown(keyCode, event);
		} else {
			firstTime = 0;
		}
		return false;
	}

}
