// Stand-in for the olive function library: weather type text -> icon ids (wd* list rows, bd* large header, md* small header).
package com.olive.function;

import java.util.HashMap;
import java.util.Map;

import com.calvivio.dangzheng.fjyx.R;

/**
 * Icon n of each set is taken to show weather code n in the usual order below (wd from 0, bd and
 * md from 1). Keys are single types as XmlDao gives them in daytype; "霾" shares the fog icons.
 */
public class WeatherHelper {
	public static Map<String, int[]> weatherlist = new HashMap<String, int[]>();
	public static Map<String, int[]> weatherlist2 = new HashMap<String, int[]>();
	public static Map<String, int[]> weatherlist3 = new HashMap<String, int[]>();

	private static final String[] TYPES = { "晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪",
			"小雨", "中雨", "大雨", "暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾",
			"冻雨", "沙尘暴", "小到中雨", "中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨", "小到中雪",
			"中到大雪", "大到暴雪", "浮尘", "扬沙", "强沙尘暴" };

	static {
		for (int i = 0; i < TYPES.length; i++) {
			put(TYPES[i], i);
		}
		put("霾", 18);
	}

	private static void put(String type, int i) {
		try {
			weatherlist.put(type, new int[] { R.drawable.class.getField("wd" + i).getInt(null) });
			weatherlist2.put(type, new int[] { R.drawable.class.getField("bd" + (i + 1)).getInt(null) });
			weatherlist3.put(type, new int[] { R.drawable.class.getField("md" + (i + 1)).getInt(null) });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
