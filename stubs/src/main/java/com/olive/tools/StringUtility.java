// Stand-in for the olive tools library: string helpers.
package com.olive.tools;

import java.io.UnsupportedEncodingException;

public class StringUtility {

	/** Decodes the bytes in the given charset. */
	public static String getString(byte[] data, String charset) throws UnsupportedEncodingException {
		return new String(data, charset);
	}
}
