/*
 * Shows one attached picture and lets the user delete it. A delete hands the picture's grid
 * position back to the activity that opened this one, then closes the screen.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Contant;

public class PreviewImageActivity extends BaseActivity {
	private ImageView imageView;
	private String logo;
 private  ImageButton btn_delete;
 private boolean flag;
 private int position;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_image);
		// These extras come from the grid screens: "logo" is the picture's file path and
		// "position" its index in their list.
		logo = getIntent().getStringExtra("logo");
		flag = getIntent().getBooleanExtra("flag", true);
		position =getIntent().getIntExtra("position", 0);
		imageView = (ImageView) findViewById(R.id.iv_preview_image);
		// loadData may return a drawable at once, which is set just below. A drawable delivered
		// later through the callback is set only when non-null.
		Drawable cacheDrawable =ImageLoader.getInstance().loadData(logo, new AsyncLoader.LoadDataCallback<Drawable>() {  
	        @Override  
	        public void dataLoaded(String key, Drawable imageDrawable) { 
	        	if(imageDrawable!=null)
	            imageView.setImageDrawable(imageDrawable);  
	        }
	    }, 500); 
		 if (cacheDrawable != null)   
			 imageView.setImageDrawable(cacheDrawable);
		 
		 btn_delete=(ImageButton) findViewById(R.id.btn_preview_image_delete);
		 btn_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result carries flag false and the position under Contant.ResultCode. That is
				// the pair the caller's onActivityResult checks before it removes the entry.
				Intent intent=new Intent();
				intent.putExtra("flag", false);
				intent.putExtra("position", position);
				intent.setClass(PreviewImageActivity.this, EditAcitivity.class);
				setResult(Contant.ResultCode,intent);
				finish();
			}
		});
	}
}
