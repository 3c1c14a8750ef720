/*
 * Serves a fixed list of fragments as tab pages, each titled from the matching entry of the titles
 * array.
 */
package com.calvivio.lndangzheng.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab pages: fragment i under titles[i], the title shown by the TabPageIndicator.
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private List<Fragment> fragments;

	public TabPageIndicatorAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from the fragment list, so titles must have at least as many entries as
		// there are fragments, or getPageTitle will go out of bounds.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
