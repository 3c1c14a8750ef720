/*
 * Shows five inquiry icons and opens a screen for the one tapped. The telephone icon opens
 * ConvienceTelActivity, and the social, fund, medic and traffic icons each open InquiryAcitivty
 * with no extras. The layout is inflated once and cached in myview, while initlisenner runs on
 * every onCreateView call.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.ConvienceTelActivity;
import com.calvivio.lndangzheng.drawer.app.InquiryAcitivty;

public class InquiryFragment extends Fragment implements View.OnClickListener {
	View myview;
	Context mycontext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myview == null) {
			myview = inflater.inflate(R.layout.fragment_inquiry, container,
					false);
			mycontext = myview.getContext();

		}
		// Runs even when the cached view is returned; setOnClickListener replaces any earlier
		// listener, so repeated calls still leave one listener per icon.
		initlisenner();

		return myview;
	}

	private void initlisenner() {
		myview.findViewById(R.id.iv_inquiry_tel).setOnClickListener(this);
		myview.findViewById(R.id.iv_inquiry_social).setOnClickListener(this);
		myview.findViewById(R.id.iv_inquiry_fund).setOnClickListener(this);
		myview.findViewById(R.id.iv_inquiry_medic).setOnClickListener(this);
		myview.findViewById(R.id.iv_inquiry_traffic).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The four non-telephone cases start the same activity and pass nothing that tells them
		// apart.
		switch (v.getId()) {
		case R.id.iv_inquiry_tel:
			Intent i1 = new Intent(getActivity(), ConvienceTelActivity.class);
			startActivity(i1);
			break;
		case R.id.iv_inquiry_social:
			Intent i2 = new Intent(getActivity(), InquiryAcitivty.class);
			startActivity(i2);
			break;
		case R.id.iv_inquiry_medic:
			Intent i4 = new Intent(getActivity(), InquiryAcitivty.class);
			startActivity(i4);
			break;
		case R.id.iv_inquiry_fund:
			Intent i3 = new Intent(getActivity(), InquiryAcitivty.class);
			startActivity(i3);
			break;
		case R.id.iv_inquiry_traffic:
			Intent i5 = new Intent(getActivity(), InquiryAcitivty.class);
			startActivity(i5);
			break;
		}
	}
}
