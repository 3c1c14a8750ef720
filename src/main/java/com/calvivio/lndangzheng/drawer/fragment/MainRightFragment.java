/*
 * Drives the personal center drawer: it shows the saved user name, opens the login, collection,
 * message, password, app center and settings screens, and logs out. The name lives in the
 * "userinfo" shared preferences under "name". initView reads it on first inflate, logout clears
 * the file, and a login result arriving through onActivityResult shows the new name.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.AppCenterActivity;
import com.calvivio.lndangzheng.drawer.app.ChangePwdActivity;
import com.calvivio.lndangzheng.drawer.app.LoginActivity;
import com.calvivio.lndangzheng.drawer.app.MyCollectActivity;
import com.calvivio.lndangzheng.drawer.app.MyMsgActivity;
import com.calvivio.lndangzheng.drawer.app.SettingActivity;

public class MainRightFragment extends Fragment implements View.OnClickListener {
	private View myView;
	private Context context;

	/**
	 * Request code sent with the login intent; onActivityResult checks for this same value, 1.
	 */
	private int requestCode = 1;

	TextView tv_userName;
	String userName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myView == null) {
			myView = inflater.inflate(R.layout.fragment_main_right, container,
					false);
			context = myView.getContext();
			initView();
		}
		return myView;
	}

	public void initView() {

		// Both the head image and the username text get this listener, but onClick has no case for
		// the username id, so taps on it fall to default.
		myView.findViewById(R.id.iv_personalcenter_head).setOnClickListener(
				this);
		myView.findViewById(R.id.tv_personalcenter_username).setOnClickListener(
				this);
		myView.findViewById(R.id.layout_personalcenter_appcenter)
				.setOnClickListener(this);
		myView.findViewById(R.id.layout_personalcenter_changepwd)
				.setOnClickListener(this);
		myView.findViewById(R.id.layout_personalcenter_loginout)
				.setOnClickListener(this);
		myView.findViewById(R.id.layout_personalcenter_mycollect)
				.setOnClickListener(this);
		myView.findViewById(R.id.layout_personalcenter_mymsg).setOnClickListener(this);
		myView.findViewById(R.id.layout_personalcenter_setting).setOnClickListener(this);
		
		//1、获取信息
				tv_userName = (TextView) myView.findViewById(R.id.tv_personalcenter_username);
				//2、赋值用户名
				userName=getUserName();
				// A missing name comes back as "", which leaves the text view as the layout sets
				// it; any non-empty name is shown.
				if(!"".equals(userName)){
					tv_userName.setText(userName);
					tv_userName.setVisibility(TextView.VISIBLE);
				}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_personalcenter_head:
			// The extra "tag" of 1 tells LoginActivity which screen asked, and starting it for a
			// result lets the name come back here.
			Intent i = new Intent(context, LoginActivity.class);// 返回调用者的tag，判断是哪个界面执行的登录
			i.putExtra("tag", 1);
			startActivityForResult(i, requestCode);
			break;
		case R.id.layout_personalcenter_mycollect:
			Intent i3 = new Intent(context, MyCollectActivity.class);// 收藏
			startActivity(i3);
			break;
		case R.id.layout_personalcenter_mymsg:
			Intent i2 = new Intent(context, MyMsgActivity.class);// 我的消息
			startActivity(i2);
			break;
		case R.id.layout_personalcenter_changepwd:
			Intent i6 = new Intent(context, ChangePwdActivity.class);// 修改密码
			startActivity(i6);
			break;
		case R.id.layout_personalcenter_appcenter:
			Intent i5 = new Intent(context, AppCenterActivity.class);// 应用中心
			startActivity(i5);
			break;
		case R.id.layout_personalcenter_setting:
			Intent i1 = new Intent(context, SettingActivity.class);// 设置
			startActivity(i1);
			break;
		case R.id.layout_personalcenter_loginout:
			//点击退出登录后，清除userinfo文件
			SharedPreferences sp = context.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
			// commit writes synchronously before the view is hidden, so a later getUserName
			// returns "".
			sp.edit().clear().commit();

			tv_userName.setVisibility(TextView.GONE);
			break;
		default:
			break;
		}

	}

	// 登录返回后显示用户名
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 2 shows the name; for example, result 2 with extra
		// name "x" sets the text to "x", while any other result code leaves the view unchanged.
		if (requestCode == 1
				&& resultCode == 2) {
			// 显示用户名
			tv_userName.setText(data.getStringExtra("name"));
			tv_userName.setVisibility(TextView.VISIBLE);
		}
	}
	/**
	 * Relies on context, which is set in onCreateView, so it only works after the view is created;
	 * returns "" when no name is stored.
	 */
	public String getUserName(){
		SharedPreferences sp = context.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		return sp.getString("name", "");
	}

}
