/*
 * Opens a list screen whose fragment FragmentFactory builds for the fixed typeid "99". It passes
 * along the column id, first, index and types taken from the intent extras.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.fragment.FragmentFactory;

public class NewsRedActivity extends UINineBaseActivity {

	LinearLayout simple_fragment;
	protected DisplayMetrics dm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.position_aityall);
		simple_fragment = (LinearLayout) findViewById(R.id.simple_fragment);
		initHead(2);

		// The intent must carry extras; a missing index reads as 0.
		Bundle bundle = getIntent().getExtras();		
		String name = bundle.getString("columnname");
		String ParentID = bundle.getString("columnid");
		String typeid = "99";
		int index = bundle.getInt("index");
		String first = bundle.getString("first");
		String types = bundle.getString("types");
		String type = bundle.getString("type");
		
		// With type "0" the back image gets a listener that starts UINineGridMain, replacing any
		// listener set on it before.
		if (type!=null && type.equals("0")){
			mImageBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewsRedActivity.this, UINineGridMain.class);
					startActivity(intent);
				}
			});
		}
		
		mTop_main_text.setText(name);

		Bundle  bundles = new Bundle();
        bundles.putString("menuId", ParentID);
        bundles.putString("first", first);
        bundles.putInt("index", index);
        // The fragment's "type" key takes the "types" extra; the "type" extra only decides the
        // back behavior above.
        bundles.putString("type", types);

		initFragment(FragmentFactory.createFragment(mContext, typeid, bundles));

	}
}
