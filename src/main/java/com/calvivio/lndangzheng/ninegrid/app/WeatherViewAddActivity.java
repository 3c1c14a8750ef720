/*
 * Lists the saved weather cities in a grid and lets the user delete one or add another. A
 * CursorLoader feeds bindData, which turns each provider row's JSON "content" into a SimpleWeather
 * and then appends an empty SimpleWeather as a trailing add cell. GridAdapter draws that cell with
 * the add layout because its cityName_zh is null. A long press on a city confirms and deletes it
 * through the content resolver. A tap on the last cell starts CityListShowActivity.
 * WeatherContentObserver lives from onCreate to onDestroy but rebinds only while isVisible is
 * true.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.entity.SimpleWeather;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加天气预报城市
 */
public class WeatherViewAddActivity extends UINineBaseActivity {

	/**
	 * After bindData it always ends with the placeholder, so index size()-1 is the add cell.
	 */
	List<SimpleWeather> datalist = null;

	WeatherContentObserver wobserver;
	
	Cursor mCursor = null;

	TextView city,mTip;
	GridView mGridView;
	GridAdapter mAdatper;
	
	ImageView mImageBack = null;
	ImageView mImage1 = null;
	ImageView mImage2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_add);
		// mTop_main_text is not declared in this class; it is used only after initHead(0).
		initHead(0);
		mTop_main_text.setText("编辑城市");
		
		datalist = new ArrayList<SimpleWeather>();
		
		mAdatper = new GridAdapter();

		mGridView = (GridView) findViewById(R.id.gridView1);
		mGridView.setAdapter(mAdatper);

		TextView tv = (TextView) findViewById(R.id.textView2);
		
		// When the "flag" extra equals "luo", flag becomes 1, the header views get the bg_head
		// colour, and the same extra is forwarded to CityListShowActivity.
		if("luo".equals(getIntent().getStringExtra("flag"))){
			flag = 1;
			mTop_main_text.setBackgroundResource(R.color.bg_head);
			tv.setBackgroundResource(R.color.bg_head);
			findViewById(R.id.layout_yx_head).setBackgroundResource(R.color.bg_head);	
		}
			
		mGridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int pos, long id) {
						// Stays true for the add cell and for a refused delete; becomes false once
						// the confirmation dialog is shown.
						boolean result = true;
						if (pos != datalist.size() - 1) {
							
							// Size 2 means one city plus the placeholder, so deleting the last
							// remaining city is refused with a toast.
							if(datalist.size() == 2)
							{
								showToast(R.string.weather_add_delete);
							}
							else{
								final SimpleWeather w = datalist.get(pos);
								new AlertDialog.Builder(WeatherViewAddActivity.this)
										.setTitle("删除提示")
										.setMessage("是否删除\"" + w.cityName_zh + "\"?")
										.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														dialog.dismiss();								
														// Deletes every row whose cityName matches the shown
														// name. The local list is then updated at the
														// captured pos so the grid changes without waiting
														// for a reload.
														getContentResolver().delete(
																WeatherContentProvider.WEATHER_CONTENT_URI,
																"cityName=?", new String[]{w.cityName_zh});
														datalist.remove(pos);
														mAdatper.notifyDataSetChanged();	
													}
													
												})
										.setNegativeButton("取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														dialog.dismiss();
														
													}
												}).create().show();
								result = false;
							}
						}

						return result;
					}
				});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Only the trailing add cell reacts to taps; tapping a city cell does nothing.
				if (pos == datalist.size() - 1) {
					Intent intent = new Intent(WeatherViewAddActivity.this,
							CityListShowActivity.class);
					if(flag == 1){
						intent.putExtra("flag", "luo");
					}
					startActivityForResult(intent, 0);
				}
			}
		});
		
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Registered here and unregistered in onDestroy, so it spans the whole activity lifetime;
		// isVisible limits when it acts.
		wobserver = new WeatherContentObserver(new Handler());		
		getContentResolver().registerContentObserver(WeatherContentProvider.WEATHER_CONTENT_URI, true, wobserver);		
		initLoader();
	}
	
	/**
	 * True only between onResume and onPause; WeatherContentObserver checks it before rebinding.
	 */
	boolean isVisible = false;
	/**
	 * 0 by default, 1 when started with the "luo" flag; it changes the header colours and the
	 * extra passed on when adding a city.
	 */
	int flag = 0;
	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		isVisible = false;
		getContentResolver().unregisterContentObserver(wobserver);
	};

	/**
	 * For example, 2 rows give 3 entries, the third being the placeholder; a null cursor gives
	 * only the placeholder. A row whose content is not a JSON array throws JSONException and is
	 * skipped, while the loop still advances because moveToNext sits outside the try.
	 */
	protected void bindData(Cursor cursor) {
		datalist.clear();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {	
				SimpleWeather w = new SimpleWeather();
				try {
					String cityName = cursor.getString(cursor.getColumnIndex("cityName"));
					Gson gson = new Gson();
					
					// Reads from mCursor rather than the parameter; every caller passes the same
					// object, because onLoadFinished assigns mCursor first and the observer passes
					// mCursor.
					JSONArray jsons = new JSONArray(mCursor.getString(mCursor.getColumnIndex("content")).trim());
					
					// The array is re-serialised and parsed by Gson into a list of maps, which
					// SimpleWeather.fromObject consumes together with the city name.
					List<Map<String, Object>> datalists = gson.fromJson(jsons.toString(),
							new TypeToken<List<Map<String, Object>>>() {
							}.getType());
					
					w.fromObject(cityName, datalists);
					datalist.add(w);
				} catch (JSONException e) {	
					e.printStackTrace();
				}			
				cursor.moveToNext();
			}
		}
		//新添加的数据
		datalist.add(new SimpleWeather());
		mAdatper.notifyDataSetChanged();
	}
	
	private void initLoader(){
		getSupportLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {

			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle args) {
				CursorLoader cursorLoader = new CursorLoader(WeatherViewAddActivity.this, WeatherContentProvider.WEATHER_CONTENT_URI,
						null, null, null, null);
				return cursorLoader;
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
				mCursor = cursor;
				bindData(cursor);
			}

			@Override
			public void onLoaderReset(Loader<Cursor> loader) {
				
			}
		});
	}
	
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SimpleWeather w = (SimpleWeather) getItem(position);
			View view;
			// Each call inflates a new view; a null cityName_zh marks the placeholder and selects
			// the add layout.
			if(w.cityName_zh == null)
			{
				view = getLayoutInflater().inflate(R.layout.weatherviewadd_listitem2, null);
			}else{
				view = getLayoutInflater().inflate(R.layout.city_add_item, null);
				
			
				TextView tv3 = (TextView) view.findViewById(R.id.weather_title_zh);			
				tv3.setText(w.cityName_zh);
			}
			return view;
		}
	}

	
	
	class WeatherContentObserver extends ContentObserver {

		public WeatherContentObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Unlike the pager screen's observer, this one also requires isVisible, since it stays
			// registered while paused.
			if(mCursor != null && !mCursor.isClosed() && isVisible){
				mCursor.deactivate();
				mCursor.requery();
				bindData(mCursor);
			}
		}
	}
	
}
