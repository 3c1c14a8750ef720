/*
 * Base for the app's fragments: onCreateView delegates view building to the subclass's
 * onCreateViewSafe and then calls the initCtrolAndSkin hook on the result. It also provides toast
 * helpers that check the activity, starting an activity from the fragment, the load-more footer
 * view and its loading state, and a network check.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.olive.commonframework.util.ActivityManager;
import com.olive.tools.HttpUtility;
import com.calvivio.dangzheng.fjyx.R;

/**
 * 
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

	protected Fragment mFragment;

	public abstract View onCreateViewSafe(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/**
	 * 初始化控件和皮肤，子类可覆盖
	 * 
	 * @param view
	 *            布局或者控件的父控件
	 */
	protected void initCtrolAndSkin(View view) {
	};

	/**
	 * 默认是进行 initCtrolAndSkin()操作
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The subclass builds the view first, so initCtrolAndSkin always receives the finished
		// view.
		View view = onCreateViewSafe(inflater, container, savedInstanceState);
		initCtrolAndSkin(view);
		return view;
	}
	
	protected void showToast(String text) {
		// No toast is shown once the fragment is detached or its activity is finishing.
		if (getActivity() != null && !getActivity().isFinishing())
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToast(int text) {
		if (getActivity() != null && !getActivity().isFinishing())
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
	
	protected void startActivityFromFragment(Bundle bundle,Class<?> cls) {
		Intent intent = new Intent(getActivity(),cls);
		intent.putExtras(bundle);
		// Request code -1 means no result is expected; this requires the fragment to be attached,
		// since getActivity is dereferenced.
		getActivity().startActivityFromFragment(this,intent,-1);
	}
	
	/**
	 * 更改FootView状态
	 */
	public void changeFootViewState(View footView, boolean isloading) {
		// footView must contain tv_footview_tip and probar_footview, as the layout from
		// getFootView does.
		TextView footText = (TextView) footView.findViewById(
				R.id.tv_footview_tip);
		ProgressBar footProbar = (ProgressBar) footView.findViewById(
				R.id.probar_footview);
		if (isloading) {
			footText.setText("加载中...");
			footProbar.setVisibility(View.VISIBLE);
		} else {
			footText.setText("点击加载更多");
			footProbar.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 返回已经初始化好的FootView
	 */
	public View getFootView() {
		// Inflating with a null parent returns the footer root unattached, so the caller adds it
		// to a list itself.
		return (LayoutInflater.from(getActivity())).inflate(R.layout.listview_footview,null);
	}
	
	/**
	 * 检查网络是否正常
	 * @return true是正常，false是不正常
	 */
	protected boolean checkNetwork() {
		// Uses the application context, so the check does not depend on this fragment being
		// attached.
		return HttpUtility.isNetwork(ActivityManager.getInstance()
		.getApplicationContext());
	}
	
}
