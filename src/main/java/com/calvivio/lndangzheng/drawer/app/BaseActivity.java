/*
 * Shared base for the screens in this package, giving them header setup, a progress dialog, toasts
 * and a zoom transition on close. Subclasses call initHeadView or initHeadView2 after
 * setContentView, because both look up header views in the current layout. initHeadView2 also
 * wires the back button.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Splash;
import com.calvivio.lndangzheng.UIBaseActivity;
import com.calvivio.lndangzheng.ui.MyHeadView;

public class BaseActivity extends UIBaseActivity{
	public MyHeadView myHeadView;
	protected ProgressDialog progress;
	/**
	 * Read once, when the class loads.
	 */
	public static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public TextView textView;
	public ImageView backBtn;
	public ImageView rightBtn;
	public int page_count=1;
	public void initHeadView(String title) {
		myHeadView=(MyHeadView)findViewById(R.id.my_head_view); 
		myHeadView.setTitle(title);
	}

	protected void showDialog() {
		progress = new ProgressDialog(BaseActivity.this, R.style.dialog);
		progress.show();
		progress.setIndeterminate(false);
		// Set after show(), because ProgressDialog builds its own layout when first shown and
		// would replace any content set earlier.
		progress.setContentView(R.layout.progressbar_layout);
	}
	public void initHeadView2(String title) {
		textView=(TextView)findViewById(R.id.tv_head_title);
		textView.setText(title);
		backBtn=(ImageView)findViewById(R.id.iv_head_left);
		backBtn.setImageResource(R.drawable.ic_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) { 
                // When the isDie flag is set, the splash screen is started before this screen
                // closes.
                boolean b = getSharedPreferences("isDie", MODE_PRIVATE).getBoolean("isDie", false);
                if(b) {
                    Intent i = new Intent(BaseActivity.this, Splash.class);
                    startActivity(i);
                }
                
            	// finish() already applies the zoom transition, and the next line applies it
            	// again.
            	finish();
            	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
		rightBtn=(ImageView)findViewById(R.id.iv_head_right);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	public void showToastShort(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
