/*
 * Lets the user attach photos through a GridView whose list_img entries are maps with a "flag"
 * (true when the cell holds an image) and a "logo" (the file path). A cell whose flag is false
 * acts as the add button: tapping it offers gallery or camera, and onActivityResult inserts the
 * returned path before that button. Tapping an image cell opens PreviewImageActivity, whose result
 * can clear the flag and remove the entry. Each change to list_img is followed by
 * notifyDataSetChanged so AddImgAdapter redraws.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.olive.tools.ImageUtility;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.adapter.AddImgAdapter;
import com.calvivio.lndangzheng.entity.Images;
import com.calvivio.lndangzheng.ui.MyHeadView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditAcitivity extends BaseActivity 
{
	private GridView gv_addimg;
	private AddImgAdapter addImgAdapter;
	private List<Map<String, Object>> list_img = new ArrayList<Map<String,Object>>();
	private Images[] image = new Images[4];
	private MyHeadView myHeadView;
	public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Set just before the camera intent is launched and read back in the camera branch of
	 * onActivityResult, which takes the path from this field rather than from the returned Intent.
	 */
	private String imagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		initHead();//初始化头部
		init();
	}
	private void init()
	{
		gv_addimg = (GridView) findViewById(R.id.gv_edit_addimg);
		// The grid starts with a single add-button entry whose flag is false and whose logo is
		// empty.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("flag", false);
		map.put("logo", "");
		list_img.add(map);
		addImgAdapter = new AddImgAdapter(list_img, this);
		gv_addimg.setAdapter(this.addImgAdapter);
		gv_addimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) 
			{
				// The flag decides the cell's role: false opens the source picker, true opens the
				// preview.
				Boolean isImg = (Boolean) list_img.get(position).get("flag");
				if(!isImg)
				{
					final CharSequence[] items = { "本地图片", "拍照" };
					AlertDialog dlg = new AlertDialog.Builder(EditAcitivity.this).setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// which is the index into items: 0 picks from the gallery, 1 takes a
							// photo.
							if(which == 1)
							{
								File file = new File(SDCARD+"/tymx/pic/");                        
								if(!file.exists()) // 如果文件夹不存在
									file.mkdirs(); // 创建文件夹
								// A millisecond timestamp names each capture, so successive photos
								// get different files.
								imagePath = SDCARD+"/tymx/pic/"+System.currentTimeMillis()+".jpg";
								Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
								startActivityForResult(intent,Contant.RequestCode_Take_Photo);
							}
							else if(which==0) 
							{
								Intent getImage = new Intent(Intent.ACTION_PICK);
								getImage.setType("image/*");
								getImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(getImage, Contant.RequestCode_Pick_Photo); 
							}
						}
					}).create();
						dlg.show();
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(EditAcitivity.this, PreviewImageActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("logo", list_img.get(position).get("logo").toString());
					intent.putExtra("flag", (Boolean) list_img.get(position).get("flag"));
					startActivityForResult(intent, Contant.RequestCode);
				}
			}
		});
	}
	private void initHead() 
	{
		myHeadView = (MyHeadView) findViewById(R.id.my_head_view);
		myHeadView.setBackgroundColor(getResources().getColor(R.color.bg_head));
		myHeadView.setTitle("编辑");
		myHeadView.setMiddleTextColor(getResources().getColor(R.color.white));
		myHeadView.setLefImageResource(R.drawable.head_left);
		myHeadView.setRightVisibility(View.VISIBLE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 点击添加图片时，弹出按钮返回值
		
		if (requestCode == Contant.RequestCode_Pick_Photo && resultCode == RESULT_OK)
		{
			Uri selectedImage = data.getData();
			ContentResolver cr = this.getContentResolver();
			Cursor cursor = cr.query(selectedImage, null, null, null, null);
			cursor.moveToFirst();
			// The MediaStore DATA column gives the picked image's file path, kept in a local
			// variable, not the imagePath field, and stored as logo.
			String imagePath =cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 图片文件路径
			cursor.close();
			ImageUtility.getBitmapFromPath(imagePath, 70, 70);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("flag", true);
			map.put("logo", imagePath);
			// At three entries, slot 2 is overwritten instead of growing the list, so three images
			// fill the grid and no add button remains. Otherwise the image goes just before the
			// last entry: [add] becomes [img, add], and [img, add] becomes [img, img, add].
			if(list_img.size() == 3)
			{
				list_img.set(2, map);
			}
			else
			{
				list_img.add(list_img.size()-1, map);//条目一个个添加，没有图片时，添加按钮在gd的最后一个
			}
			addImgAdapter.notifyDataSetChanged();
		}
		
		// Same insertion as the gallery branch, using the path saved in the imagePath field when
		// the camera was launched.
		if (requestCode == Contant.RequestCode_Take_Photo && resultCode == RESULT_OK) 
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("flag", true);
			map.put("logo", imagePath);
			if(list_img.size() == 3)
			{
				list_img.set(2, map);
				
			}
			else
			{
				list_img.add(list_img.size()-1, map);//条目一个个添加，没有图片时，添加按钮在gd的最后一个
				
			}
			addImgAdapter.notifyDataSetChanged();
		}
		//图片预览界面的返回
		if(requestCode == Contant.RequestCode && resultCode== Contant.ResultCode)
		{
			// A missing flag extra defaults to true, which leaves the list untouched.
			boolean flag = data.getBooleanExtra("flag", true);
			if(!flag)
			{
				int position = data.getIntExtra("position", 0);
				list_img.get(position).put("flag", false);
				// With one entry left, that entry is kept as the add button rather than removed.
				if(list_img.size() == 1)
				{
					list_img.get(0).put("flag", false);
				}
				else
				{
					list_img.remove(position);
					// If the last entry is now an image, the grid was full with no add button, so
					// one is appended. For example, [a, b, c] minus b gives [a, c], then [a, c,
					// add].
					if((Boolean) list_img.get(list_img.size()-1).get("flag"))//满三张时没有添加按钮，删除后补回
					{
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("flag", false);
						map.put("logo", "");
						list_img.add(map);
					}
				}
			}
			addImgAdapter.notifyDataSetChanged();
		}
	}
}
