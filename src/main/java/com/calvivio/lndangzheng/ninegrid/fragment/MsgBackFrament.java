/*
 * Shows a feedback form with a category grid, a picture grid, a text box and a location label. The
 * view is inflated and wired in init, then a background thread reads the category names from an
 * asset and posts them to the UI thread. Tapping a category marks it as the only selected one and
 * stores its id. Tapping the trailing placeholder opens a popup whose buttons, like the location
 * icon, come back to onClick, which starts the camera or gallery for a result.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.olive.tools.FileUtility;
import com.olive.tools.SDCardUtils;
import com.olive.tools.StringUtility;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.UIApplication;
import com.calvivio.lndangzheng.adapter.AddImgAdapter;
import com.calvivio.lndangzheng.adapter.CategoryAdapter;
import com.calvivio.lndangzheng.thread.PostFeedbackRunnable;
import com.calvivio.lndangzheng.ui.MyHeadView;
import com.calvivio.lndangzheng.ui.SelectPicPopupWindow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 反馈留言
public class MsgBackFrament extends BaseFragment implements View.OnClickListener {

	/**
	 * Backs CategoryAdapter: each map holds "id", "name" and a "flag" that marks the selected
	 * category. It is filled by typeRunnbale.
	 */
	private List<Map<String, Object>> list_category = new ArrayList<Map<String, Object>>();
	/**
	 * Backs AddImgAdapter: each map holds "flag" and "logo", and the first entry is the
	 * placeholder added in init.
	 */
	private List<Map<String, Object>> list_img = new ArrayList<Map<String, Object>>();

	private TextView tv_location;
	private ImageView iv_location;

	private GridView gv_category;
	private GridView gv_addimg;

	private CategoryAdapter categoryAdapter;
	private AddImgAdapter addImgAdapter;

	private SelectPicPopupWindow menuWindow;

	private EditText et_content;
	private String content;
	/**
	 * Id of the tapped category, for example "03", and null until a category is tapped.
	 */
	private String type;

	private int index = -1;

	private String localinfo = "";
	private double longitude;
	private double latitude;

	/**
	 * Resolved once when the class loads, and used as the root of the camera output folder.
	 */
	public final static String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Set just before the camera starts, so it names the file the camera was asked to write.
	 */
	private String imagePath;

	private MyHeadView headView;

	private PostFeedbackRunnable feedBackRunnable;

	protected ProgressDialog progressDialog;

	View myview;

	@Override
    public void onClick(View v) {
		// Serves the two popup buttons, since this fragment is the popup's listener, and the
		// location icon.
		switch (v.getId()) {
		case R.id.btn_alert_dialog_take_photo:
			menuWindow.dismiss();
			if (SDCardUtils.isSDCardEnable()) {
				File destDir = new File(SDCARD + "/tymx/pic/");
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				// The name is the current millisecond count plus ".jpg", so separate shots get
				// separate files.
				imagePath = SDCARD + "/tymx/pic/" + System.currentTimeMillis()
						+ ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(imagePath)));

				// The request code lets the result of this camera launch be told apart from the
				// gallery pick.
				startActivityForResult(intent, Contant.RequestCode_Take_Photo);
			} else {
				showToast("没有检测到SD卡");
			}
			break;
		case R.id.btn_alert_dialog_pick_photo:
			menuWindow.dismiss();
			// Intent.setData clears the type set on the line before, so the picker is chosen by
			// the external images URI.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, Contant.RequestCode_Pick_Photo);
			break;

		case R.id.iv_msgback_gps:
			showToast("定位中...");
			// Formats the two coordinate fields as "longitude,latitude"; fields that were never
			// set give "0.0,0.0".
			localinfo = longitude + "," + latitude;
			tv_location.setText(localinfo);

			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the returned view is added to the container by the framework.
		myview = inflater.inflate(R.layout.yx_activity_msgback, container, false);
		// init must run before the loader starts, because the loader's posted task uses myview and
		// categoryAdapter.
		init();

		// A Thread can be started only once, so each view runs typeRunnbale on a new thread.
		new Thread(typeRunnbale).start();

		return myview;

	}

	public void init() {

		tv_location = (TextView) myview.findViewById(R.id.tv_msgback_mylocation);
		iv_location = (ImageView) myview.findViewById(R.id.iv_msgback_gps);
		et_content = (EditText) myview.findViewById(R.id.et_msgback_content);

		iv_location.setOnClickListener(this);
		gv_category = (GridView) myview.findViewById(R.id.gv_feedback_category);
		gv_addimg = (GridView) myview.findViewById(R.id.gv_feedback_addimg);
		// The adapter gets this same list instance, so changes made in place show up after
		// notifyDataSetChanged.
		categoryAdapter = new CategoryAdapter(list_category, getActivity());

		// 末尾的"添加图片"占位项
		Map<String, Object> map = new HashMap<String, Object>();
		// A false flag marks the trailing "add picture" placeholder. Tapping an item opens the
		// picture menu only when its flag is false. A recreated view keeps the one already there.
		map.put("flag", false);
		map.put("logo", "");
		if (list_img.isEmpty()) {
			list_img.add(map);
		}
		addImgAdapter = new AddImgAdapter(list_img, getActivity());
		// Passing this fragment routes the popup's button clicks to onClick.
		menuWindow = new SelectPicPopupWindow(getActivity(), this);

		gv_addimg.setAdapter(addImgAdapter);

		gv_category.setAdapter(categoryAdapter);
		gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Tapping position 2 sets type to "03" and sets every flag to false except that
				// one, so one category at most is highlighted.
				type = list_category.get(position).get("id").toString();
				for (int i = 0; i < list_category.size(); i++) {
					if (i == position) {
						list_category.get(i).put("flag", true);
					} else {
						list_category.get(i).put("flag", false);
					}
				}
				categoryAdapter.notifyDataSetChanged();

			}
		});
		gv_addimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The flag is unboxed from Boolean, so every picture entry needs a "flag" value.
				boolean isImg = (Boolean) list_img.get(position).get("flag");

				if (isImg == false) {
					// Anchored to view_msgback in the host activity at offset 0,0.
					menuWindow.showAtLocation(
							(View) getActivity().findViewById(R.id.view_msgback),
							Gravity.NO_GRAVITY, 0, 0);
				}

			}
		});

	}

	// 从assets读取反馈类型列表
	private Thread typeRunnbale = new Thread() {
		@Override
		public void run() {

			try {
				// Reads feedbacktypes.json from assets as UTF-8 through the application context.
				String jsonStr = StringUtility.getString(FileUtility
						.getAssetsFileStream(
								UIApplication.getUIApplication().getApplicationContext(),
								"feedbacktypes.json"), "utf-8");

				// optString returns an empty string for a missing key, so an absent code gives a
				// blank name rather than an exception.
				JSONObject appType = new JSONObject(jsonStr);

				final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

				// The category list is fixed at eight codes, 01 to 07 and then 99, in that order,
				// all unselected, and the JSON supplies only their names.
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("id","01");
				map1.put("name",appType.optString("01"));
				map1.put("flag",	false);
				list.add(map1);
				
				Map<String, Object> map2 = new HashMap<String, Object>();
				map2.put("id","02");
				map2.put("name",appType.optString("02"));
				map2.put("flag",	false);
				list.add(map2);
				
				Map<String, Object> map3 = new HashMap<String, Object>();
				map3.put("id","03");
				map3.put("name",appType.optString("03"));
				map3.put("flag",	false);
				list.add(map3);
				
				Map<String, Object> map4 = new HashMap<String, Object>();
				map4.put("id","04");
				map4.put("name",appType.optString("04"));
				map4.put("flag",	false);
				list.add(map4);
				
				Map<String, Object> map5 = new HashMap<String, Object>();
				map5.put("id","05");
				map5.put("name",appType.optString("05"));
				map5.put("flag",	false);
				list.add(map5);
				
				Map<String, Object> map6 = new HashMap<String, Object>();
				map6.put("id","06");
				map6.put("name",appType.optString("06"));
				map6.put("flag",	false);
				list.add(map6);
				
				Map<String, Object> map7 = new HashMap<String, Object>();
				map7.put("id","07");
				map7.put("name",appType.optString("07"));
				map7.put("flag",	false);
				list.add(map7);
				
				Map<String, Object> map8 = new HashMap<String, Object>();
				map8.put("id","99");
				map8.put("name",appType.optString("99"));
				map8.put("flag",	false);
				list.add(map8);
				
				// Replaced in place, on the UI thread, so the adapter, which holds this same list,
				// sees the new entries.
				myview.post(new Runnable() {
					@Override
					public void run() {
						list_category.clear();
						list_category.addAll(list);
						categoryAdapter.notifyDataSetChanged();
					}
				});

			} catch (UnsupportedEncodingException e2) {
				// On an encoding or JSON error the stack trace is printed and list_category keeps
				// its current contents.
				e2.printStackTrace();
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
		}
	};

}
