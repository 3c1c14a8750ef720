/*
 * Lazily created singleton holding app settings read from the appsettings.json asset. The
 * constructor calls loadSettings, which decodes the asset as UTF-8, parses it as JSON and copies
 * named values into the public fields. Missing keys become empty strings through optString. The
 * MajorInfo fields are set only when that object exists. An encoding or JSON error is printed and
 * leaves the fields unchanged, so they stay null on the first load.
 */
package com.calvivio.lndangzheng.utils;

import com.olive.tools.FileUtility;
import com.olive.tools.StringUtility;
import com.calvivio.lndangzheng.UIApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class DZSettings {
	public static String PREF_SETTINGS = "appsettings";

	// 地市名称
	public String AREA_NAME = null;

	//地市编码
	public String AREA_CODE = null;

	// 地市皮肤
	public String AREA_STYLE = null;

	// 应用编号
	public String APP_ID = null;

	// 应用名称
	public String APP_NAME = null;

	// 专业名称
	public String PROFESIONAL_NAME = null;

	// 专业LOGO
	public String PROFESIONAL_LOGO = null;

	private static DZSettings settings = null;

	private DZSettings() {
		// 贷入相关信息
		loadSettings();
	}

	public static DZSettings getInstance() {
		// The outer check avoids locking once the instance exists. The inner check stops two
		// racing threads from both constructing one.
		if (settings == null) {
			synchronized (DZSettings.class) {
				if (settings == null) {
					DZSettings temp = new DZSettings();
					settings = temp;
				}
			}
		}
		return settings;
	}

	/**
	 * Public, so it can be called again. A reload overwrites the top-level fields but keeps old
	 * MajorInfo values when that object is absent.
	 */
	public void loadSettings() {
		try {
			byte[] data = FileUtility.getAssetsFileStream(
					UIApplication.getInstance().getApplicationContext(),
					"appsettings.json");
			String dataJson = StringUtility.getString(data, "utf-8");
			JSONObject appSettings = new JSONObject(dataJson);
			APP_ID = appSettings.optString("app_id");
			APP_NAME = appSettings.optString("app_name");
			AREA_CODE = appSettings.optString("area_code");
			AREA_NAME = appSettings.optString("area_name");
			AREA_STYLE = appSettings.optString("area_css");
			JSONObject MajorInfo = appSettings.optJSONObject("MajorInfo");
			if (MajorInfo != null) {
				PROFESIONAL_NAME = MajorInfo.optString("MajorName");
				PROFESIONAL_LOGO = MajorInfo.optString("Url");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
