/*
 * Base activity for the app's screens. On creation it sets shared analytics and image URL statics,
 * registers itself with the activity manager whose exit() the confirm dialog calls, and caches the
 * fragment manager used by the fragment helpers. Fragment swaps go through the five-argument
 * changeFragment, which records the shown fragment in mCurrentFrgmt. onKeyDown uses that field to
 * let a web-view fragment take the back key first.
 */
package com.calvivio.lndangzheng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.olive.commonframework.util.ActivityManager;
import com.olive.component.analytics.AnalyticsContant;
import com.olive.tools.HttpUtility;
import com.olive.tools.ImageUtility;
import com.olive.tools.R;
import com.calvivio.lndangzheng.ninegrid.fragment.WebViewLoadUrlFragment;

public class UIBaseActivity extends FragmentActivity {
	protected Context mContext;
	protected Context mAppContext;

	protected Fragment mCurrentFrgmt;
	protected TextView mTop_main_text;
	/**
	 * Set true on creation and on every new intent; nothing in this class clears it.
	 */
	protected boolean isNewIntent = false;
	
	protected ImageView mImageBack = null;
	protected ImageView mImageHome = null;
	
	private FragmentManager fragmentMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These statics are set again on every activity creation, before subclass code that
		// follows super.onCreate() uses them.
		AnalyticsContant.POSTLOG_URL = "http://203.0.113.19/yxapi/addinformation.aspx";
		ActivityManager.getInstance().add(this);
		mContext = this;
		mAppContext = getApplicationContext();
		isNewIntent = true;

		// 初始化图片网络路径
    	ImageUtility.IMG_SCALE_URL = "http://203.0.113.19/img/Default.aspx?url={0}&Width=0&Heigth=0&org=500";

		// The fragment helpers below depend on this field, so they must not be called before
		// onCreate.
		fragmentMgr = getSupportFragmentManager();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent() calls see this one instead of the
		// launch intent.
		setIntent(intent);
		isNewIntent = true;
	}

	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		AlertDialog dialog = builder
				.setTitle("提示")
				.setMessage(
						"是否退出\"" + getResources().getString(R.string.app_name) + "\"?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivityManager.getInstance().exit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		dialog.show();
	}

	public void showAlertDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		AlertDialog dialog = builder.setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		dialog.show();
	}
	
	// 初始化并显示fragment
	public void initFragment(Fragment fragment, int containerid) {
		changeFragment(fragment, containerid, true);
	}

	// 替换本组件中显示的fragment
	public void changeFragment(Fragment fragment, int containerId, boolean init){
		changeFragment(fragment, containerId, init, android.R.anim.fade_in, android.R.anim.fade_out);
	}
	public void changeFragment(Fragment fragment, int containerId, boolean init, int fadeInAnimId, int fadeOutAnimId){
		FragmentTransaction ft = fragmentMgr.beginTransaction();
		ft.setCustomAnimations(fadeInAnimId, fadeOutAnimId);
		ft.replace(containerId, fragment, fragment.getTag());
		// With init=true the swap stays off the back stack, so back never returns to an empty
		// container; otherwise backFragment() can undo it. Example: initFragment(a) then
		// changeFragment(b) leaves one stack entry, and a pop shows a again.
		if(!init){
			ft.addToBackStack(null);
		}
		
		// Set before the commit, which is applied asynchronously. A later popBackStack() does not
		// change this field, so setCurrentFragment() is how it is kept in step.
		mCurrentFrgmt = fragment;
		ft.commit();
	}
	
	public void backFragment(){
		fragmentMgr.popBackStack();
	}
	
	public boolean fragmentStackEmpty(){
		// True while only init swaps, which never join the back stack, have been made.
		return fragmentMgr.getBackStackEntryCount() == 0;
	}
	
	public void showAlertDialog(String msg, String okMsg, String cancelMsg, DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		AlertDialog dialog = builder.setTitle("提示").setMessage(msg)
				.setNegativeButton(cancelMsg, cancelClick)
				.setPositiveButton(okMsg, okClick).create();

		dialog.show();
	}	
	
	protected void showToast(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToast(int msgid){
		Toast.makeText(mContext, msgid, Toast.LENGTH_SHORT).show();
	}

	public void changeFragment(Fragment f) {
		// The app's own R is written out in full because the imported R belongs to the tools
		// library, which supplies app_name above.
		changeFragment(f, com.calvivio.dangzheng.fjyx.R.id.simple_fragment, false);
	}

	public void initFragment(Fragment f) {
		changeFragment(f, com.calvivio.dangzheng.fjyx.R.id.simple_fragment, true);
	}

	public boolean checkNetwork() {
		// Checks connectivity with the application context rather than the activity.
		return HttpUtility.isNetwork(mAppContext);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A web-view fragment gets the back key first and steps back in its page history. Default
		// key handling runs only when it has no page to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentFrgmt instanceof WebViewLoadUrlFragment){
			WebViewLoadUrlFragment frgmt = (WebViewLoadUrlFragment) mCurrentFrgmt;
			if(frgmt.canBack()){
				frgmt.goBack();
				return true;
			}
		}		
		return super.onKeyDown(keyCode, event);
	}
	
	public void setCurrentFragment(Fragment f){
		this.mCurrentFrgmt = f;
	}
}
