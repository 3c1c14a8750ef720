/*
 * Shows weather for one row of the weather table, picked by the "id" argument: the city name,
 * today's temperature range and a list of the following days. onCreate registers a content
 * observer on the weather URI, onCreateView builds the views, and onActivityCreated starts a
 * CursorLoader. When loading finishes, the cursor is kept in mCursor and passed to bindData. Later
 * changes under the weather URI make the observer requery that same cursor and bind again, until
 * onDestroy unregisters the observer.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.ninegrid.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class WeatherBindFragment extends BaseFragment{

	View myView;
	TextView tv_cityName;
	TextView tv_temperature;
	ImageView iv_weathericon;
	ListView listView;
	
	Context context;
	int addtime=1;
	
	Cursor mCursor=null;
	/**
	 * Days after today, shared with the list adapter and refilled on every bind.
	 */
	protected List<Map<String, Object>> mReusterData;
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns no view; this class builds its view in its own onCreateView.
		return null;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and kept, so the views found by initView stay the ones bindData writes to.
		if(myView==null){
			myView=inflater.inflate(R.layout.fragment_weatherinfobind, container, false);
			context=myView.getContext();
			initView();
		}
		return myView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Started here, after onCreateView, so bindData finds the views already set.
		initLoader();
	}
	
	public void initView(){
		tv_cityName=(TextView) myView.findViewById(R.id.tv_weatherinfobind_cityname);
		tv_temperature=(TextView) myView.findViewById(R.id.tv_weatherinfobind_temperature);
		iv_weathericon=(ImageView) myView.findViewById(R.id.iv_weatherinfobind_weathericon);
		listView=(ListView) myView.findViewById(R.id.lv_weatherinfobind);
		mReusterData=new ArrayList<Map<String,Object>>();
	}
	WeatherContentObserver wobserver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// The handler belongs to the main thread running onCreate, so onChange runs there and
			// may update views.
			wobserver=new WeatherContentObserver(new Handler());
			// true also reports changes to URIs below the weather URI.
			getActivity().getContentResolver().registerContentObserver(WeatherContentProvider.WEATHER_CONTENT_URI, 
					true, wobserver);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().getContentResolver().unregisterContentObserver(wobserver);
		
	}
	
	private void bindData(Cursor c){
		Gson gson=new Gson();
		// With no cursor or no row, the views stay as they were.
		if(c==null)return;
		if(c.moveToFirst()){			
			try {
				tv_cityName.setText(c.getString(c.getColumnIndex("cityName")));
				// The content column holds a JSON array of day objects. Gson turns it into maps,
				// with element 0 as today, so at least one element is required.
				JSONArray jsons=new JSONArray(mCursor.getString(mCursor.getColumnIndex("content")));
				List<Map<String,Object>> datalist = 
						gson.fromJson(jsons.toString(), new TypeToken<List<Map<String, Object>>>(){}.getType());
				String datatype=datalist.get(0).get("daytype").toString();
				String nighttype=datalist.get(0).get("nighttype").toString();
				if(!datatype.equals(nighttype)){
					datatype=datatype+"转"+nighttype;
				}
				String data=datalist.get(0).get("date").toString();
				data=data.substring(data.length()-3);
				// Strips the labels from high and low; e.g. "高温 28℃" and "低温 19℃" give " 28℃~
				// 19℃".
				tv_temperature.setText(datalist.get(0).get("high").toString().replace("高温", "")+"~"+
						datalist.get(0).get("low").toString().replace("低温", ""));
				
				datatype=datalist.get(0).get("daytype").toString();
				nighttype=datatype.split("转")[0];
				mReusterData.clear();
				// Each element after the first becomes a list row, e.g. a five-day array gives
				// four rows.
				for(int i=1;i<datalist.size();i++){
					mReusterData.add(datalist.get(i));
				}
				// A new adapter is made on every bind, over the same mReusterData list.
				listView.setAdapter(new WeatherBindAdapter(getActivity(), mReusterData));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	class WeatherContentObserver extends ContentObserver{

		public WeatherContentObserver(Handler handler) {
			super(handler);

		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Acts only once the loader has delivered a cursor that is still open. requery
			// refreshes it in place, and then the views are bound again.
			if(mCursor!=null&&!mCursor.isClosed()){
				mCursor.deactivate();
				mCursor.requery();
				bindData(mCursor);
			}
		}
	}
	
	
	private void initLoader() {
		// The loader id is the argument id on the activity's loader manager, so fragments with the
		// same id share one loader and its cursor.
		getActivity().getSupportLoaderManager().initLoader(getArguments().getInt("id"), null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						// Selects the single weather row whose _id equals the argument id.
						CursorLoader cursorLoader = new CursorLoader(getActivity(),
								WeatherContentProvider.WEATHER_CONTENT_URI, null, "_id = ?",
								new String[] { String.valueOf(getArguments().getInt("id")) }, null);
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

	public class WeatherBindAdapter extends BaseAdapter{

		Context mcontext;
		private List<Map<String, Object>> items;
	    private LayoutInflater layoutInflater;		
		public WeatherBindAdapter(Context context, List<Map<String, Object>> list){
			mcontext=context;
			items=list;
			 try {
		            layoutInflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        } catch (Exception e) {
		            // Ignore
		        }
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Object getItem(int i) {
			return items.get(i);
		}
		@Override
		public long getItemId(int i) {
			// The row position serves as the id.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			final View v;
			ViewHolder holder;
			if (view == null) {
				v=LayoutInflater.from(context).inflate(R.layout.listitem_weather, null);
				holder=new ViewHolder();
				holder._layout=(LinearLayout) v.findViewById(R.id.layout_listitem_weather);
				holder.tv_day=(TextView) v.findViewById(R.id.tv_listitem_weather_day);
				holder.tv_temperature=(TextView) v.findViewById(R.id.tv_listitem_weather_temperature);
				holder.iv_weathericon=(ImageView) v.findViewById(R.id.iv_listitem_weather_weathericon);	
				holder.iv_line=(ImageView) v.findViewById(R.id.iv_listitem_weather_line);
				v.setTag(holder);
			} else {
				v=view;
				holder = (ViewHolder) v.getTag();
			}
			// 51 of 255 leaves the row background about one fifth opaque.
			holder._layout.getBackground().setAlpha(51);
			holder.tv_temperature.setText(items.get(i).get("high").toString().replace("高温", "")
					+"~"+items.get(i).get("low").toString().replace("低温", ""));
			// Splits on "星", e.g. a date "12日星期三" gives "12日" and "期三", and "星" is put back before
			// d[1]. A date without that character has no d[1].
			String [] d=items.get(i).get("date").toString().split("星");
			String datatype=items.get(i).get("daytype").toString();
			String nighttype=items.get(i).get("nighttype").toString();
			if(!datatype.equals(nighttype)){
				datatype=datatype+"转"+nighttype;
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			Date nowdate = new Date(System.currentTimeMillis());
			long myTime = (nowdate.getTime() / 1000) + (i+1) * 24 * 60 * 60;
			nowdate.setTime(myTime *1000);
			String mdate = format.format(nowdate);
			holder.tv_day.setText("星"+d[1]);
			return v;
		}
		class ViewHolder {
			TextView tv_day;
			TextView tv_temperature;
			ImageView iv_weathericon;
			ImageView iv_line;
			LinearLayout _layout;
		}
	}

}
