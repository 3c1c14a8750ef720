/*
 * Lets the user attach up to three pictures, taken with the camera or picked from the gallery, in
 * a grid, and shows a popup from the header's right button. list_img backs the grid: each entry is
 * a map whose "flag" is true for a picture, with its file path under "logo", and false for the
 * trailing add tile. Tapping the add tile asks for a source and starts the camera or the picker,
 * and tapping a picture opens PreviewImageActivity. onActivityResult then inserts the new picture
 * or removes a deleted one, and has addImgAdapter redraw.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.olive.tools.ImageUtility;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.adapter.AddImgAdapter;
import com.calvivio.lndangzheng.entity.Images;
import com.calvivio.lndangzheng.ui.MyHeadView;
import com.calvivio.lndangzheng.ui.WriteReviewPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoPutActivity extends BaseActivity implements View.OnClickListener {
	private MyHeadView myHeadView;
	private WriteReviewPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoput);
		initHead();
		// Built once here and only shown later by onClick.
		menuWindow = new WriteReviewPopupWindow(this, this);
		init();
	}

	private String imagePath;
	private GridView gv_addimg1;
	private AddImgAdapter addImgAdapter;

	private void init() {
		gv_addimg1 = (GridView) findViewById(R.id.gv_edit_addimg_photoput);
		// The grid starts with a single add tile, so list_img is never empty when the adapter
		// first reads it.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("flag", false);
		map.put("logo", "");
		list_img.add(map);

		addImgAdapter = new AddImgAdapter(list_img, this);
		gv_addimg1.setAdapter(addImgAdapter);
		gv_addimg1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				boolean isImg = (Boolean) list_img.get(arg2).get("flag");
				if (!isImg) {
					final CharSequence[] items = { "本地图片", "拍照" };
					AlertDialog dlg = new AlertDialog.Builder(
							PhotoPutActivity.this)
							.setTitle("选择图片来源")
							.setItems(items,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int watch) {
											// The index follows the items array: 1 is the camera
											// and 0 the local gallery.
											if (watch == 1) {
												File dir = new File(SDCARD
														+ "/tymx/pic/");

												if (!dir.exists()) {
													dir.mkdirs();
												}
												// The path is kept in the imagePath field because
												// onActivityResult gets only the request code back,
												// so the Take_Photo branch reads the path from here.
												// The millisecond timestamp gives each shot its own
												// file name under /tymx/pic/.
												imagePath = SDCARD
														+ "/tymx/pic/"
														+ System
																.currentTimeMillis()
														+ ".jpg";
												Intent intent = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												intent.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(new File(
																imagePath)));
												startActivityForResult(intent,
														Contant.RequestCode_Take_Photo);
											} else if (watch == 0) {

												Intent getImage = new Intent(
														Intent.ACTION_PICK);
												getImage.setType("image/*");
												getImage
														.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
												startActivityForResult(
														getImage, Contant.RequestCode_Pick_Photo);
											}
										}
									}).create();
					dlg.show();
				} else {
					// The position goes along so the preview can hand it back if the user deletes
					// the picture.
					Intent intent = new Intent();
					intent.setClass(PhotoPutActivity.this, PreviewImageActivity.class);
					intent.putExtra("position", arg2);
					intent.putExtra("logo", list_img.get(arg2).get("logo").toString());
					intent.putExtra("flag", (Boolean)list_img.get(arg2).get("flag"));
					startActivityForResult(intent, Contant.RequestCode);
				}

			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initHead() {
		myHeadView = (MyHeadView) findViewById(R.id.my_head_view);
		myHeadView.setTitle("我要爆料");
		myHeadView.setLefImageResource(R.drawable.head_left);
		myHeadView.setRightImageResource(R.drawable.head_right);
		myHeadView.setBackgroundColor(getResources().getColor(R.color.bg_head));
		myHeadView.setMiddleTextColor(getResources().getColor(R.color.white));
		myHeadView.setRightOnClickListener(this);
	}

	/**
	 * 最大允许添加图片数为3
	 */
	public static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private Images image[] = new Images[3];
	private List<Map<String, Object>> list_img = new ArrayList<Map<String, Object>>();

	/**
	 * 获取本地资源选择的图片,拍照得到的图片
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery pick: the returned content Uri is looked up in the media store to get a file
		// path.
		if (requestCode == Contant.RequestCode_Pick_Photo && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();
			Cursor cursor = getContentResolver().query(selectedImage,
					null, null, null, null);
			cursor.moveToFirst();
			// This local shadows the imagePath field, so a pending camera path is left as it is.
			// The row's file-path column is used as the file path.
			String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
			System.out.println("asdadasdsasdasda" + imagePath);
			ImageUtility.getBitmapFromPath(imagePath, 70, 70);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("flag", true);
			map.put("logo", imagePath);
			// With three entries the last is still the add tile, so it is replaced and the grid
			// fills up with no tile left. Otherwise the picture goes just before the tile.
			// Example: [tile] becomes [A, tile], then [A, B, tile], then [A, B, C].
			if (list_img.size() == 3) {
				list_img.set(2, map);
			} else {
				list_img.add(list_img.size() - 1, map);
			}
			addImgAdapter.notifyDataSetChanged();

		}

		// Camera shot: the path was stored in the field before the camera started, and placement
		// follows the same rule as the gallery branch.
		if (requestCode == Contant.RequestCode_Take_Photo && resultCode == RESULT_OK) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("flag", true);
			map.put("logo", imagePath);
			if (list_img.size() == 3) {
				list_img.set(2, map);

			} else {
				list_img.add(list_img.size() - 1, map);
			}
			addImgAdapter.notifyDataSetChanged();
		}

		// Preview result: only a delete sends flag false. The default of true means a result
		// without the extra just redraws.
		if (requestCode == Contant.RequestCode && resultCode == Contant.ResultCode) {
			boolean flag = data.getBooleanExtra("flag", true);
			if (!flag) {
				int position = data.getIntExtra("position", 0);
				list_img.get(position).put("flag", false);
				// A single entry is the add tile itself, so it stays as a tile instead of being
				// removed.
				if (list_img.size() == 1) {
					list_img.get(0).put("flag", false);
				} else {
					// Removing shifts later entries down. Example: [A, B, C] minus position 1
					// gives [A, C], and its last entry is a picture, so a tile is appended. From
					// [A, tile], removing 0 leaves [tile] and nothing is added.
					list_img.remove(position);
					// A full grid had no placeholder left, so one is put back at the end.
					if ((Boolean) list_img.get(list_img.size() - 1).get("flag")) {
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

	@Override
	public void onClick(View arg0) {
		// Shows the popup over the layout's root view, at its top-left corner with no offset.
		menuWindow.showAtLocation((View) findViewById(R.id.photoput),
				Gravity.NO_GRAVITY, 0, 0);
	}
}
