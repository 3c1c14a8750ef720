/*
 * Shows five travel icons and opens a screen for the one tapped. The bus icon opens
 * BuslineSearchActivity, and the subway, train, flight and road icons each open
 * BusinquiryActivity. onCreateView inflates the layout once and keeps it in myview, and the
 * fragment itself is the click listener for every icon.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.BusinquiryActivity;
import com.calvivio.lndangzheng.drawer.app.BuslineSearchActivity;

public class GooutFragment extends Fragment implements View.OnClickListener{
	View myview;
	Context mycontext;
	ImageView iv_bus;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so the layout is built and the listeners are
		// attached only on the first call; later calls return the same view.
		if(myview==null){
			myview = inflater.inflate(R.layout.fragment_goout, container, false);
			mycontext=myview.getContext();
			myview.findViewById(R.id.iv_goout_bus).setOnClickListener(this);
			myview.findViewById(R.id.iv_goout_subway).setOnClickListener(this);
			myview.findViewById(R.id.iv_goout_flight).setOnClickListener(this);
			myview.findViewById(R.id.iv_goout_train).setOnClickListener(this);
			myview.findViewById(R.id.iv_goout_road).setOnClickListener(this);
			
			
		}
		return myview;
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; only the five ids registered in onCreateView reach
		// this method, and each case starts its activity with a plain intent and no extras.
		switch(v.getId()){
		case R.id.iv_goout_bus:
			
			Intent intent1 = new Intent(getActivity(),BuslineSearchActivity.class);
			startActivity(intent1);
			break;
		case R.id.iv_goout_subway:
			Intent intent2 = new Intent(getActivity(),BusinquiryActivity.class);
			startActivity(intent2);
			break;
		case R.id.iv_goout_train:
			Intent intent3 = new Intent(getActivity(),BusinquiryActivity.class);
			startActivity(intent3);
			break;
		case R.id.iv_goout_flight:
			Intent intent4 = new Intent(getActivity(),BusinquiryActivity.class);
			startActivity(intent4);
			break;	
		case R.id.iv_goout_road:
			Intent intent5 = new Intent(getActivity(),BusinquiryActivity.class);
			startActivity(intent5);
			break;
			
		}
		
	}
}
