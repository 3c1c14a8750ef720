/*
 * Builds the personal-center screen, where each row either opens a sub-screen with fixed column
 * extras, flips the push setting stored in the "push" preferences, or confirms clearing the cache.
 * The cache directory path is resolved once in onCreate and kept in a field, so the clear-cache
 * handler and the size display both read the same path. The size label is filled when the screen
 * is created and set to "0.0MB" after a clear. The opinion row checks a login flag in the
 * "ISLOGIN" preferences and, when it is absent or false, offers a dialog leading to the login
 * screen.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.tools.FileUtility;
import com.olive.tools.android.CheckUpdateThread;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.activity.MyAskActivity;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class PersonalActivity extends UINineBaseActivity implements OnClickListener{
	LinearLayout	set_bg, settop_bg;
	TextView txtname ,txtsize;
	ImageView xt;
	CheckUpdateThread			update								= null;
	/**
	 * Kept in a field so the positive and negative button handlers can dismiss the same dialog
	 * instance that was shown.
	 */
	AlertDialog clearCacheDialog = null;
	/**
	 * Empty until onCreate resolves the app's own cache directory; the click handlers and the size
	 * methods all read it from here.
	 */
	String CachePath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		// The header is set up again in onResume with the same argument.
		initHead(5);
		mTop_main_text.setText("个人中心");
		
		CachePath = StorageUtils.getOwnCacheDirectory(this, "/CachePath/").getPath();
		txtsize = (TextView)findViewById(R.id.txthuancun);
		xt = (ImageView)findViewById(R.id.img_xt);
		
		//我的农业咨询
		View refe = findViewById(R.id.l_refer);
		refe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyAskActivity.class);
				intent.putExtra("columnname", "我的农业咨询");
				startActivity(intent);
			}
		});
		
		//我的发布
		View issue = findViewById(R.id.l_issue);
		issue.setOnClickListener(new OnClickListener() {
			@Override	
			public void onClick(View v) {		
				Intent intent = new Intent(mContext, MyReleaseActivity.class);
				intent.putExtra("columnid", "15");
				intent.putExtra("columnname", "我的发布");
				intent.putExtra("typeid", "0113");
				startActivity(intent);
			}
		});
		
		//互动意见
		View opinion = findViewById(R.id.l_opinion);
		opinion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing flag reads as false, so the user counts as logged out until the login
				// screen writes "isLogin".
				boolean islogin = getSharedPreferences("ISLOGIN",MODE_PRIVATE).getBoolean("isLogin", false);
				if (islogin) {
					Intent intent = new Intent(mContext, NewsListActivity.class);
					intent.putExtra("columnid", "14");
					intent.putExtra("columnname", "互动意见");
					intent.putExtra("typeid", "0112");
					intent.putExtra("isMine", true);
					startActivity(intent);
				}else {
					// The custom layout is applied after show(), because an AlertDialog installs
					// its own content when first shown and would otherwise replace it.
					final AlertDialog dlg = new AlertDialog.Builder(PersonalActivity.this).create();
			        dlg.show();
			        Window window = dlg.getWindow();
			        window.setContentView(R.layout.my_dialog_layout);	
					TextView title = (TextView) window.findViewById(R.id.titleTextView);
					TextView desc = (TextView) window.findViewById(R.id.contentTextView);
					title.setText("提示");
					desc.setText("您还未登录，请您先登录");
					Button ok = (Button) window.findViewById(R.id.submitBtn);
					ok.setText(R.string.btn_OK);
					ok.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(PersonalActivity.this,
									NLoginActivity.class);
							
							// The prompt is cancelled before the login screen starts, so it is
							// gone when the user returns here.
							dlg.cancel();
							startActivity(intent);
						}
					});
					Button cancel = (Button) window.findViewById(R.id.cancleBtn);
					cancel.setText(R.string.btn_NO);
					cancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dlg.cancel();
						}
			        });
				}
			}
		});
		
		//推送
		View tuisong = findViewById(R.id.l_tuisong);
		SharedPreferences settings = this.getSharedPreferences("push",MODE_PRIVATE);
		// A missing key defaults to 1, which is treated as push switched on; only a stored 0 shows
		// the off icon.
		int xtPush = settings.getInt("xitong", 1);
		if (xtPush == 0) {
			xt.setImageResource(R.drawable.yx_guan);
		}else {
			xt.setImageResource(R.drawable.yx_kai);
		}
		
		tuisong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("push",MODE_PRIVATE);
				// The current value is read again on every tap, so the icon and the stored value
				// stay in step even if the preference changed elsewhere.
				int xtPush = settings.getInt("xitong", 1);
				if (xtPush == 0) {	
					xtPush = 1;
					xt.setImageResource(R.drawable.yx_kai);
					showToast("打开推送！");
				}else {
					xtPush = 0;
					xt.setImageResource(R.drawable.yx_guan);
					showToast("取消推送！");
				}
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("xitong", xtPush);
				// commit() writes synchronously, so the new value is on disk before the tap
				// handler returns.
				editor.commit();
			}
		});
		
		//缓存
		View huancun = findViewById(R.id.l_huancun);
		huancun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearCacheDialog = new AlertDialog.Builder(PersonalActivity.this)
						.setTitle("是否确定清除缓存！")
						.setMessage("您是否确定清除所有缓存！")
						.setPositiveButton(PersonalActivity.this.getResources().getString(R.string.yes),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										if (clearCacheDialog != null) {
											clearCacheDialog.dismiss();
										}
										FileUtility.delDir(CachePath, false);
										String fileS = FileUtility.getFileSizeMB(CachePath);
										if (fileS != null && !fileS.equals("0.0MB")) {
										}else {
											fileS = FileUtility.getFileSizeKB(CachePath);
										}
										// The label is reset to a fixed "0.0MB" text instead of
										// showing a size measured after the delete.
										txtsize.setText("0.0MB");
										showToast("缓存已清除！");
									}

								})
						.setNegativeButton(PersonalActivity.this.getResources().getString(R.string.no),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										if (clearCacheDialog != null) {
											clearCacheDialog.dismiss();
										}
									}

								}).create();
				// 显示对话框
				clearCacheDialog.show();	
			}
		});
		//意见反馈
		View fank = findViewById(R.id.l_fank);
		fank.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FeedbackActivity.class);
				intent.putExtra("columnname", "意见反馈");
				intent.putExtra("ParentID", "3");
				intent.putExtra("typeid", "0201");		
				startActivity(intent);
			}
		});
		
		//关于
		View about = findViewById(R.id.l_about);
		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AboutActivity.class);
				intent.putExtra("columnname", "关于");
				intent.putExtra("ParentID", "3");
				intent.putExtra("typeid", "0201");	
			
				startActivity(intent);
				
			}
		});
		long fileS =0;
		File f = new File(CachePath);
		try {
			fileS = getFileSize(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		double h =(double) fileS*1.0/1024/1024 ;
		int fls =(int)(h*100/100);
		if (fls == 0) {
			fls = (int)fileS;
		}
		// When the MB text is null or exactly "0.0MB", the KB text is shown instead, so a small
		// cache is not displayed as zero.
		String fileS1 = FileUtility.getFileSizeMB(CachePath);
		if (fileS1 != null && !fileS1.equals("0.0MB")) {
		}else {
			fileS1 = FileUtility.getFileSizeKB(CachePath);
		}
		txtsize.setText(fileS1);
	}
	@Override
	public void onClick(View v) {
	}	
	@Override
	protected void onResume() {
		super.onResume();
		initHead(5);
	}
	
	public long getFileSize(File f) throws Exception{
		long size = 0;
		File flist[] = FileUtility.getFilelist(CachePath);
		for(int i = 0; i < 1; i++){
			size = size + flist[i].length();
		}
		return size;
	}
	/**
	 * Picks the largest unit the size reaches and formats it with two decimals. For example, 1536
	 * is not below 1024 but is below 1048576, so it becomes 1536/1024 = "1.50K", and 1024 gives
	 * "1.00K".
	 */
	public String FormetFileSize(long fileS) {// 单位转换
		DecimalFormat df = new DecimalFormat("0.00");
		String fileSizeString = "0M";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	/**
	 * Returns the stream's available() count for an existing file. For a missing file it creates
	 * an empty file, prints a notice and returns 0; I/O errors are passed to the caller.
	 */
	public long getFileSizes(File f) throws Exception{
		long size = 0;
		if (f.exists()){
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		}
		else{
			f.createNewFile();
			System.out.println("文件不存在");
		}
		return size;
	}
 }
