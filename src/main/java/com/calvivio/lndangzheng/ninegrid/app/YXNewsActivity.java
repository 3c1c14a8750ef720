/*
 * Builds a tabbed news screen for the child columns of one parent column. onCreate reads the
 * column name, ParentID and RemoteID extras and reports a visit through AnalyticsAgent. It then
 * calls initView, which queries DZContentProvider for rows whose ParentID matches. Each row
 * becomes a title, a typeid and an arguments bundle, stored at the same index of three parallel
 * arrays. The arrays go to ViewPagerStyleFragment, which is placed into framelayout_main.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.TextView;

import com.olive.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.drawer.fragment.ViewPagerStyleFragment;
import com.calvivio.lndangzheng.utils.BehaviorInfoHelper;

public class YXNewsActivity extends UINineBaseActivity {

	ViewPagerStyleFragment viewPagerStyleFragment;
	int columnId =0;
	String columnname = "";
	String  ParentID= "";
	String typeid ="";
	int isLun=0;
	private FragmentManager fragmentManager;
	private TextView tv_head_title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yx_news);
		columnname= getIntent().getStringExtra("columnname");
		ParentID= getIntent().getStringExtra("ParentID");
		typeid = getIntent().getStringExtra("typeid");
		String RemoteID = getIntent().getStringExtra("RemoteID");
		
		//上报访问量
		AnalyticsAgent.onReport(mContext, BehaviorInfoHelper.buildAction("001", RemoteID, ""));
		
		initView();
	}
	
	  /**
	   * All three arrays have one slot per queried row, and index i in each describes the same
	   * child column.
	   */
	  private Bundle[] bundles;
	   private String[] TITLE ;
	   private String[] typeids;
	private void initView() {
		initHead(2);
    

		// The ParentID extra selects the child columns; a missing extra leaves it null.
		Cursor mCursor = mContext.getContentResolver().query(DZContentProvider.COLUMN_URI, null,
				"ParentID = ?", new String[] {ParentID}, null);
		mTop_main_text.setText(columnname);
		fragmentManager = getSupportFragmentManager();
		// A null cursor gives zero-length arrays, so the fragment is created with no tabs.
		int count = mCursor == null ? 0 : mCursor.getCount();
		 TITLE = new String[count];
		 typeids = new String[count];
		 bundles = new Bundle[count];
		  String type = "";
		int i = 0;
		if(mCursor!=null){
			if (mCursor.moveToFirst()) {
				
				while(!mCursor.isAfterLast()){
						type = mCursor.getString(mCursor.getColumnIndex("typeid"));
						Bundle bundle = new Bundle();
						// Each bundle carries menuId, columnname, isLun and url, taken from the
						// row's columnId, columnName, isLun and dataurl.
						bundle.putString("menuId", mCursor.getString(mCursor.getColumnIndex("columnId")));
						bundle.putString("columnname", mCursor.getString(mCursor.getColumnIndex("columnName")));
						bundle.putInt("isLun", mCursor.getInt(mCursor.getColumnIndex("isLun")));
						// The web types 98, 9801 and 9802 carry the dataurl; every other type
						// gets an empty url.
						if(type.startsWith("98"))
						{
							bundle.putString("url", mCursor.getString(mCursor.getColumnIndex("dataurl")));
						}else{
							bundle.putString("url","");
						}
						typeids[i] = type;
						bundles[i] = bundle;
						TITLE[i] =mCursor.getString(mCursor.getColumnIndex("columnName"));
						i++;
					mCursor.moveToNext();
				}
			}
			// Closed once every value has been copied into the arrays and bundles, so the fragment
			// never uses the cursor.
			mCursor.close();
		}
		
		
		viewPagerStyleFragment = ViewPagerStyleFragment.newInstance(TITLE, typeids, bundles);
			
		changeFragment(viewPagerStyleFragment, R.id.framelayout_main, true);
	}

	/**
	 * 运用fragment模板
	 */
	public void replaceFragment(Fragment fragment) {
		fragmentManager.beginTransaction()
				.replace(R.id.framelayout_main, fragment).commit();
	}


	
}
