/*
 * Shows menu names from a list of maps in a grid four columns wide, shading the cells in a
 * checkerboard of a deep and a light color.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

import java.util.List;
import java.util.Map;

public class TypeAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String,Object>> list;
	
	public TypeAdapter(Context context,List<Map<String, Object>> list){
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View view=inflater.inflate(R.layout.profresstype, null);
		TextView mTextView=(TextView)view.findViewById(R.id.text_profresstype);
		mTextView.setText(list.get(position).get("MenuName").toString());
		// Row and column come from a four-column grid, and a cell gets the deep color when both
		// are even or both are odd. Example: position 5 is row 1, column 1, so it is deep;
		// position 4 is row 1, column 0, so it is light.
		int row=position/4;
		int cos=position%4;
		if(((row%2==0)&&(cos%2==0))||((row%2!=0)&&(cos%2!=0))){
			mTextView.setBackgroundColor(context.getResources().getColor(R.color.profresstype_deep));
		}
		else{
			mTextView.setBackgroundColor(context.getResources().getColor(R.color.profresstype_light));
		}
		return view;
	}

}
