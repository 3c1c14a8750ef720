// Stand-in for the olive tools library: time and number helpers.
package com.olive.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtility {

	/** Formats a time in milliseconds with a SimpleDateFormat pattern. */
	public static String getDTTimeString(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** The current time formatted with a SimpleDateFormat pattern. */
	public static String getDTCurrentTimeString(String pattern) {
		return getDTTimeString(System.currentTimeMillis(), pattern);
	}

	/** Parses a long; 0 for text that is not a number. */
	public static long StrToLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Parses an int; 0 for text that is not a number. */
	public static int StrToInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Whole seconds between two times in milliseconds. */
	public static int getDiffSec(long end, long start) {
		return (int) ((end - start) / 1000);
	}
}
