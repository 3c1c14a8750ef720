/*
 * Builds and sends a feedback entry made of a category, typed text and up to three images. On
 * create, a background TypeRunnable loads the categories, and its result comes back through
 * handler to fill list_category. The user then selects one category, types the content, and adds
 * images through the popup (camera or gallery) or opens a preview that can remove one. submit()
 * encodes the selected images and hands everything to a PostFeedbackRunnable, whose outcome
 * arrives through handler_post. Both handlers dismiss the shared progressDialog field, so the
 * dialog shown last is the one closed.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.olive.tools.ImageUtility;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.entity.FormFile;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.adapter.AddImgAdapter;
import com.calvivio.lndangzheng.adapter.CategoryAdapter;
import com.calvivio.lndangzheng.drawer.app.PreviewImageActivity;
import com.calvivio.lndangzheng.thread.PostFeedbackRunnable;
import com.calvivio.lndangzheng.thread.TypeRunnable;
import com.calvivio.lndangzheng.ui.SelectPicPopupWindow;
import com.calvivio.lndangzheng.utils.DZSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 消息反馈
 */
public class MsgBackActivity extends UINineBaseActivity implements OnClickListener{
	protected ProgressDialog progressDialog;
	/**
	 * Absolute path of external storage, read once when the class loads; the camera output folder
	 * is built under it.
	 */
	public static final String SDCARD = Environment.getExternalStorageDirectory()
	.getAbsolutePath();
	
	private GridView gv_category,gv_addimg;
	private TextView tv_location;
	private ImageView iv_location;
	private Button btn_submit;
	private SelectPicPopupWindow menuWindow;
	private EditText et_content;
	
	private String content;//反馈内容
	private String type;//反馈类别
	private double longitude;//经度
	private double latitude;//纬度
	
	/**
	 * Target file for the camera. It is set in onClick just before the camera starts and read back
	 * in onActivityResult, because the camera writes to this path and returns no file name.
	 */
	private String imagePath;

	private CategoryAdapter categoryAdapter;
	private AddImgAdapter addImgAdapter;
	private PostFeedbackRunnable feedBackRunnable;

	
	/**
	 * 问题类别
	 */
	private List<Map<String, Object>> list_category = new ArrayList<Map<String, Object>>();
	/**
	 * 反馈图片
	 */
	private List<Map<String, Object>> list_img = new ArrayList<Map<String, Object>>();
	
	//传id类别
	private TypeRunnable runnable;
	private int index = -1;
	
	private String localinfo = "";
	
	private List<FormFile> list_formfile = new ArrayList<FormFile>();
	// 初始化反馈消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// msg.obj is a list of category maps. Each map gets flag false so none appears
				// selected, and the list is then copied into list_category in place, which keeps
				// the adapter's reference valid.
				List<Map<String,Object>> list = (List<Map<String, Object>>) msg.obj;
				for(Map<String,Object> map:list){
					map.put("flag", false);
				}
				list_category.clear();
				list_category.addAll(list);
				categoryAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	// 提交反馈消息

	private Handler handler_post =  new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null
					&& progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// what 0 means the post went through: the worker's text is shown and the screen
				// closes. -1 shows the text and keeps the input for another try.
				showToast(msg.obj.toString());
				finish();
				break;
			case -1:
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}};
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.yx_activity_msgback);
			init();
			
			// runnable is only assigned below, so on a fresh create this is null; the guard stops
			// an earlier loader if one exists.
			if (runnable != null) {
				runnable.stop();
			}
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
			// The custom layout is set after show() because the dialog builds its default layout
			// when first shown, which would replace a layout set earlier.
			progressDialog.setContentView(R.layout.loadingbar_p);
			runnable = new TypeRunnable(handler);
			new Thread(runnable).start();
		}
		
		/***
		 * 初始化控件
		 */
		public void init(){
			
			initHead(2);
			tv_location =  (TextView) findViewById(R.id.tv_msgback_mylocation);
			iv_location =  (ImageView) findViewById(R.id.iv_msgback_gps);
			et_content =  (EditText) findViewById(R.id.et_msgback_content);
			
			btn_submit = (Button) findViewById(R.id.btn_feedback_submit);
			
			iv_location.setOnClickListener(this);
			btn_submit.setOnClickListener(this);
			
			gv_category = (GridView) findViewById(R.id.gv_feedback_category);
			gv_addimg = (GridView) findViewById(R.id.gv_feedback_addimg);
			
			categoryAdapter = new CategoryAdapter(list_category, this);
			
			
			// The list starts with one placeholder entry (flag false, empty logo) that shows as
			// the add cell. Every image entry has flag true and a file path in logo.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("flag", false);
			map.put("logo", "");
			list_img.add(map);
			
			addImgAdapter = new AddImgAdapter(list_img,this);
			gv_addimg.setAdapter(addImgAdapter);
			gv_category.setAdapter(categoryAdapter);
			
			menuWindow = new SelectPicPopupWindow(this,this);
			
			gv_category.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Stores the category's "ID" as the type to submit and sets flag true only on
					// the tapped entry, giving single selection.
					type = list_category.get(position).get("ID").toString();
					for(int i=0;i<list_category.size();i++){
						if(i==position){
							list_category.get(i).put("flag", true);
						}else{
							list_category.get(i).put("flag", false);
						}
					}
					categoryAdapter.notifyDataSetChanged();
				}
			});
			
			gv_addimg.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// flag false is the add cell, which opens the photo popup anchored to
					// view_msgback. flag true is an image, which opens the preview.
					boolean isImg = (Boolean) list_img.get(position).get("flag");
					if(!isImg){
						menuWindow.showAtLocation((View) findViewById(R.id.view_msgback), Gravity.NO_GRAVITY, 0, 0);
					}else{
						/**
						 * 前往图片预览
						 */
						Intent intent=new Intent();
						intent.setClass(MsgBackActivity.this, PreviewImageActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("logo", list_img.get(position).get("logo").toString());
						intent.putExtra("flag",(Boolean)list_img.get(position).get("flag"));
						// The preview's answer returns under Contant.RequestCode and is handled by
						// the third branch of onActivityResult.
						startActivityForResult(intent, Contant.RequestCode);
					}
				}
			});
			
		}

		/***
		 * 提交留言
		 */
		public void submit(){
			
			content = et_content.getText().toString();
			// A category is checked first, then content. Content is compared only with the empty
			// string, so text made of spaces passes.
			if(type == null || "".equals(type)){
				showToast("请选择反馈类别");
			}
			else if("".equals(content)){
				showToast("请填写反馈内容");
			}else{
				progressDialog = new ProgressDialog(this);
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
				progressDialog.show();
				progressDialog.setContentView(R.layout.loadingbar_p);
				list_formfile.clear();
				if(list_img.size()>0) {
					for(int i=0;i<list_img.size();i++){
						boolean flag = (Boolean) list_img.get(i).get("flag");
						String  logo = list_img.get(i).get("logo").toString();
						if(flag){
							Bitmap bitmap = ImageUtility.getBitmapFromPath(logo, 550,550);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
							byte[] image = baos.toByteArray();
							FormFile formFile = new FormFile(logo,image,"image/*",null);
							list_formfile.add(formFile);
							// The bitmap is recycled once its bytes are in the array, which frees
							// its pixels before the next image is decoded.
							bitmap.recycle();
						}
					}

				}
				
				// Copies the list into the array the runnable takes; with no images the array has
				// length zero.
				FormFile[] array = new FormFile[list_formfile.size()];
				for(int i=0;i<list_formfile.size();i++){
					array[i]=list_formfile.get(i);
				}
				
				// A post still running from an earlier tap is stopped before the new one starts.
				if(feedBackRunnable!=null){
					feedBackRunnable.stop();
				}
				feedBackRunnable = new PostFeedbackRunnable(handler_post, Contant.IMEI,type, content, DZSettings.getInstance().AREA_CODE,array);
				new Thread(feedBackRunnable).start();
			}
			
		}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
		Map<String, Object> map;
      if (requestCode == Contant.RequestCode_Pick_Photo && resultCode == RESULT_OK) 
      {
    	  // The gallery returns a content URI. The file path is read from the DATA column of its
    	  // first row and stored as the image's logo.
    	  Uri uri = data.getData();
    	  Cursor cursor = getContentResolver().query(uri, null, null, null, null);
    	  cursor.moveToFirst();
    	  String paths = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    	  
    	  ImageUtility.getBitmapFromPath(paths, 140, 140);
    	  map = new HashMap<String, Object>();
    	  map.put("flag", true);
    	  map.put("logo", paths);
    	  // Three entries means two images plus the add cell, so the new image takes the add
    	  // cell's slot at index 2 and the grid is full. Otherwise it goes just before the add
    	  // cell: [add] becomes [image, add].
    	  if(list_img.size()==3){
    		  list_img.set(2, map);     		  
    	  }else{
    		  list_img.add(list_img.size()-1, map);
    	  }
    	  addImgAdapter.notifyDataSetChanged();
      }
      if ( requestCode == Contant.RequestCode_Take_Photo && resultCode == RESULT_OK)
    	  {
 		  // The camera returns no path, so the one chosen in onClick before the launch is used.
 		  map = new HashMap<String, Object>();
	   	  map.put("flag", true);
	   	  map.put("logo", imagePath);
          if(list_img.size()==3){
        	  list_img.set(2, map);     		  
          }else{
        	  list_img.add(list_img.size()-1, map);
          }
          addImgAdapter.notifyDataSetChanged();
    	  }
      if(requestCode == Contant.RequestCode && resultCode == Contant.ResultCode){
    	  boolean flag = data.getBooleanExtra("flag", true);
    	  if(!flag){
    		// A false flag from the preview removes the entry at the returned position.
    		int position = data.getIntExtra("position", 0);
    		list_img.get(position).put("flag", false);
    		// With a single entry left, its flag is reset instead of removing it, so the grid
    		// never becomes empty. A full grid of three images gets its add cell back.
    		if(list_img.size()==1){
    			list_img.get(0).put("flag", false);
    		}else{
    			list_img.remove(position);
    			// Example: [image, image, image] with position 1 becomes [image, image]. Its last
    			// entry is an image, so an add cell is appended, giving [image, image, add].
    			if((Boolean) list_img.get(list_img.size()-1).get("flag")){
    				map = new HashMap<String, Object>();
    				map.put("flag", false);
    				map.put("logo", "");
    				list_img.add(map);
    			}
    		}
    	  }
    	  addImgAdapter.notifyDataSetChanged();
      }
      }
	 
	 
	 @Override
	 public void onClick(View v) {
		 
		 switch (v.getId()) {
		 case R.id.btn_alert_dialog_take_photo:
		 {
			// 拍照
			menuWindow.dismiss();
			// Photos go into tymx/pic under external storage, and the folder is created on first
			// use. Each file is named with the current time in milliseconds plus .jpg.
			File file = new File(SDCARD + "/tymx/pic/");
			if (!file.exists()) {
				file.mkdirs();
			}

			imagePath = SDCARD + "/tymx/pic/"
					+ System.currentTimeMillis() + ".jpg";
			 Intent intent_pick = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
               // EXTRA_OUTPUT makes the camera write the full picture to that file.
               intent_pick.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                .fromFile(new File(imagePath)));
                startActivityForResult(intent_pick, Contant.RequestCode_Take_Photo);
		 }
			
			break;
		case R.id.btn_alert_dialog_pick_photo:
			 // 图册
            menuWindow.dismiss();
            // Opens the gallery; the chosen image comes back under RequestCode_Pick_Photo.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, Contant.RequestCode_Pick_Photo);
			
			break;
		case R.id.iv_msgback_gps:
			showToast("定位中...");
			CommonHelper.getLocation(MsgBackActivity.this);
			break;
		case R.id.btn_feedback_submit:
			submit();
			break;
		default:
			break;
		}
	 }
	 
}
