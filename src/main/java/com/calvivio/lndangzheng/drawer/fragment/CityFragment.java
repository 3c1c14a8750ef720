/*
 * Shows the city services screen with six tiles, all routed to one click handler in this fragment.
 * The search-shop tile opens the shop search screen; the other five only show a short toast with
 * their label.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.drawer.app.SearchshopActivity;

/**
 * 城市服务Fragment
 * 
 */
public class CityFragment extends Fragment implements OnClickListener {
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated again on every call. The context captured here is the one the
		// toasts use.
		View view = inflater.inflate(R.layout.fragment_city, container, false);
		context = view.getContext();
		// All six tiles share this fragment as their listener, so onClick tells them apart by view
		// id.
		view.findViewById(R.id.city_searchshop).setOnClickListener(this);
		view.findViewById(R.id.city_find).setOnClickListener(this);
		view.findViewById(R.id.city_private_kichen).setOnClickListener(this);
		view.findViewById(R.id.city_show).setOnClickListener(this);
		view.findViewById(R.id.city_baby).setOnClickListener(this);
		view.findViewById(R.id.city_mycity).setOnClickListener(this);
		return view;
	}


	@Override
	public void onClick(View v) {
		// Only city_searchshop starts an activity. Ids not listed fall to the default case and do
		// nothing.
		switch (v.getId()) {
		case R.id.city_searchshop:
			Intent inetent1 = new Intent(getActivity(), SearchshopActivity.class);
			startActivity(inetent1);
			break;
		case R.id.city_find:
			Toast.makeText(context, "发现", Toast.LENGTH_SHORT).show();
			break;
		case R.id.city_private_kichen:
			Toast.makeText(context, "私房菜", Toast.LENGTH_SHORT).show();
			break;
		case R.id.city_show:
			Toast.makeText(context, "爱秀", Toast.LENGTH_SHORT).show();
			break;
		case R.id.city_baby:
			Toast.makeText(context, "宝贝", Toast.LENGTH_SHORT).show();
			break;
		case R.id.city_mycity:
			Toast.makeText(context, "我的都市", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

}
