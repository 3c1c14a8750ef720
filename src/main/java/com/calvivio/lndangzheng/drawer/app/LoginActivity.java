/*
 * Validates a user name and password, then runs LoginRunnbale on a background thread with the
 * device id while a progress dialog shows. The runnable reports back through mHandler: a what of 1
 * means success. On success the credentials are saved to the "userinfo" preferences, and the
 * caller's "tag" extra decides whether to return a result or open ChangePwdActivity before
 * finishing. Any other value clears both fields and shows an error toast.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.thread.LoginRunnbale;

public class LoginActivity extends BaseActivity {
	private ProgressDialog progressDialog;
	EditText et_userName;
	EditText et_pwd;

	String userName;
	String pwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	public void initView() {
		initHeadView2("登录");
		et_userName = (EditText) findViewById(R.id.et_login_username);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);

	}

	/**
	 * Handles the register and login button ids; both fields are trimmed before validation, so
	 * whitespace-only input counts as empty.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_register:
			Intent i = new Intent(this, RegisterActivity.class);
			startActivity(i);
			break;
		case R.id.btn_login_ok:
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

			userName = this.et_userName.getText().toString().trim();
			pwd = this.et_pwd.getText().toString().trim();
			if (isValidForData()) {
				LoginRunnbale runnbale = new LoginRunnbale(mHandler,
						tm.getDeviceId(), userName, pwd);
				new Thread(runnbale).start();
				showProgressDialog();
			}
			break;
		}

	}

	public boolean isValidForData() {
		boolean valid = false;
		// Checks run in order, so an empty user name is reported before the password is examined.
		if ("".equals(userName)) {
			et_userName.setError("用户名不能为空!");
		} else if ("".equals(pwd)) {
			et_pwd.setError("密码不能为空!");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 保存登录信息到preferences
	 * 
	 * @param userName
	 * @param pwd
	 * @param name
	 */
	public void saveUserinfo(String userName, String pwd, String name) {
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("username", userName);
		edit.putString("pwd", pwd);
		edit.putString("name", name);
		edit.putBoolean("isLogin", true);
		edit.commit();
	}

	/**
	 * Created during field initialisation on the thread that builds the activity, so the dialog,
	 * toast and field updates below run there even though the login runs on another thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				showToast("登录成功!");
				saveUserinfo(userName, pwd, userName);
				int tag = getIntent().getIntExtra("tag", 0);
				// A tag of 1 returns the name to the caller with result code 2, a tag of 2 opens
				// the password-change screen, and with no tag (default 0) the activity just
				// closes.
				if (tag == 1) {
					Intent intent = new Intent();
					intent.putExtra("name", userName);
					setResult(2, intent);

				} else if (tag == 2) {
					Intent i = new Intent(LoginActivity.this,
							ChangePwdActivity.class);
					startActivity(i);
				}
				finish();
			} else {
				et_userName.setText("");
				et_pwd.setText("");
				showToast("用户名或密码错误!");
			}
		};
	};

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setContentView(R.layout.loadingbar_p);
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
}
