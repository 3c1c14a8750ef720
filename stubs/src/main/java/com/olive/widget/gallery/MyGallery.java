// Stand-in for the widget library's MyGallery: a Gallery that moves to the next item every animtimes ms.
package com.olive.widget.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Gallery;

import com.calvivio.dangzheng.fjyx.R;

public class MyGallery extends Gallery {
	private int mAnimTimes;

	private final Runnable mNext = new Runnable() {
		public void run() {
			int count = getCount();
			if (count > 1) {
				setSelection((getSelectedItemPosition() + 1) % count, true);
			}
			postDelayed(this, mAnimTimes);
		}
	};

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyGallery);
		mAnimTimes = a.getInt(R.styleable.MyGallery_animtimes, 0);
		a.recycle();
	}

	public void setAnimTimes(int millis) {
		mAnimTimes = millis;
		schedule();
	}

	private void schedule() {
		removeCallbacks(mNext);
		if (mAnimTimes > 0) {
			postDelayed(mNext, mAnimTimes);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
