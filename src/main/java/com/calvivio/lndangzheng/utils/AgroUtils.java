/*
 * Lookups over lists of string maps. obtainId returns the id column of the row whose name column
 * equals a given string, and getDefaultIndex turns the configured area code into a position in a
 * list of city names. Both read AREA_CODE from the DZSettings singleton, which loads its settings
 * on first use.
 */
package com.calvivio.lndangzheng.utils;

import java.util.List;
import java.util.Map;

public class AgroUtils {

	public static final int FAIL = 34;
	public static final int NETWORK_NO_CON = 35;
	public static final int ERROR = 36;
	public static final int EXCEPTION = 48;
	public static final int JSON_EXCEPTION = 49;
	public static final int INTERNET_EXCEPTIOIN = 50;
	public static final int INTERRUPTED_EXCEPTION = 51;
	public static final int IO_EXCEPTIOIN = 52;
	public static final int NO_LOADINGED = 53;
	public static final int ENCODING_EXCEPTION = 54;
	public static final int CONTENT_NULL = 55;

	// 返回查询地区或营业厅的ID
	public static String obtainId(String str, List<Map<String, String>> data,
			String... keySet) {
		String id;
		// keySet[0] is the name key and keySet[1] is the id key. The first match wins: for "A"
		// with rows {n:A,i:7} and {n:A,i:9}, the result is "7".
		for (Map<String, String> map : data) {
			String areaName = map.get(keySet[0]);
			if (str.equals(areaName)) {
				id = map.get(keySet[1]);
				return id;
			}
		}
		// With no match, a productName search falls back to "1" and any other search falls back to
		// the configured area code.
		if ("productName".equals(keySet[0])) {
			return "1";
		}
		return DZSettings.getInstance().AREA_CODE;
	}

	/**返回默认地区的id对应地区名列表中的position
	 */
	public static int getDefaultIndex(List<Map<String, String>> allData,List<String> cityNames) {
		String areaname = null;
		// There is no break, so the last row carrying the configured AreaID decides areaname.
		for (Map<String, String> map : allData) {
			String areaID = map.get("AreaID");
			if (DZSettings.getInstance().AREA_CODE.equals(areaID)) {
				areaname = map.get("areaname");
			}
		}
		// A blank or unknown area, or a name not in cityNames, yields index 0.
		if (areaname==null||areaname.length() == 0) {
			return 0;
		}
		for (int i = 0; i < cityNames.size(); i++) {
			if (areaname.equals(cityNames.get(i))) {
				return i;
			}
		}
		return 0;
	}
}
