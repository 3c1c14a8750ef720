/*
 * City picker for weather. Four fixed labels map by index to a city name and code. Tapping one
 * checks the weather content provider for that name; if the city is not there, it starts
 * LoadDataService with cmd 3 and opens WeatherViewActivity. The current-area label shows the saved
 * location city and does the same with the name only. The province label opens
 * AddressSelectActivity and forwards the luo flag, which also recolours the header here.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.olive.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.service.LoadDataService;

/**
 * 选择对应城市对应的界面
 */
public class CityListShowActivity extends UINineBaseActivity {

	TextView txt_bj, txt_tj, txt_cq, txt_sh;
	TextView txt_position, txt_province, txt_current_area;
	ScrollView scrollView;
	//城市名称及对应的城市代码
	String[] citynamelist = { "北京", "天津", "重庆", "上海" };
	/**
	 * Codes pair with citynamelist by index, and both must follow the 0 to 3 order used in the
	 * click switch.
	 */
	String[] citycodelist = { "101010100", "101030100", "101040100",
			"101020100" };
	/**
	 * Set to 1 when the screen was opened with the luo flag, so the province picker is launched
	 * with the same flag.
	 */
	int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_city);
		
		initHead(0);
		mTop_main_text.setText("选择城市");
		txt_bj = (TextView) findViewById(R.id.txt_bj);
		txt_tj = (TextView) findViewById(R.id.txt_tj);
		txt_cq = (TextView) findViewById(R.id.txt_cq);
		txt_sh = (TextView) findViewById(R.id.txt_sh);
		scrollView = (ScrollView) findViewById(com.olive.widget.R.id.scrollView);
		txt_province = (TextView) findViewById(R.id.txt_province);
		txt_position = (TextView) findViewById(R.id.txt_position);
		txt_current_area = (TextView) findViewById(R.id.txt_current_area);
		txt_bj.setOnClickListener(click);
		txt_tj.setOnClickListener(click);
		txt_cq.setOnClickListener(click);
		txt_sh.setOnClickListener(click);
		if("luo".equals(getIntent().getStringExtra("flag"))){
			flag=1;
			mTop_main_text.setBackgroundResource(R.color.bg_head);
			txt_province.setBackgroundResource(R.color.bg_head);
			findViewById(R.id.layout_yx_head).setBackgroundResource(R.color.bg_head);
		}
		/**选择省份*/
		txt_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent=new Intent(mContext,AddressSelectActivity.class);
				if(flag==1)
					intent.putExtra("flag", "luo");
				startActivity(intent);
			}
		});
		txt_current_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 定位失败 is the preferences default when no city has been saved, so the label shows
				// it when no location is known.
				if(txt_current_area.getText().toString().equals("定位失败"))
				{
					showToast("请手动选择城市!");
				}
				else
				{
					//根据当前城市加载天气信息
					
					Intent intent = new Intent(mContext, LoadDataService.class);
					// The city is read again from preferences rather than from the label text;
					// both use the same default.
					String cityName = SharePreferenceHelper.getSharepreferenceString(mContext, "location", "cityname", "定位失败");
					intent.putExtra("cityname", cityName);
					intent.putExtra("cmd", 3);
					startService(intent);
					Intent intent_temp = new Intent(mContext, WeatherViewActivity.class);
					startActivity(intent_temp);
				}
			}
		});
		
		
		// The label is filled last, after its listener is attached; it shows the saved location
		// city or the failure text.
		txt_current_area.setText(SharePreferenceHelper.getSharepreferenceString(mContext, "location", "cityname", "定位失败"));
		
	}
	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			// Index starts at 0, so a view id outside the four cases falls back to the first city.
			int index = 0;
			switch (v.getId()) {
			case R.id.txt_bj:
				index = 0;
				break;
			case R.id.txt_tj:
				index = 1;
				break;
			case R.id.txt_cq:
				index = 2;
				break;
			case R.id.txt_sh:
				index = 3;
				break;
			}
			// A city already stored in the weather provider is rejected with a toast, and no
			// service is started.
			if (checkCityName(citynamelist[index])) {
				showToast("相同的城市无法添加！");
			} else {
				//请求加载该城市的天气信息
				Intent intent = new Intent(mContext, LoadDataService.class);
				intent.putExtra("cityname", citynamelist[index]);
				intent.putExtra("citycode", citycodelist[index]);
				intent.putExtra("cmd", 3);
				startService(intent);
				Intent intent_temp = new Intent(mContext, WeatherViewActivity.class);
				startActivity(intent_temp);
				showToast(citynamelist[index] + "添加成功！");
			}

		}

	};

	/**
	 * 查找数据库中的城市名称是否存在这个城市
	 */
	private boolean checkCityName(String cityname) {
		// Queries only the _id column for rows whose cityName equals the argument; any match
		// returns true, and a null cursor counts as not found.
		boolean flag = false;
		Cursor c = mContext.getContentResolver().query(
				WeatherContentProvider.WEATHER_CONTENT_URI,
				new String[] { "_id" },
				"cityName = ?",
				new String[] { cityname }, null);
		if (c != null) {
			if (c.getCount() > 0) {
				flag = true;
			}
			// The cursor is closed on every non-null path before the result is returned.
			c.close();
		}
		return flag;
	}

}
