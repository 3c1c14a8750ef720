/*
 * Shows the about screen, where tapping one text line starts a version check on a worker thread
 * while a progress dialog covers the wait. mListHandler runs the reply on the main thread. It
 * dismisses the dialog, then either hands the returned download URL and description to
 * UpdateManager or shows an "already latest" notice. The running check is kept in a field so that
 * a new tap or onDestroy can stop it. The progress dialog is shared between the click listener and
 * the handler.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.thread.CheckVersionRunnbale;
import com.calvivio.lndangzheng.utils.UpdateManager;

import java.util.Map;

public class AboutFragment  extends BaseFragment{

	private View myview;

	private TextView textView2;

	protected ProgressDialog progressDialog;
    private UpdateManager mUpdateManager;




	@Override
	public View onCreateViewSafe(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		 myview = inflater.inflate(R.layout.yx_about_ac, container, false);
		 
		 
		   textView2 = (TextView) myview.findViewById(R.id.textView2);
		   textView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The unencrypted device id and the package's integer versionCode, not its
					// version name, are what the check thread receives.
					String midNotSecret = CommonHelper.getMidNotSecret(getActivity());
					
					PackageInfo info = CommonHelper.getPackageInfo(getActivity());
					String versionCode = String.valueOf(info.versionCode);
					progressDialog = new ProgressDialog(getActivity());

					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
					progressDialog.show();
					// The custom layout is set only after show(), because the dialog builds its
					// own content when first shown and would replace an earlier one; textView1
					// comes from loadingbar_p.
					progressDialog.setContentView(R.layout.loadingbar_p);
					TextView textView = (TextView) progressDialog
							.findViewById(R.id.textView1);
					textView.setText("版本检测中，请稍后...");
                    // Repeated taps stop the previous check first, so only the newest thread is
                    // meant to report into mListHandler.
                    if(check!=null){
                    	check.stop();
                    }
					check = new CheckVersionRunnbale(mListHandler, getActivity(), midNotSecret, versionCode);
					new Thread(check).start();
				}

				
			});
		
		
		return myview;
	}

	
	 CheckVersionRunnbale check;
	    /**
	     * Created during field initialisation on the main thread, so every message it gets runs on
	     * the UI thread.
	     */
	    protected Handler mListHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 删除等待窗口
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A what of 1 carries a map with "url" and "desc" entries; -1 means no newer
				// version.
				if (msg.what == 1) {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					
					mUpdateManager = new UpdateManager(getActivity(),map.get("url").toString(),map.get("desc").toString());
	            mUpdateManager.checkUpdateInfo();
					
				} else if (msg.what == -1) {
					// The dialog is shown before its window content is replaced, for the same
					// reason as the progress dialog.
					final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
					
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.my_dialog_layout);
					TextView titleTextView = (TextView) window.findViewById(R.id.titleTextView);
					TextView contentTextView =(TextView)window.findViewById(R.id.contentTextView);
					titleTextView.setText("提示!");
					contentTextView.setText("当前已是最新版本");
					Button ok = (Button) window.findViewById(R.id.submitBtn);
					ok.setText("确定");
					ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dlg.cancel();
							
						}
					});
					Button cancleBtn = (Button) window.findViewById(R.id.cancleBtn);
					// The notice needs only a confirm button.
					cancleBtn.setVisibility(View.GONE);
				}
			};
		};
		
	
	


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The version check no longer reports, and a reply already queued is dropped, once the
		// screen is gone.
		if (check != null) {
			check.stop();
		}
		mListHandler.removeCallbacksAndMessages(null);
	}

	public static AboutFragment newInstance(Bundle bundle) {
		AboutFragment fragment = new AboutFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	

}
