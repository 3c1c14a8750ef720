/*
 * App-wide constants and mutable statics: preference keys, a default location, handler message
 * codes, activity request codes, and device and path values that application startup fills in.
 */
package com.calvivio.lndangzheng;

public class Contant {
	public static boolean debug = false;

	public static final String NewsPref = "set";
	public static final String NewsSkinPrefKey = "type";
	public static final String DefaultSkinName = "black";

	public static String defaultCityCode = "101070101";
	public static String defaultCityName = "沈阳";
	public static double defaultLongitude = 123.418;
	public static double defaultLatitude = 41.799;
	public static final int ChapterCacheTime = 1;

	/**
	 * MSG_OK and MSG_DATA_LOAD_SUCCESS share the value 0, so a handler case for one also catches
	 * the other.
	 */
	public static final int MSG_OK = 0;
	public static final int MSG_ERROR = -1;
	public static final int MSG_SHOWMSG = 99;
	/**
	 * Null until UIApplication.onCreate assigns the cache and download directories, each ending in
	 * a slash.
	 */
	public static String CachePath = null;
	public static String Download = null;
	public static final int MSG_DATA_LOAD_SUCCESS = 0;
	public static final int MSG_NoSDCard = 1;
	public static final int MSG_NoNetwork = 2;

	public static String IMEI = "";
	
	public static String NewsBrowserFontSizePositionPrefKey = "fontsizepositionset";
	
	public static final int RequestCode = 98;

	public static final int ResultCode = 99;
	public static final int RequestCode_Pick_Photo = 100;
	public static final int RequestCode_Take_Photo = 101;
}
