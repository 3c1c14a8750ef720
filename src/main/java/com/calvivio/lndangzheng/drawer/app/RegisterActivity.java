/*
 * Registers a user from the typed user name and password. onClick trims both fields, checks that
 * neither is empty, shows a progress dialog and runs RegisterRunnbale on a new thread with the
 * device id. The runnable answers through mHandler, which closes the dialog and either finishes
 * the screen or clears the form.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.thread.RegisterRunnbale;

/**
 * 注册思路：先检查用户名和密码是否为空，不为空的话再开启一个子线程，执行runnbale
 * 
 */
public class RegisterActivity extends BaseActivity {
	EditText et_userName;
	EditText et_pwd;
	private ProgressDialog progressDialog;
	String userName;// 用于接收用户输入的用户名
	String pwd;// 用于接收用户输入的密码
	/**
	 * The handler is created with the activity on the main thread, so its messages can touch
	 * views. A what of 1 means success, and any other value is treated as "user name exists",
	 * which clears both fields.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed only if it exists and is still showing, since the user may
			// have cancelled it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				RegisterActivity.this.showToast("注册成功!");
				finish();
			} else {
				et_pwd.setText("");
				et_userName.setText("");
				RegisterActivity.this.showToast("用户名已存在!");
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	public void initView() {
		initHeadView2("注册");
		et_userName = (EditText) findViewById(R.id.et_register_username);
		et_pwd = (EditText) findViewById(R.id.et_register_pwd);
	}
	/**
	 * 点击事件
	 * @param v
	 */
	public void onClick(View v) {
		// 获取用户输入的账号和密码
		userName = et_userName.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();

		// Registration starts only when validation passes. The user name, password and the
		// TelephonyManager device id go to the runnable, and mHandler receives its reply.
		if (isValidForData()) {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			System.out.println("imei-->" + tm.getDeviceId());
			showProgressDialog();
			RegisterRunnbale runnbale = new RegisterRunnbale(mHandler,
					tm.getDeviceId(), userName, pwd);
			new Thread(runnbale).start();
		}
	}
	/**
	 * 判断用户输入的邮箱和密码是否为空
	 * @return
	 */
	public boolean isValidForData() {
		boolean valid = false;
		// Only the first empty field gets an error: the user name is checked before the password.
		// Input is trimmed first, so all-space input counts as empty.
		if ("".equals(userName)) {
			et_userName.setError("邮箱不能为空!");
		} else if ("".equals(pwd)) {
			et_pwd.setError("密码不能为空!");
		} else {
			valid = true;
		}
		return valid;
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setContentView(R.layout.loadingbar_p);
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
