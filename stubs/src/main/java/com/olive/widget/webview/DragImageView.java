// Stand-in for the widget library's DragImageView: an ImageView that is dragged with one finger and zoomed with two.
package com.olive.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragImageView extends ImageView {
	private Activity mActivity;
	private int screen_W, screen_H;
	private float mLastX, mLastY, mStartDist, mStartScale = 1;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int w) {
		screen_W = w;
	}

	public void setScreen_H(int h) {
		screen_H = h;
	}

	private float dist(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	// The image may move only as far as its zoomed size overhangs the screen area.
	private float clamp(float t, int size, int screen) {
		float max = Math.max(0, (size * getScaleX() - screen) / 2);
		return Math.max(-max, Math.min(max, t));
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (screen_W == 0 && mActivity != null) {
			screen_W = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			screen_H = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartDist = 0;
			mLastX = e.getRawX();
			mLastY = e.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDist = dist(e);
			mStartScale = getScaleX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() > 1 && mStartDist > 0) {
				float s = Math.max(1, Math.min(4, mStartScale * dist(e) / mStartDist));
				setScaleX(s);
				setScaleY(s);
			} else if (mStartDist == 0) {
				setTranslationX(getTranslationX() + e.getRawX() - mLastX);
				setTranslationY(getTranslationY() + e.getRawY() - mLastY);
			}
			setTranslationX(clamp(getTranslationX(), getWidth(), screen_W));
			setTranslationY(clamp(getTranslationY(), getHeight(), screen_H));
			if (mStartDist < 0) {
				mStartDist = 0;
			}
			mLastX = e.getRawX();
			mLastY = e.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The next move only takes the remaining finger's position, so the image does not jump.
			mStartDist = -1;
			break;
		}
		return true;
	}
}
