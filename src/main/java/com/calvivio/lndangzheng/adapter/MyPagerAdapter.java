/*
 * Serves a fixed list of ImageViews as pager pages, adding a page's view to the container when it
 * is created and removing it when it is destroyed.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One pager page per ImageView of the list.
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<ImageView> list;

	public MyPagerAdapter(Context context, List<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so the page key is always the view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so this depends on destroyItem having removed the same
		// ImageView before the pager creates that page again.
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
