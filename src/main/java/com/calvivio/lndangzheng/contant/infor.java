package com.calvivio.lndangzheng.contant;

import android.os.Environment;

/**
 * The image cache folder of the consult lists, the same "CachePath" folder the other lists use.
 */
public class infor {
	public static String sdFolderPath = Environment.getExternalStorageDirectory().getPath()
			+ "/CachePath";
}
