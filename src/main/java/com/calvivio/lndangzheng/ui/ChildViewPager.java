/*
 * Sets the parent's disallow-intercept flag on each event and then passes the event on to
 * ViewPager unchanged, so only the parent's interception changes.
 */
package com.calvivio.lndangzheng.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager inside a list header: it keeps horizontal drags from the list, and hands vertical ones
 * back to it.
 */
public class ChildViewPager extends ViewPager {
	private float downX, downY;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Interception is blocked from the start because the drag direction isn't known yet on
			// the down event.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Ties go to the pager: with dx 30 and dy 10 the pager keeps the drag, and with dx 5
			// and dy 20 the list may take it.
			getParent().requestDisallowInterceptTouchEvent(
					Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
