/*
 * Shows a cursor-backed list of entries and opens NewsRedActivity for a tapped item, passing the
 * column name and id, a fixed typeid of 99, the item's kind and its index.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.ninegrid.app.NewsRedActivity;

import java.util.ArrayList;
import java.util.List;

public class AssociationsFragment extends BaseListFragment implements AdapterView.OnItemClickListener{
	
	private List<String> datasource = new ArrayList<String>();
	
	public AssociationsFragment newInstance(Bundle bundle){
		AssociationsFragment f = new AssociationsFragment();
		f.setArguments(bundle);
		return f ;
	}
	
	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		// The cursor starts as null, and each row shows the resName column in tv_1.
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(
				getActivity(), R.layout.text_view, null, new String[] { "resName" },
				new int[] { R.id.tv_1 }, 2,
				StorageUtils.getCacheDirectory(getActivity()).toString(),false);
		return adapter;
	}
	
	@Override
	protected void ItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps from the gallery are sent as type 0, and taps from any other parent as type 1.
		String type = "1";
		int pos = position;
		switch (parent.getId()) {
		case R.id.gallery:
			type = "0";
			break;
		case R.id.lv_standard_list:
			type = "1" ;
			// List positions count the header rows, so they are subtracted to give a data index.
			// For example, with one header, a tap at position 3 gives index 2.
			pos -=listview.getHeaderViewsCount();
			break;
		}
		Intent intent = new Intent(getActivity(),NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "99");
		bundle.putString("types", type);
		bundle.putInt("index", pos);
		intent.putExtras(bundle);
		// A request code of -1 asks for no result back.
		getActivity().startActivityFromFragment(mFragment,intent,-1);
	}
}
