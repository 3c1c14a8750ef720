/*
 * Holds the cache folder path used by the consult list adapters.
 */
package com.calvivio.lndangzheng.contant;

import com.calvivio.lndangzheng.Contant;

/**
 * The image cache folder of the consult lists: the app's CachePath folder, set when the app starts.
 */
public class infor {
	/**
	 * The value is copied once, when this class is first loaded, so a later change to
	 * Contant.CachePath is not seen here.
	 */
	public static String sdFolderPath = Contant.CachePath;
}
