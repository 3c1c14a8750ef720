// Stand-in for the SlidingMenu library: content with a left and a right menu that show over it, hidden until opened.
package com.olive.widget.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View mAbove, mMenu, mSecondary;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mOffset;
	private float mFadeDegree;
	private boolean mFadeEnabled;
	private float mDownX = -1;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View v) {
		if (mAbove != null) {
			removeView(mAbove);
		}
		mAbove = v;
		addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View v) {
		mMenu = place(mMenu, v, ALIGN_PARENT_LEFT);
	}

	public void setSecondaryMenu(int layoutResId) {
		mSecondary = place(mSecondary, LayoutInflater.from(getContext()).inflate(layoutResId, this, false), ALIGN_PARENT_RIGHT);
	}

	// A menu stays a hidden child, so fragments put into it are attached before it is opened.
	private View place(View old, View v, int side) {
		if (old != null) {
			removeView(old);
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(side);
		v.setVisibility(View.GONE);
		addView(v, lp);
		applyOffset();
		return v;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setBehindOffsetRes(int dimenResId) {
		mOffset = getResources().getDimensionPixelSize(dimenResId);
		applyOffset();
	}

	// The content stays visible by the behind offset beside an open menu.
	private void applyOffset() {
		if (mMenu != null) {
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = mOffset;
		}
		if (mSecondary != null) {
			((LayoutParams) mSecondary.getLayoutParams()).leftMargin = mOffset;
		}
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	private boolean shown(View menu) {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public boolean isMenuShowing() {
		return shown(mMenu) || shown(mSecondary);
	}

	public void showMenu() {
		show(mMenu);
	}

	public void showSecondaryMenu(boolean animate) {
		show(mSecondary);
	}

	public void showContent() {
		show(null);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void show(View menu) {
		if (mMenu != null) {
			mMenu.setVisibility(menu == mMenu ? View.VISIBLE : View.GONE);
		}
		if (mSecondary != null) {
			mSecondary.setVisibility(menu == mSecondary ? View.VISIBLE : View.GONE);
		}
		if (menu != null) {
			menu.bringToFront();
		}
		if (mAbove != null) {
			mAbove.setAlpha(menu != null && mFadeEnabled ? 1 - mFadeDegree : 1);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		int margin = getWidth() / 10;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = -1;
			if (isMenuShowing()) {
				// A touch on the uncovered strip of content closes the menu.
				if (x < mOffset && shown(mSecondary) || x > getWidth() - mOffset && shown(mMenu)) {
					showContent();
					return true;
				}
			} else if (mTouchModeAbove == TOUCHMODE_FULLSCREEN
					|| mTouchModeAbove == TOUCHMODE_MARGIN && (x < margin || x > getWidth() - margin)) {
				mDownX = x;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A swipe from the content opens the menu on the side it comes from.
			if (mDownX >= 0 && Math.abs(x - mDownX) > margin) {
				if (x > mDownX && mMode != RIGHT) {
					showMenu();
				} else if (x < mDownX && mMode != LEFT) {
					showSecondaryMenu(true);
				}
				mDownX = -1;
				return true;
			}
			break;
		}
		return false;
	}
}
