// Stand-in for the widget library's TipPointView: a row of dots with the current one highlighted.
package com.olive.widget.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calvivio.dangzheng.fjyx.R;

public class TipPointView extends View {
	private int mMaxPoint;
	private int mCurrent;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TipPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TipPointView);
		mCurrent = a.getInt(R.styleable.TipPointView_default_point, 0);
		mMaxPoint = a.getInt(R.styleable.TipPointView_max_point, 0);
		a.recycle();
	}

	public void setCurrentPoint(int index) {
		mCurrent = index;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The count comes from max_point; an index past it widens the row.
		int count = Math.max(mMaxPoint, mCurrent + 1);
		float r = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
		float step = r * 3;
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrent ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, getHeight() / 2f, r, mPaint);
		}
	}
}
