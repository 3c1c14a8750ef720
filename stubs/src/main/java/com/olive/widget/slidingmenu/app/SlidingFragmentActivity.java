// Stand-in for the SlidingMenu library's SlidingFragmentActivity: puts the content view and the menus into a SlidingMenu.
package com.olive.widget.slidingmenu.app;

import android.os.Bundle;

import com.calvivio.lndangzheng.UIBaseActivity;
import com.olive.widget.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends UIBaseActivity {
	private SlidingMenu mSlidingMenu;

	// The window content is left unset here, so subclasses may still request window features.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
		super.setContentView(mSlidingMenu);
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}
}
