/*
 * Plain holder for a city's English and Chinese names, a temperature string and an integer type.
 * fromObject sets the Chinese name and takes temp from the first list entry's high value with the
 * text 高温 removed. An empty list throws.
 */
package com.calvivio.lndangzheng.entity;

import java.util.List;
import java.util.Map;

public class SimpleWeather {
	public String cityName_en = null;
	public String cityName_zh = null;
	public String temp = null;
	public int type = 0;
	
	public SimpleWeather(){
	}
	
	public SimpleWeather(String _cityen, String _cityzh, String _temp, int _type){
		cityName_en = _cityen;
		cityName_zh = _cityzh;
		temp = _temp;
		type = _type;
	}
	
	public void fromObject(String cityname,List<Map<String,Object>> list){
		
		this.temp = list.get(0).get("high").toString().replace("高温", "");
        this.cityName_zh = cityname;
        
        
	}
	

}
