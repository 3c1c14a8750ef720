/*
 * Shows one agricultural item in a WebView by loading a shared HTML template whose script pulls
 * the title, publisher, time and body through a "news" JavaScript object. The item arrives
 * serialized under "GQ" in the fragment arguments. Every onResume reads it again, points the
 * script object at it and reloads the template. Text size comes from the news browser font-size
 * preference.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.olive.commonframework.util.ActivityManager;
import com.olive.tools.FileUtility;
import com.olive.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.contant.DangZhengContant;
import com.calvivio.lndangzheng.entity.AgroInfo;

public class AgroDetailWebViewFragment extends BaseFragment {

	
    private View myview;
	int mCurrentPos = 0,fontsize;
	
	ViewFlipper mViewFlipper;
	private GestureDetector detector1, detector2;
	WebView mDetail1, mDetail2;
	LinearLayout mLoading1, mLoading2, mOriginal_loadingbar, mLoadingError;
	ImageView mPageLeft, mPageRight, mCollectBtn;
	boolean show1 = true;
	Cursor mCursor = null;
	MyJavaScript javaScript1, javaScript2;
	static String html = null;
	String mClassId = null;
	private AgroInfo agroInfo;
	
	static {
		// Runs once when the class loads and uses the application context, so every instance
		// shares one template string read from assets as UTF-8.
		if (html == null) {
			html = FileUtility.readStringfromFile(FileUtility.getAssetsFileStream(
					ActivityManager.getInstance().getApplicationContext(), "agropage.html"),"utf-8");
					

		}
	}
	


	@Override
	public void onResume() {
		super.onResume();
		agroInfo=(AgroInfo) getArguments().getSerializable("GQ");
		
		bindData(agroInfo);
	}

	/**
	 * The script object is updated before the reload so the page's getters see the new item;
	 * reloading is what makes the page query them again.
	 */
	protected void bindData(AgroInfo agroInfo) {
		javaScript1.setCursor(agroInfo);
		mDetail1.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layout_id = R.layout.s_d_page_content;
		// The view is inflated only once per instance and reused if the view is recreated. The
		// lookups and listeners below still run each time.
		if (myview == null) {
			myview = inflater.inflate(layout_id, container, false);
		}
		 
		View new_frame_1 = myview.findViewById(R.id.new_frame_1);
		mDetail1 = (WebView) new_frame_1.findViewById(R.id.detail_page_webview);
		mLoading1 = (LinearLayout) new_frame_1.findViewById(R.id.content_loadding);
		// 字体大小
		int backgroundPos = SharePreferenceHelper.getSharepreferenceInt(getActivity(), 
				DangZhengContant.NewsPref, DangZhengContant.NewsBrowserFontSizePositionPrefKey, 2);
		
		WebSettings.TextSize t = WebSettings.TextSize.NORMAL;
		// Stored positions 0 to 3 run from largest to smaller; the default 2 gives NORMAL, and any
		// other value also stays NORMAL.
		switch (backgroundPos) {
		case 0:
			t = WebSettings.TextSize.LARGEST;
			break;
		case 1:
			t = WebSettings.TextSize.LARGER;
			break;
		case 2:
			t = WebSettings.TextSize.NORMAL;
			break;
		case 3:
			t = WebSettings.TextSize.SMALLER;
			break;
		}
		
		mDetail1.getSettings().setJavaScriptEnabled(true);
		mDetail1.getSettings().setTextSize(t);
		javaScript1 = new MyJavaScript();
		// On first creation agroInfo is usually still null because it is only read in onResume, so
		// the getters return empty strings until bindData runs.
		javaScript1.setCursor(agroInfo);
		mDetail1.addJavascriptInterface(javaScript1, "news");

		mOriginal_loadingbar = (LinearLayout) myview
				.findViewById(R.id.original_loadingbar);

		mLoadingError = (LinearLayout) myview.findViewById(R.id.original_netease_bg);
		// Tapping the error panel simply reloads the same item.
		mLoadingError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindData(agroInfo);
			}
		});
		
	
		return myview;

	}



	/**
	 * Getters read by the page script; each returns "" while no item is bound, and source and time
	 * carry Chinese labels. hasNext always reports 0, the remaining getters return empty strings,
	 * and the navigation callbacks do nothing.
	 */
	public class MyJavaScript {
		private AgroInfo info;

		public void setCursor(AgroInfo cursor) {
			info = cursor;

		}

		public String getTitle() {
			return info == null ? "" : info.getTitle();
		}

		public int hasNext() {
			return 0;
		}

		public String getSource() {
			return info == null ? "" :  "发布者：" + info.getSendName();
		}

		public String getTime() {
			return info == null ? "" : "时间：" + info.getSendTime();
		}

		public String getBody() {
			return info == null ? "" : info.getContents();
		}
		
		public String getMore() {
			return "";
		}

		public String getReplyCount() {
			return "";
		}

		public String getMoreBody() {
			return "";
		}
		
		public String getReplyBoard() {
			return "";
		}

		public void toRelative(int index) {
		}

		public void toLink(int index) {
		}

		public void showBigPic(int index) {
		}

		public void triggerFullScreen() {
		}
	}

	/**
	 * The bundle must hold an AgroInfo under "GQ", since onResume reads it without a check.
	 */
	public static AgroDetailWebViewFragment newInstance(Bundle bundle) {
		AgroDetailWebViewFragment fragment = new AgroDetailWebViewFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

}
