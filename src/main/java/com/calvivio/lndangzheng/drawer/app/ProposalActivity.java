/*
 * Proposal form with a category spinner and the same three-picture grid as the report screen.
 * list_img holds maps whose "flag" marks a picture (path under "logo") or, when false, the add
 * tile kept at the end. Grid taps open a source dialog for the camera or gallery, or open
 * PreviewImageActivity for an existing picture. The results come back through onActivityResult,
 * which edits list_img and redraws the grid. The header's right button shows the popup.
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
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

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

public class ProposalActivity extends BaseActivity implements View.OnClickListener {

	private MyHeadView myHeadView;
	private Spinner spinner;
	private WriteReviewPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proposal);
		initHead();
		spinner = (Spinner) findViewById(R.id.feedback_kind);
		// Eight fixed category labels feed the spinner, which uses the platform's simple item and
		// dropdown layouts.
		List<String> list = new ArrayList<String>();
		list.add("市政建议");

		list.add("城管");

		list.add("交通");

		list.add("住建");

		list.add("社保");

		list.add("医保");

		list.add("民政");

		list.add("其他");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,

		android.R.layout.simple_spinner_item, list);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);
		init();
		// The popup is created after init here. Only onClick uses it, so the order does not matter
		// to the grid.
		menuWindow = new WriteReviewPopupWindow(this, this);
	}

	private String imagePath;

	private void init() {
		gv_addimg = (GridView) findViewById(R.id.gv_edit_addimg_feedback);
		// One add tile is the starting content, so the grid always has something to tap.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("flag", false);
		map.put("logo", "");
		list_img.add(map);

		addImgAdapter = new AddImgAdapter(list_img, this);
		gv_addimg.setAdapter(addImgAdapter);
		gv_addimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The entry's flag decides the branch: false opens the source dialog, true opens
				// the preview.
				boolean isImg = (Boolean) list_img.get(arg2).get("flag");
				if (!isImg) {
					final CharSequence[] items = { "本地图片", "拍照" };
					AlertDialog dlg = new AlertDialog.Builder(
							ProposalActivity.this)
							.setTitle("选择图片来源")
							.setItems(items,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int watch) {
											// Dialog index 1 is "拍照" (camera) and 0 is "本地图片"
											// (gallery), in the order of the items array.
											if (watch == 1) {
												File dir = new File(SDCARD
														+ "/tymx/pic/");

												if (!dir.exists()) {
													dir.mkdirs();
												}
												// The camera is told to write to this path. Storing
												// it in the field lets the Take_Photo result find
												// the file later, and the timestamp keeps file names
												// distinct.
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
					Intent intent = new Intent();
					intent.setClass(ProposalActivity.this, PreviewImageActivity.class);
					// The preview needs the index to report back which entry to remove.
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
		myHeadView.setTitle("我要提议");
		myHeadView.setLefImageResource(R.drawable.head_left);
		myHeadView.setRightImageResource(R.drawable.head_right);
		myHeadView.setBackgroundColor(getResources().getColor(R.color.bg_head));
		myHeadView.setMiddleTextColor(getResources().getColor(R.color.white));
		// Routes the header's right button to this activity's onClick.
		myHeadView.setRightOnClickListener(this);
	}

	/**
	 * 最大允许添加图片数为3
	 */
	public static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private GridView gv_addimg;
	private Images image[] = new Images[3];
	private AddImgAdapter addImgAdapter;
	private List<Map<String, Object>> list_img = new ArrayList<Map<String, Object>>();

	/**
	 * 获取本地资源选择的图片,拍照得到的图片
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: the content Uri is queried and the row's path is read.
		if (requestCode == Contant.RequestCode_Pick_Photo && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();
			Cursor cursor = getContentResolver().query(selectedImage,
					null, null, null, null);
			cursor.moveToFirst();
			// This local shadows the field, so a camera path waiting for request 101 is not
			// overwritten. The row's file-path column is taken as the file path.
			String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
			ImageUtility.getBitmapFromPath(imagePath, 70, 70);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("flag", true);
			map.put("logo", imagePath);
			// Size 3 means two pictures plus the tile, so the tile at index 2 is overwritten and
			// the grid is full. Smaller lists get the picture inserted before the tile: [A, tile]
			// becomes [A, B, tile].
			if (list_img.size() == 3) {
				list_img.set(2, map);
			} else {
				list_img.add(list_img.size() - 1, map);
			}
			addImgAdapter.notifyDataSetChanged();

		}

		// Camera result: uses the path saved in the field when the camera was launched, and places
		// it by the same rule.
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

		// Only the preview's delete sends flag false. A missing extra defaults to true and leaves
		// the list unchanged.
		if (requestCode == Contant.RequestCode && resultCode == Contant.ResultCode) {
			boolean flag = data.getBooleanExtra("flag", true);
			if (!flag) {
				int position = data.getIntExtra("position", 0);
				list_img.get(position).put("flag", false);
				// With one entry, that entry is the add tile, so it is reset rather than removed.
				if (list_img.size() == 1) {
					list_img.get(0).put("flag", false);
				} else {
					// Example: [A, B, C] minus position 0 gives [B, C], whose last entry is a
					// picture, so a tile is added to make [B, C, tile]. [A, tile] minus 0 gives
					// [tile], and no second tile is added.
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
		// The popup appears over the root view activity_propose at its top-left.
		menuWindow.showAtLocation((View) findViewById(R.id.activity_propose),
				Gravity.NO_GRAVITY, 0, 0);
	}
}
