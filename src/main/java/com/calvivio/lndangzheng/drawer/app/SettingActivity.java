/*
 * Drawer settings screen with two actions. onCreate shows the current push state from the "push"
 * preferences and the cache folder's size; onClick toggles the push flag or deletes the cache
 * folder's contents. Both actions update the icon or the size label directly, without reading the
 * state again.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.olive.tools.FileUtility;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjyx.R;

/**
 * Drawer settings: the push switch (pref "push"/"xitong", 1 on and 0 off, which MyReceiver reads)
 * and clearing the image cache, as in the nine-grid PersonalActivity.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	ImageView xt;
	TextView txtsize;
	/**
	 * Filled in onCreate before any click can arrive.
	 */
	String CachePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initHeadView2("设置");
		// The path is worked out again each time the screen is created, under the app's own cache
		// directory.
		CachePath = StorageUtils.getOwnCacheDirectory(this, "/CachePath/").getPath();
		xt = (ImageView) findViewById(R.id.img_xt);
		txtsize = (TextView) findViewById(R.id.txthuancun);
		findViewById(R.id.l_tuisong).setOnClickListener(this);
		findViewById(R.id.l_huancun).setOnClickListener(this);
		// The default of 1 means push counts as on until the user switches it off.
		xt.setImageResource(getSharedPreferences("push", MODE_PRIVATE).getInt("xitong", 1) == 0 ? R.drawable.push_off : R.drawable.push_on);
		txtsize.setText(FileUtility.getFileSizeMB(CachePath));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.l_tuisong) {
			SharedPreferences settings = getSharedPreferences("push", MODE_PRIVATE);
			// commit writes the preference synchronously, so the new value is stored before the
			// toast shows.
			if (settings.getInt("xitong", 1) == 0) {
				settings.edit().putInt("xitong", 1).commit();
				xt.setImageResource(R.drawable.push_on);
				showToastShort("打开推送！");
			} else {
				settings.edit().putInt("xitong", 0).commit();
				xt.setImageResource(R.drawable.push_off);
				showToastShort("取消推送！");
			}
		} else {
			// Any click other than the push row lands here, so this only works while the cache row
			// is the only other view with this listener.
			FileUtility.delDir(CachePath, false);
			// The label is set to zero directly rather than measured again after deletion.
			txtsize.setText("0.0MB");
			showToastShort("缓存已清除！");
		}
	}
}
