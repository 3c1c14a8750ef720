/*
 * Screen for picking a region whose weather is to be added. initView reads every area_id and
 * name_cn row of the geo table in the app's base.db. It feeds the names to the autocomplete search
 * box and keeps a name-to-code map for lookups. citynamelist and citycodelist pair four names with
 * codes by index.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvivio.dangzheng.fjyx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加区，县，城市的天气信息
 * 
 * 
 */
public class AddWeatherActivity extends Activity {

	private Context context;

	String citynamelist[] = new String[] { "北京", "天津", "重庆", "上海" };
	String citycodelist[] = new String[] { "101010100", "101030100",
			"101040100", "101020100" };

	private Map<String, String> map; // 存放数据
	private AutoCompleteTextView et_addweather; // 搜索框
	private ImageView iv_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_weather_addcity);
		context = this;
		initView();
	}

	public void initView() {
		List<String> list = new ArrayList<String>();
		map = new HashMap<String, String>();
		/** 数据库操作获取地区数据 */
		SQLiteDatabase db = openOrCreateDatabase("base.db",
				Context.MODE_PRIVATE, null);
		// If two rows share a name, the list shows both, but the map keeps only the later area
		// code.
		String sql = "select area_id, name_cn from geo";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			// 获取城市地区代码
			String area_id = c.getString(c.getColumnIndex("area_id"));
			// 城市名称
			String name_cn = c.getString(c.getColumnIndex("name_cn"));
			list.add(name_cn);
			map.put(name_cn, area_id);
		}
		// Closed only after every row has been copied into the list and the map.
		c.close();
		
		et_addweather=(AutoCompleteTextView) findViewById(R.id.autotv_weather_addcity);
		// 204 out of 255 makes the box background about 80% opaque.
		et_addweather.getBackground().setAlpha(204);
		System.out.println(list.toString());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.activity_auto_complete_new_style, list);
		et_addweather.setAdapter(adapter);
		
		
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
