/*
 * Login form that checks the trimmed username and password are not empty, then shows a loading
 * dialog and runs YXLoginRunnable on a new thread with the device IMEI and the two values. The
 * runnable's answer comes back through handler. what 0 stores isLogin true in the ISLOGIN
 * preferences and closes the screen, and -1 shows a failure notice. The register link opens
 * PersonAddActivity.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.activity.PersonAddActivity;
import com.calvivio.lndangzheng.thread.YXLoginRunnable;

/***
 * 九宫格登录
 */
public class NLoginActivity extends UINineBaseActivity implements OnClickListener{
	private EditText et_usernmae,et_password;
	private Button btn_submit;
	private TextView tv_register;
	private ProgressDialog progressDialog;
	private YXLoginRunnable runnable;
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply closes the loading dialog first, whether login succeeded or failed.
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				SharedPreferences sp = getSharedPreferences("ISLOGIN", MODE_PRIVATE); 
                Editor localEditor = sp.edit();
                localEditor.putBoolean("isLogin", true);
                // commit writes synchronously, so the flag is saved before finish() closes the
                // screen.
                localEditor.commit();   //完成数据的写入   
				
				getSharedPreferences("ISLOGIN",  
		                MODE_PRIVATE).getBoolean("isLogin", false);  
		              
		        
				finish();
				break;
				case -1:
					showToast("登录失败");
					break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nine_login);
		init();
	}
	
	private void init(){
		initHead(0);		
		mTop_main_text.setText("登录");
		
		et_usernmae = (EditText) findViewById(R.id.et_nine_login_username);
		et_password = (EditText) findViewById(R.id.et_nine_login_password);
		
		btn_submit = (Button) findViewById(R.id.btn_nine_login_submit);
		tv_register = (TextView) findViewById(R.id.tv_nine_login_register);
		
		btn_submit.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		
	}
	
	private void submit(){
		// trim() makes input made only of spaces count as empty.
		String username = et_usernmae.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		if("".equals(username)|| username==null){
			showToast("用户名不能为空");
		}else if("".equals(password)|| password==null){
			showToast("密码不能为空");
		}else{
			// A new dialog is created for each submit, and the handler closes whichever one this
			// field holds.
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
			progressDialog.setContentView(R.layout.loadingbar_p);
			// A login still in progress from an earlier tap is stopped before the new one starts.
			if(runnable!=null){
				runnable.stop();
			}
			runnable = new YXLoginRunnable(handler, Contant.IMEI, username, password);
			new Thread(runnable).start();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nine_login_submit:
			submit();
			break;
			case R.id.tv_nine_login_register:
				Intent intent = new Intent();
				intent.setClass(this, PersonAddActivity.class);
				startActivity(intent);
				break;
		default:
			break;
		}
	}
	
}
