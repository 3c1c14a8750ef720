/*
 * One regex; \w also admits underscore, and a null argument throws NullPointerException.
 */
package com.calvivio.lndangzheng.utils;

public class GeoUtil {
	/**
	 * A push tag or alias may hold only letters, digits, "_", "-" and Chinese characters, and must
	 * not be empty.
	 */
	public static boolean isValidTagAndAlias(String s) {
		return s.matches("[\\u4E00-\\u9FA5\\w-]+");
	}
}
