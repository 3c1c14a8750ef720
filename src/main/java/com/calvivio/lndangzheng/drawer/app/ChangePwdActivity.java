/*
 * Password-change screen that reuses the registration layout, relabelling its two fields and its
 * button. onCreate builds the form only for a logged-in user; otherwise it opens LoginActivity and
 * closes. onClick trims both fields, validates them, starts ChangePwdRunnbale on a new thread with
 * the stored username and shows a progress dialog. The runnable reports back through mHandler,
 * which closes the dialog and then either finishes or clears the fields.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.thread.ChangePwdRunnbale;

public class ChangePwdActivity extends BaseActivity {
	EditText et_oldPwd, et_newPwd;
	Button btn_ok;
	String oldPwd, newPwd;
	private ProgressDialog progressDialog;
	/**
	 * Created with the activity on the main thread, so results the worker thread posts are handled
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Only what == 1 counts as success; any other code is handled as failure.
			if (msg.what == 1) {
				showToast("修改成功!");
				finish();
			} else {
				et_oldPwd.setText("");
				et_newPwd.setText("");
				showToast("修改失败!");
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		boolean isLogin = getSharedPreferences("userinfo", MODE_PRIVATE).getBoolean(
				"isLogin", false);
		if (isLogin) {
			initView();
		} else {
			Intent i = new Intent(this, LoginActivity.class);
			// tag 2 is the extra LoginActivity receives for this entry point.
			i.putExtra("tag", 2);
			startActivity(i);
			finish();
		}
	}

	public void initView() {
		initHeadView2("密码修改");
		et_oldPwd = (EditText) findViewById(R.id.et_register_username);
		et_newPwd = (EditText) findViewById(R.id.et_register_pwd);
		btn_ok = (Button) findViewById(R.id.btn_register_ok);
		et_oldPwd.setHint("请输入原始密码");
		et_newPwd.setHint("请输入新密码");
		btn_ok.setText("修改密码");
	}

	public void onClick(View v) {
		oldPwd = et_oldPwd.getText().toString().trim();
		newPwd = et_newPwd.getText().toString().trim();
		if (isValidForData()) {
			ChangePwdRunnbale runnbale = new ChangePwdRunnbale(mHandler, getUserName(),
					oldPwd, newPwd);
			new Thread(runnbale).start();
			// The dialog is cancelable, so the handler checks isShowing before dismissing one the
			// user may already have closed.
			showProgressDialog();
		}
	}

	/*
	 * 验证数据是否合法
	 */
	public boolean isValidForData() {
		boolean flag = false;
		// Checks stop at the first empty field, so only that field shows an error.
		if ("".equals(oldPwd)) {
			et_oldPwd.setError("原始密码不能为空!");
		} else if ("".equals(newPwd)) {
			et_newPwd.setError("新密码不能为空!");
		} else {
			flag = true;
		}
		return flag;
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(ChangePwdActivity.this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setContentView(R.layout.loadingbar_p);
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 获得用户名 */
	public String getUserName() {
		// Falls back to an empty username when none has been saved.
		return getSharedPreferences("userinfo", MODE_PRIVATE).getString("username", "");
	}

}
