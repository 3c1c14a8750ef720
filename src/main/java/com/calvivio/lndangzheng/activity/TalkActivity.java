/*
 * Shows one expert-consultation conversation and lets the user add text, photo and voice messages
 * to it. Each message is a row in the consult content provider. A CursorLoader, filtered on
 * consultid, feeds those rows to TalkAdapter. A send inserts a row with sendstatus 0 and then
 * starts ConsultService with CMD_SEND and the new row's uri; tapping a failed row sets it back to
 * 0 and sends it again. personId and consultId come from an existing row passed in the intent, or
 * initPerson creates them before the first send. Photos are scaled and saved as JPEG, and
 * recordings are AMR files limited to 60 seconds by MyTimer.
 */
package com.calvivio.lndangzheng.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.olive.commonframework.view.adapter.ECFSimpleAdapter;
import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.CommonUtility;
import com.olive.tools.FileUtility;
import com.olive.tools.ImageUtility;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.MyLog;
import com.olive.tools.android.StorageUtils;
import com.olive.widget.dialog.LDialog;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.contant.DangZhengContant;
import com.calvivio.lndangzheng.contant.infor;
import com.calvivio.lndangzheng.dao.PersonContentProvider;
import com.calvivio.lndangzheng.ninegrid.app.UINineBaseActivity;
import com.calvivio.lndangzheng.service.ConsultService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkActivity extends UINineBaseActivity
{
	/**
	 * personId, consultId and departmentName identify the conversation. loadData or initPerson
	 * fills them, and every row inserted by addContent and the loader's consultid filter read
	 * them.
	 */
	String personId = null;
	String personname = null;
	String consultId = null;
	String departmentName = null;
	/**
	 * Picture source chosen in the picture dialog (grid position + 1): 1 is the camera and 2 is
	 * the gallery. The same value is stored as the row's restype for the picture.
	 */
	int selectPicType = 1;
	Button imageSendBtn;// 发送
	LinearLayout layoutBottom;// 底部布局
	ImageView imageSendPic; // 发图片
	ImageView imageSendVoice;// 发语音
	LDialog dialogVoice;// 声音发送文件
	LDialog dialogPic;// 图片发送文件
	TextView textViewTip;// 声音录制文件
	ImageView imageViewRecord;// 声音录制文件
	ImageView imageViewCancel;// 声音录制文件中的关闭
	ImageView imageViewComplete;// 声音录制文件中的开始录音
	TextView textContent;// 内容输入框
	ListView listView;// 咨询信息展示的listview
	TextView textViewPlayVoiceTip;// 播放音频提示
	ImageView imageViewPlayVoiceComplete;// 播放音频关闭
	ImageView btnClose;
	// 列表
	TalkAdapter talkAdapter;

	/**
	 * carid is written only by PersonAdapter and travels with every CMD_SEND from addContent.
	 * txtname is appended to the first text message of a new conversation.
	 */
	String carid = "";// 所选人员ID
	String txtname = "";// 咨询输入的姓名
	String currentPersonDesc = "";// 当前的内容
	/**
	 * Camera output folder on external storage; doTakePhoto creates it before each capture.
	 */
	private final static File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private File mCurrentPhotoFile;

	/**
	 * Request codes that onActivityResult switches on; PHOTO_PICKED_WITH_DATA is used only by the
	 * crop request.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * restype values stored per row. Pictures are stored with selectPicType (1 or 2) and voice
	 * with 7. TalkAdapter draws 0 as text, 1 to 6 as an image and 7 as a voice label.
	 */
	static int RESTYPE_CONTENT = 0;// 文本信息
	static int RESTYPE_PHOTO = 1;// 拍摄相机
	static int RESTYPE_VOICE = 2;// 录音信息
	private static final int REQUEST_PHOTO = 3024;
	private final static String TAG = "test";
	/**
	 * isFirst and talkCount together decide the isfirst flag. Only the first send of this activity
	 * instance can be flagged, and only if the loader had found no rows for the consult yet.
	 */
	private boolean isFirst = true;// 在手机上是否进行第一次聊天
	private int talkCount = 0;// 聊天统计
	/**
	 * Gives the crop output size in getCropImageIntent.
	 */
	Rect rect;

	Bitmap mPostBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Only views, dialogs and listeners are built here. Loading the conversation waits for
		// onResume, so listView and talkAdapter must already exist when it runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talking);
		initHead(2);
		
		// Shared path that saveBitmap and the record button use as a prefix for the names of saved
		// photos and recordings, joined by plain string concatenation.
		DangZhengContant.PostFilePath = StorageUtils
				.getOwnCacheDirectory(mContext, "/Cache")
				.getAbsolutePath();
		// 标题
		mTop_main_text.setText("专家咨询");

		picTypesString = getResources().getStringArray(R.array.jazzy_effects);
		// 创建图片选择对话框
		dialogPic = createPicDialog();

		// 创建录音选择对话框
		dialogVoice = createVoiceDialog();

		// 列表底部的布局
		layoutBottom = (LinearLayout) findViewById(R.id.talkactivity_ll_bottom);

		// 声明列表，flags 2 为注册内容观察者
		talkAdapter = new TalkAdapter(mContext,
				R.layout.talking_listitem, null, new String[] {}, new int[] {},
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, infor.sdFolderPath);

		// talkAdapter starts without a cursor; the loader fills it through swapCursor.
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter refresh when its rows change, so
		// sendstatus updates show without a reload.
		listView = (ListView) findViewById(android.R.id.list);

		// 点击重发
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// position indexes the cursor. A tap on the footer (position equal to the row
				// count) fails the bounds check and does nothing.
				Cursor cursor = talkAdapter.getCursor();

				if (cursor == null || cursor.getCount() <= position)
				{
					return;
				}

				cursor.moveToPosition(position);

				int sendStatus = cursor.getInt(cursor
						.getColumnIndex("sendstatus"));

				cursor.getInt(cursor.getColumnIndex("restype"));

				cursor.getString(cursor.getColumnIndex("content"));

				// Only failed rows (-1) are resent. The row is first set back to 0 so its spinner
				// shows again, then ConsultService gets CMD_SEND with a uri built from the list
				// id, which is the row _id.
				if (sendStatus == -1)
				{
					Uri dataUri = Uri.withAppendedPath(
							PersonContentProvider.CONSULT_CONTENT_URI,
							String.valueOf(id));

					ContentValues values = new ContentValues();
					values.put("sendstatus", 0);			
				
					getContentResolver().update(dataUri, values, null, null);
					
					Intent intent = new Intent(mContext, ConsultService.class);
					intent.putExtra("cmd", ConsultService.CMD_SEND);
					intent.putExtra("dataUri", dataUri);
					startService(intent);

				}
			}
		});

		// 发图片
		imageSendPic = (ImageView) findViewById(R.id.talkactivity_image_selectpic);
		imageSendPic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Every send path calls initPerson first, so personId and consultId exist before a
				// row is written.
				initPerson(0);
				dialogPic.show();
			}
		});

		// 发语音
		imageSendVoice = (ImageView) findViewById(R.id.talkactivity_image_selectvoice);
		imageSendVoice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				initPerson(0);
				dialogVoice.show();
			}
		});

		// 发送
		imageSendBtn = (Button) findViewById(R.id.talkactivity_image_send);
		imageSendBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				initPerson(0);
				String content = textContent.getText().toString();
				
				// Empty text shows a toast and writes no row. The input box is cleared only after
				// the row has been handed to addContent.
				if (content.length() == 0)
				{
					showToast("内容不能为空！");
					return;
				}

				addContent(content, RESTYPE_CONTENT);// 添加内容咨询
				textContent.setText("");
			}
		});

		// 发送的内容
		textContent = (TextView) findViewById(R.id.talkactivity_edit_content);

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// loadData runs once per new intent. The flag is cleared first so later resumes don't add
		// a second footer or loader.
		if (isNewIntent)
		{
			isNewIntent = false;
			loadData();
		}
	}

	private void loadData()
	{
		// Two entry modes. With a "dataUri" extra, the consult row it names supplies the ids and a
		// close footer is added. Without it, only the department is read and the empty list waits
		// for initPerson to start the loader on the first send.
		Bundle b = getIntent().getExtras();

		if (b.containsKey("dataUri"))// 传递的参数中有dataUri，就是URL地址
		{
			Cursor cur = getContentResolver().query(
					(Uri) (b.getParcelable("dataUri")), null, null, null,
					null);

			// A missing or empty cursor leaves the list without an adapter.
			if (cur != null && cur.moveToFirst())
			{
				departmentName = cur.getString(cur
						.getColumnIndex("departmentname"));
				personId = cur.getString(cur.getColumnIndex("personid"));
				consultId = cur.getString(cur.getColumnIndex("consultid"));

				String content = cur.getString(cur.getColumnIndex("content"));

				View foot = this.getLayoutInflater().inflate(
						R.layout.talkingfootview, null);

				btnClose = (ImageView) foot
						.findViewById(R.id.talkingfootview_image_over);

				// Close only asks ConsultService to close this consultId. The screen changes when
				// a loaded first row has status -1, which hides the input bar in onLoadFinished.
				btnClose.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(mContext, ConsultService.class);
						intent.putExtra("cmd", ConsultService.CMD_CLOSE);// 关闭咨询
						intent.putExtra("consultId", consultId);
						startService(intent);
					}
				});

				// Footer and adapter are set only when the opening row has content. addFooterView
				// comes before setAdapter, the order that older ListView versions require.
				if (content.length() == 0)
				{
					showToast("内容不能为空！");
				}
				else
				{
					listView.addFooterView(foot);

					listView.setAdapter(talkAdapter);
					initTalkLoader(b);
				}
			}
		}
		else
		{
			departmentName = b.getString("department");
			listView.setAdapter(talkAdapter);
		}

	}

	/**
	 * Does work only while personId is null, that is, for a conversation that did not come from an
	 * existing row. The person id is "1@" plus a device value from CommonHelper. A consultId
	 * already read by loadData is kept; otherwise a random UUID starts a new consult. Once
	 * personId is set, later calls do nothing.
	 */
	private void initPerson(int id)
	{
		if (personId == null)
		{
			personId = "1@" + CommonHelper.getMidNotSecret(mContext);

			if (consultId == null)
			{
				consultId = UUID.randomUUID().toString();
			}

			currentPersonDesc = "";
			initTalkLoader(null);
		}
	}

	/*
	 * 添加咨询的咨询内容 content 内容 restype 资源类型
	 */
	private void addContent(String content, int restype)
	{
		// Writes one outgoing row and queues it. For text, content is the message; for photos and
		// recordings it is a file path.
		ContentValues values = new ContentValues();

		// Example: a first text "hi" in a fresh consult (talkCount 0) stores "hi" + txtname with
		// isfirst 1. The next send stores isfirst 0 because isFirst is already false. A first
		// picture gets isfirst 1 but no txtname appended.
		int isfirst = 0;

		if (isFirst)
		{
			isFirst = false;

			if (talkCount == 0)
			{
				isfirst = 1;
			}
		}

		// remoteid为空表示未发送，否则为云端ID值
		values.put("remoteid", "");
		values.put("consultid", consultId);
		values.put("personid", personId);
		values.put("personname", personname);
		values.put("personimage", personname);
		values.put("departmentname", departmentName);
		if (isfirst == 1 && restype == RESTYPE_CONTENT)
		{
			values.put("content", content + txtname);
		}
		else
		{
			values.put("content", content);
		}
		// Length in milliseconds of the last recording, maintained by MyTimer and the record
		// buttons.
		values.put("duration", recordDuration);
		values.put("sendtime", System.currentTimeMillis());// 发送时间
		values.put("restype", restype);// 资源类型
		values.put("sendstatus", 0);// 发送状态，0，发送中，1已发送，-1发送失败
		values.put("status", 0);// 接收状态0正常，-1，消息接收方已经取消该功能,此消息设置无效
		values.put("direct", 0);// 发送的消息

		if (isfirst == 1)
		{
			values.put("isfirst", 1);
		}
		else
		{
			values.put("isfirst", 0);
		}

		// A null uri means the provider did not insert the row. In that case a toast is shown and
		// the service is not started.
		Uri dataUri = getContentResolver().insert(
				PersonContentProvider.CONSULT_CONTENT_URI, values);

		if (dataUri != null)
		{
			Intent intent = new Intent(mContext, ConsultService.class);
			intent.putExtra("cmd", ConsultService.CMD_SEND);
			intent.putExtra("dataUri", dataUri);
			intent.putExtra("carid", carid);
			startService(intent);// 启动后服务
		}
		else
		{
			showToast("问题提交失败！");
		}
	}

	private void initTalkLoader(Bundle args)
	{
		// Loader id 1. initLoader reuses an existing loader with that id, and onCreateLoader
		// ignores args and reads consultId only when the loader is first created. consultId must
		// therefore be set before the first call.
		getSupportLoaderManager().initLoader(1, args,
				new LoaderManager.LoaderCallbacks<Cursor>()
				{
					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args)
					{
						CursorLoader loader = new CursorLoader(mContext,
								PersonContentProvider.CONSULT_CONTENT_URI,
								null, "consultid = ?",
								new String[] { consultId }, null);
						return loader;
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor data)
					{
						// The loader owns the cursor, so swapping it in without closing the old
						// one is the expected pattern. Passing null in onLoaderReset releases it.
						talkAdapter.swapCursor(data);

						if (data != null)
						{
							talkCount = data.getCount();

							if (talkCount > 0)
							{
								// Only the first row's status is checked. A value of -1 hides the
								// input bar and the close button, which ends the conversation on
								// screen.
								data.moveToFirst();
								int status = data
										.getInt(data.getColumnIndex("status"));

								if (status == -1)
								{
									layoutBottom.setVisibility(View.GONE);
									// A new consult (department branch) has no close footer.
									if (btnClose != null)
										btnClose.setVisibility(View.GONE);
								}
							}
						}

						// 更新
						talkAdapter.notifyDataSetChanged();

						// Example: 5 rows plus 1 footer give position 5 (the footer), so the close
						// button scrolls into view. With no footer, 5 rows give 4, the last
						// message.
						if (talkCount > 0)
						{
							int count = talkCount + listView.getFooterViewsCount() - 1;

							listView.smoothScrollToPosition(count);
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader)
					{
						talkAdapter.swapCursor(null);
					}
				});
	}

	/*
	 * 创建发送图片对话框
	 */
	private LDialog createPicDialog()
	{
		// Builds a two-cell grid with the camera icon first and the gallery icon second. A tap
		// needs mounted external storage because the camera writes into PHOTO_DIR; the dialog
		// closes either way.
		LDialog dialog = new LDialog(mContext);

		View dlgView = this.getLayoutInflater().inflate(R.layout.picdialog, null);

		GridView pGridView = (GridView) dlgView
				.findViewById(R.id.gridView1);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		// Icon resource ids are looked up by drawable name for the two cells.
		for (int i = 1; i <= 2; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			int picId = 0;

			switch (i)
			{
				case 1:
					picId = CommonHelper.getResourceId(mContext,
							"icon_camera_down", "drawable");
					break;
				case 2:
					picId = CommonHelper.getResourceId(mContext,
							"icon_pic_up", "drawable");
					break;
			}

			map.put("pic", picId);
			items.add(map);
		}

		ECFSimpleAdapter dlgGridApt = new ECFSimpleAdapter(
				mContext,
				items,
				R.layout.picdialog_listitem,
				new String[] { "pic" },
				new int[] { R.id.picdialog_image },
				null);

		pGridView.setAdapter(dlgGridApt);

		pGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					selectPicType = position + 1;
					doTakePhoto();
				}
				else
				{
					showToast("没有SD卡");
				}

				dialogPic.dismiss();
			}
		});


		dialog.setContentView(dlgView);
		return dialog;
	}

	String[] picTypesString;

	private LDialog createVoiceDialog()
	{
		// The voice dialog shares recording state with MyTimer through isStartRecord, recordFile,
		// timer and recordDuration. The complete button toggles between start and stop-and-send,
		// and cancel stops without sending.
		LDialog dialog = new LDialog(mContext);

		View dlgView = this.getLayoutInflater().inflate(R.layout.voicedialog, null);

		GridView pGridView = (GridView) dlgView
				.findViewById(R.id.gridView1);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		// The grid's labels come from the same string array that onCreate stores in
		// picTypesString.
		String[] voicetypes = getResources().getStringArray(R.array.jazzy_effects);

		for (int i = 0; i < voicetypes.length; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("voicetype", voicetypes[i]);
			items.add(map);
		}

		ECFSimpleAdapter dlgGridApt = new ECFSimpleAdapter(
				mContext,
				items,
				R.layout.voicedialog_listitem,
				new String[] { "voicetype" },
				new int[] { R.id.textView1 },
				null);

		pGridView.setAdapter(dlgGridApt);

		imageViewRecord = (ImageView) dlgView
				.findViewById(R.id.voicedialog_imageview_start);
		textViewTip = (TextView) dlgView
				.findViewById(R.id.voicedialog_textview_tip);

		imageViewCancel = (ImageView) dlgView
				.findViewById(R.id.voicedialog_imageview_cancel);

		imageViewCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The timer is cancelled first so onFinish cannot send after the dialog closes.
				// Next the recorder stops, and the file is deleted only if a recording was
				// running.
				if (timer != null)
				{
					timer.cancel();
				}

				timer = null;
				recordDuration = 0;
				//设置不录音状态
				stopRec();

				// Only a recording in progress is thrown away; a finished one is already queued.
				if (isStartRecord)
				{
					FileUtility.deleteFile(recordFile);
				}
				isStartRecord = false;
				imageViewComplete.setImageResource(R.drawable.record_start);
				// 关闭窗口
				dialogVoice.dismiss();
				textViewTip.setText("录音录音设备准备完毕");

			}
		});

		imageViewComplete = (ImageView) dlgView
				.findViewById(R.id.voicedialog_imageview_complete);
		imageViewComplete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// First tap: the file is named from the current milliseconds, recording starts,
				// and a 60-second countdown ticks every second. Second tap: the timer and recorder
				// stop and the file is queued as restype 7 with the length from the last tick.
				// Example: a last tick reporting 46000 ms left sends 14000.
				if (isStartRecord == false)
				{
					isStartRecord = true;
					imageViewComplete
							.setImageResource(R.drawable.record_complete);
					recordFile = DangZhengContant.PostFilePath + "AMR"
							+ System.currentTimeMillis() + ".amr";

					textViewTip.setText("录音开始...");

					// If prepare fails, mRecorder stays null. The timer still runs, and stopRec
					// then has nothing to stop.
					startRecording(recordFile);
					timer = new MyTimer(60000, 1000);
					timer.start();
				}
				else
				{
					isStartRecord = false;
					imageViewComplete
							.setImageResource(R.drawable.record_start);

					if (timer != null)
					{
						timer.cancel();
					}

					timer = null;

					textViewTip.setText("录音录音设备准备完毕");
					stopRec();

					if (recordFile != null)
					{
						addContent(recordFile, 7);// 添加录音记录
						recordDuration = 0;
					}

					dialogVoice.dismiss();
				}
			}
		});

		dialog.setContentView(dlgView);
		return dialog;
	}

	protected void doTakePhoto()
	{
		try
		{
			// Launch camera to take photo for selected contact
			PHOTO_DIR.mkdirs(); // Ensure that directory exists
			// Construct temp file name for camera app
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			final Intent intent = getTakePickIntent(mCurrentPhotoFile);

			switch (selectPicType)
			{
				case 1:
					startActivityForResult(intent, CAMERA_WITH_DATA);
					break;
				case 2:
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					
					startActivityForResult(intent, REQUEST_PHOTO);
					break;
			}
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(
					this,
					"没有发现拍照程序，请确认手机是否有拍照功能！",
					Toast.LENGTH_LONG).show();

		}
	}

	/*
	 * 通过时间取的照片地址
	 */
	private String getPhotoFileName()
	{
		// Named by the current milliseconds, so two captures in the same millisecond would share a
		// name.
		return "IMG" + System.currentTimeMillis() + ".jpg";
	}

	/*
	 * 取的当前安卓SDK版本
	 */
	private int getAndroidSDKVersion()
	{
		// Build.VERSION.SDK is a string. A parse failure leaves 0, which every caller treats as
		// below 11.
		int version = 0;

		try
		{
			version = Integer.valueOf(Build.VERSION.SDK);
		}
		catch (NumberFormatException e)
		{
		}

		return version;
	}

	public Intent getTakePickIntent(File f)
	{
		// From SDK 11 the camera writes the full picture to f. Below that it returns a small
		// thumbnail in the "data" extra, which onActivityResult reads.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);

		if (getAndroidSDKVersion() >= 11)
		{
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		}

		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each handled request ends by saving a scaled JPEG and sending its path with
		// selectPicType as restype. Cancelled results and other request codes do nothing.
		if (resultCode == RESULT_OK)
		{
			Bitmap bitmap = null;
			String fileString = null;

			switch (requestCode)
			{
				case CAMERA_WITH_DATA:
					// Old-SDK path without a uri: the thumbnail is scaled to
					// PhotoWidth×PhotoHeight. zoomBitmap may return the same object, so the
					// original is recycled only when a new bitmap was made. Any exception is
					// swallowed and leaves fileString null, so nothing is sent.
					if (!(getAndroidSDKVersion() >= 11) && (data == null || data.getData() == null))
					{
						try
						{
							bitmap = (Bitmap) data.getExtras().get("data");

							// 缩放图片到指定尺寸
							Bitmap zoomBitmap = ImageUtility.zoomBitmap(
									bitmap,
									DangZhengContant.PhotoWidth,
									DangZhengContant.PhotoHeight);

							if (!zoomBitmap.equals(bitmap))
							{
								ImageUtility.recycle(bitmap);// 释放掉
								bitmap = zoomBitmap;
							}

							fileString = saveBitmap(bitmap);
							ImageUtility.recycle(bitmap);// 释放掉
						}
						catch (Exception ex)
						{}
					}
					else
					{
						if (data != null && data.getData() != null)
						{
							String path = data.getDataString().replaceAll(
									"file://", "");

							bitmap = ImageUtility.getBitmapFromPath(
									path,
									DangZhengContant.PhotoWidth,
									DangZhengContant.PhotoHeight);
						}
						else
						{
							if (mCurrentPhotoFile != null)
							{
								bitmap = ImageUtility.getBitmapFromPath(
										mCurrentPhotoFile.getAbsolutePath(),
										DangZhengContant.PhotoWidth,
										DangZhengContant.PhotoHeight);
							}
							else
							{
								showToast("获取图片失败，请重试!");
								break;
							}
						}

						fileString = saveBitmap(bitmap);
						ImageUtility.recycle(bitmap);// 释放掉
					}
					
					// Sends only when saving produced a file that is present on disk.
					if (fileString != null && FileUtility.fileIsExists(fileString))
					{
						MyLog.d(TAG, "postFile=" + fileString);
						addContent(fileString, selectPicType);// 添加内容咨询
					}
					
					break;
				case REQUEST_PHOTO:
					if (!(getAndroidSDKVersion() >= 11) && (data == null || data.getData() == null))
					{
						try
						{
							bitmap = (Bitmap) data.getExtras().get("data");

							// 缩放图片到指定尺寸
							Bitmap zoomBitmap = ImageUtility.zoomBitmap(
									bitmap,
									DangZhengContant.PhotoWidth,
									DangZhengContant.PhotoHeight);

							if (!zoomBitmap.equals(bitmap))
							{
								ImageUtility.recycle(bitmap);// 释放掉
								bitmap = zoomBitmap;
							}

							fileString = saveBitmap(bitmap);
							ImageUtility.recycle(bitmap);// 释放掉
						}
						catch (Exception ex)
						{}
					}
					else
					{
						if (data != null && data.getData() != null)
						{
							// Gallery results are content uris, so the MediaStore DATA column is
							// queried to get a file path to decode.
							Uri originUri = data.getData();				
							String[] proj = { MediaStore.Images.Media.DATA };				       
							Cursor cursor = managedQuery(originUri, proj, null, null, null);				      
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();				       
							String path = cursor.getString(column_index);				     

							bitmap = ImageUtility.getBitmapFromPath(
									path,
									DangZhengContant.PhotoWidth,
									DangZhengContant.PhotoHeight);
						}
						else
						{
							if (mCurrentPhotoFile != null)
							{
								bitmap = ImageUtility.getBitmapFromPath(
										mCurrentPhotoFile.getAbsolutePath(),
										DangZhengContant.PhotoWidth,
										DangZhengContant.PhotoHeight);
							}
							else
							{
								showToast("获取图片失败，请重试!");
								break;
							}
						}

						fileString = saveBitmap(bitmap);
						ImageUtility.recycle(bitmap);// 释放掉
					}
					
					if (fileString != null && FileUtility.fileIsExists(fileString))
					{
						MyLog.d(TAG, "postFile=" + fileString);
						addContent(fileString, selectPicType);// 添加内容咨询
					}

					break;
			}
		}
	}

	/**
	 * Writes JPEG at quality 100 under PostFilePath, named by the current milliseconds. An
	 * IOException is only printed and the path is still returned, so the callers' fileIsExists
	 * check decides whether to send.
	 */
	private String saveBitmap(Bitmap bit)
	{
		// A picture that could not be decoded gives no file.
		if (bit == null)
		{
			return null;
		}

		File myCaptureFile = new File(DangZhengContant.PostFilePath
				+ System.currentTimeMillis() + ".jpg");
		FileUtility.deleteFile(myCaptureFile.getAbsolutePath());
		try
		{
			myCaptureFile.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));

			bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return myCaptureFile.getAbsolutePath();
	}

	private Bitmap decodeUriAsBitmap(Uri uri)
	{
		Bitmap bitmap = null;

		// Returns null when the resolver cannot open the uri.
		try
		{
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();

			return null;
		}

		return bitmap;
	}

	/*
	 * 裁减图片
	 */
	protected void doCropPhoto(File f)
	{
		try
		{
			// The cropped result comes back under PHOTO_PICKED_WITH_DATA; any exception while
			// launching shows a toast.
			final Intent intent = getCropImageIntent(Uri.fromFile(f));
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA); 
		}
		catch (Exception e)
		{
			Toast.makeText(this, "没有发现图片裁剪程序!", Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * 裁减图片的启动设置
	 */
	public Intent getCropImageIntent(Uri photoUri)
	{
		// Asks for a square crop sized by rect, so rect must be set first. "return-data" asks the
		// cropper to put the bitmap in the result extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", rect.width());
		intent.putExtra("outputY", rect.height());
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		return intent;
	}

	MediaRecorder mRecorder;// 录音

	private void startRecording(String outFilename)
	{
		// Records AMR narrowband from the microphone. MediaRecorder needs the source and output
		// format set before the file and encoder, and prepare before start. If prepare fails, the
		// recorder is released and nulled so stopRec skips it.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setOutputFile(outFilename);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try
		{
			mRecorder.prepare();
		}
		catch (IOException e)
		{
			MyLog.e(TAG, "prepare() failed");
			mRecorder.release();
			mRecorder = null;
			return;
		}

		mRecorder.start();
	}

	public void stopRec()
	{
		// The null check means repeat calls do nothing once the recorder is released.
		if (mRecorder != null)
		{
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}

	String recordFile;// 当前录音文件的地址
	long recordDuration;// 当前录音时长
	boolean isStartRecord;// 是否录音
	MyTimer timer;

	// 录音时间
	class MyTimer extends CountDownTimer
	{
		/**
		 * Full countdown length, 60000 ms for the recorder timer, used to turn remaining time into
		 * elapsed time.
		 */
		long duration;

		public MyTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
			duration = millisInFuture;
		}

		@Override
		public void onFinish()
		{
			// Reaching the limit does the same as a second tap, but records the full countdown as
			// the length.
			textViewTip.setText("录音录音设备准备完毕");
			isStartRecord = false;
			imageViewComplete.setImageResource(R.drawable.record_start);
			stopRec();

			if (recordFile != null)
			{
				recordDuration = duration;
				addContent(recordFile, 7);// 添加录音记录
			}

			dialogVoice.dismiss();

		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Example: with 60000 total and 42000 left, recordDuration becomes 18000 and the tip
			// shows 42 seconds left.
			recordDuration = duration - millisUntilFinished;
			textViewTip.setText("正在录音(" + (millisUntilFinished / 1000) + ")...");
		}
	}

	// 人员列表
	class PersonAdapter extends BaseAdapter
	{
		/**
		 * Serves rows by position from its own cursor. The text shown is the login name from
		 * preferences, not a cursor column, and each bind also writes the row's ID into carid.
		 */
		private Cursor cursor;

		public PersonAdapter(Cursor cursor)
		{
			this.cursor = cursor;
		}

		public void swapCursor(Cursor c)
		{
			// The old cursor is closed first. A new cursor is stored only when it is non-null and
			// has at least one row.
			if (cursor != null)
			{
				cursor.close();
			}

			// 如果存在游标，将当前游标赋值给Cursor
			if (c != null)
			{
				if (c.moveToFirst())
				{
					cursor = c;
				}
			}
		}

		@Override
		public int getCount()
		{
			if (cursor == null)
			{
				return 0;
			}
			else
			{
				return cursor.getCount();
			}
		}

		@Override
		public Object getItem(int position)
		{
			if (cursor == null)
			{
				return null;
			}
			else
			{
				cursor.moveToPosition(position);
				return cursor;
			}
		}

		@Override
		public long getItemId(int position)
		{
			if (cursor == null)
			{
				return 0;
			}
			else
			{
				cursor.moveToPosition(position);
				return cursor.getInt(cursor.getColumnIndex("_id"));
			}
		}

		public String getItemText(int position)
		{
			if (cursor == null)
			{
				return "";
			}
			else
			{
				// The name comes from the "ISLOGIN" preferences, with "某人" when none is saved.
				SharedPreferences preferences = getSharedPreferences("ISLOGIN", MODE_PRIVATE);
				cursor.moveToPosition(position);
				TalkActivity.this.personname = preferences.getString("personName", "某人");
				TalkActivity.this.carid = cursor.getString(cursor
						.getColumnIndex("ID"));

				return TalkActivity.this.personname;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			LayoutInflater _LayoutInflater = LayoutInflater.from(mContext);

			if (convertView == null)
			{
				convertView = _LayoutInflater.inflate(
						R.layout.simple_listitem,
						null);
			}

			// A position the cursor cannot move to leaves the recycled view's old text.
			if (cursor.moveToPosition(position))
			{
				String personname = TalkActivity.this.personname;
				TalkActivity.this.carid = cursor.getString(cursor
						.getColumnIndex("ID"));
				cursor.getString(cursor.getColumnIndex("mobilephonenum"));

				// 姓名
				((TextView) convertView).setText(personname);
			}

			return convertView;
		}
	}

	// 咨询记录
	class TalkAdapter extends ECFSimpleCursorAdapter
	{
		public TalkAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, int flags, String pCachePath)
		{
			// pCachePath is handed to the base adapter unchanged.
			super(context, layout, c, from, to, flags, pCachePath);
		}

		@Override
		public void addListener(View v, int position, Object data)
		{
			// Binds one consult row. direct 0 is drawn on the left with a send-status indicator,
			// and any other value on the right with a name and avatar. The unused side is hidden
			// because views are recycled.
			TextView textLeftContent = (TextView) v
					.findViewById(R.id.talking_text_leftcontent);

			FrameLayout frameLayout = (FrameLayout) v
					.findViewById(R.id.talking_framelayout);

			ImageView imageFail = (ImageView) v
					.findViewById(R.id.talking_framelayout_image_fail);

			ProgressBar probar = (ProgressBar) v
					.findViewById(R.id.talking_framelayout_pbar_loading);

			TextView textRightContent = (TextView) v
					.findViewById(R.id.talking_text_rightcontent);

			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.talking_llayout);

			ImageView imagePhoto = (ImageView) v
					.findViewById(R.id.talking_llayout_image_photo);

			TextView textName = (TextView) v
					.findViewById(R.id.talking_llayout_text_name);

			TextView textLeftTime = (TextView) v
					.findViewById(R.id.talking_text_lefttime);

			TextView textRightTime = (TextView) v
					.findViewById(R.id.talking_text_righttime);

			Cursor cursor = (Cursor) data;
			cursor.moveToPosition(position);
			int direct = cursor.getInt(cursor.getColumnIndex("direct"));
			String content = cursor.getString(cursor
					.getColumnIndex("content"));

			int resType = cursor
					.getInt(cursor.getColumnIndex("restype"));
			long sendtime = cursor
					.getLong(cursor.getColumnIndex("sendtime"));
			cursor.getLong(cursor.getColumnIndex("duration"));

			if (direct == 0)
			{
				textRightContent.setVisibility(View.INVISIBLE);
				layout.setVisibility(View.GONE);
				textRightTime.setVisibility(View.GONE);
				textLeftContent.setVisibility(View.VISIBLE);

				int sendStatus = cursor.getInt(cursor
						.getColumnIndex("sendstatus"));

				// sendstatus 0 shows the spinner, 1 hides the frame, and -1 shows the fail icon
				// that invites a retry tap. Other values keep the recycled view's visibility.
				if (sendStatus == 0)
				{
					frameLayout.setVisibility(View.VISIBLE);
					probar.setVisibility(View.VISIBLE);
					imageFail.setVisibility(View.INVISIBLE);
				}
				else if (sendStatus == 1)
				{
					frameLayout.setVisibility(View.INVISIBLE);
					probar.setVisibility(View.INVISIBLE);
					imageFail.setVisibility(View.INVISIBLE);
				}
				else if (sendStatus == -1)
				{
					frameLayout.setVisibility(View.VISIBLE);
					probar.setVisibility(View.INVISIBLE);
					imageFail.setVisibility(View.VISIBLE);
				}

				textLeftTime.setText(CommonUtility.getDTTimeString(sendtime,
						"yyyy-MM-dd HH:mm:ss"));

				if (resType == RESTYPE_CONTENT)
				{
					textLeftContent.setText(content);
				}
				else if (resType >= 1 && resType <= 6)
				{
					// For pictures, content holds the file path. The file is decoded at
					// talkpicwidth×talkpicheight on every bind.
					Bitmap backMao = ImageUtility.getBitmapFromPath(
							content,
							getResources().getDimensionPixelSize(
									R.dimen.talkpicwidth),
							getResources().getDimensionPixelSize(
									R.dimen.talkpicheight));

					SetImage(textLeftContent, "1", backMao);
				}
				else if (resType == 7)
				{
					textLeftContent.setText("录音");
				}

			}
			else
			{
				textLeftContent.setVisibility(View.INVISIBLE);
				textLeftTime.setVisibility(View.GONE);
				frameLayout.setVisibility(View.INVISIBLE);
				probar.setVisibility(View.INVISIBLE);
				imageFail.setVisibility(View.INVISIBLE);
				textRightContent.setVisibility(View.VISIBLE);
				textRightTime.setVisibility(View.VISIBLE);

				// The header block is hidden only when both the login name and the row's
				// personimage are empty.
				SharedPreferences preferences = getSharedPreferences("ISLOGIN", MODE_PRIVATE);
				TalkActivity.this.personname = preferences.getString("personName", "某人");
				String imagepath = cursor.getString(cursor
						.getColumnIndex("personimage"));
				if (TalkActivity.this.personname.length() != 0 || imagepath.length() != 0)
				{
					layout.setVisibility(View.VISIBLE);
					imagePhoto.setVisibility(View.VISIBLE);
					textName.setVisibility(View.VISIBLE);
					textName.setText(TalkActivity.this.personname);
					setViewImage(imagePhoto, imagepath);

				}
				else
				{
					layout.setVisibility(View.GONE);
				}

				if (resType == RESTYPE_CONTENT)
				{
					textRightContent.setText(content);
				}
				else if (resType >= 1 && resType <= 6)
				{
					Bitmap backMao = ImageUtility.getBitmapFromPath(
							content,
							getResources().getDimensionPixelSize(
									R.dimen.talkpicwidth),
							getResources().getDimensionPixelSize(
									R.dimen.talkpicheight));

					SetImage(textRightContent, "1", backMao);
				}
				else if (resType == 7)
				{
					textRightContent.setText("录音");
				}

				textRightTime.setText(CommonUtility
						.getDTTimeString(sendtime, "yyyy-MM-dd HH:mm:ss"));
			}

		}

		void SetImage(TextView tv, String str, Bitmap dra)
		{
			// Example: str "1" gives "1pics". The span covers indices 1 to 5, so "1" stays as text
			// and "pics" is replaced by the bitmap. The top padding is set to 20 px to make room.
			SpannableString spn = new SpannableString(str + "pics");

			ImageSpan span = new ImageSpan(dra, ImageSpan.ALIGN_BASELINE);
			spn.setSpan(
					span,
					str.length(),
					str.length() + "pics".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setPadding(tv.getPaddingLeft(), 20, tv.getPaddingRight(),
					tv.getPaddingBottom());
			tv.setText(spn);
		}

		void SetImage(TextView tv, String str, int resId)
		{
			SpannableString spn = new SpannableString(str + "pics");

			Drawable dra = getResources().getDrawable(resId);
			// An ImageSpan built from a Drawable draws nothing without bounds, so the intrinsic
			// size is set first.
			dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(dra, ImageSpan.ALIGN_BASELINE);
			spn.setSpan(
					span,
					str.length(),
					str.length() + "pics".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv.setPadding(tv.getPaddingLeft(), 20, tv.getPaddingRight(),
					tv.getPaddingBottom());
			tv.setText(spn);
		}
	}
}
