/*
 * Measures and draws itself from five attribute values; setCount and setSeletion are the only
 * changes it takes after construction.
 */
package com.calvivio.lndangzheng.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calvivio.dangzheng.fjyx.R;

/**
 * A row of count dots, one per page, the selected one in its own colour. Each dot is a circle of
 * point_radius centred in a point_size cell; cells are space apart.
 */
public class FlowIndicator extends View {
	private int count, selection, space, size, radius;
	private int seletedColor, normalColor;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
		count = a.getInteger(R.styleable.FlowIndicator_count, 0);
		space = a.getDimensionPixelSize(R.styleable.FlowIndicator_space, 10);
		size = a.getDimensionPixelSize(R.styleable.FlowIndicator_point_size, 10);
		// The radius defaults to half the cell, so a default dot fills its cell's width.
		radius = a.getDimensionPixelSize(R.styleable.FlowIndicator_point_radius, size / 2);
		seletedColor = a.getColor(R.styleable.FlowIndicator_point_seleted_color, 0xffffffff);
		normalColor = a.getColor(R.styleable.FlowIndicator_point_normal_color, 0xff888888);
		a.recycle();
	}

	public void setCount(int count) {
		this.count = count;
		// A new count changes the measured width, so a layout pass is requested as well as a
		// redraw.
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		selection = index;
		// The size doesn't change, so a redraw is enough; an index outside 0..count-1 highlights
		// no dot.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 3 dots of size 10 with space 10 give 30 + 20 = 50 plus padding; a count of 0
		// leaves only the padding.
		int width = count * size + Math.max(count - 1, 0) * space + getPaddingLeft() + getPaddingRight();
		int height = size + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The row is centred in the view.
		int left = (getWidth() - count * size - Math.max(count - 1, 0) * space) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? seletedColor : normalColor);
			// Dot i's centre is left + i*(size+space) + size/2; for 3 dots of size 10 and space 10
			// in a 70-pixel view, left is 10 and dot 1 sits at 10 + 20 + 5 = 35.
			canvas.drawCircle(left + i * (size + space) + size / 2f, cy, radius, paint);
		}
	}
}
