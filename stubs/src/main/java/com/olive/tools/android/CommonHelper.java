// Stand-in for the olive tools library: device id, package info, resources, screen and location helpers.
package com.olive.tools.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class CommonHelper {

	/** The device id: ANDROID_ID, or else an id made once and kept in prefs "device". */
	public static String getMidNotSecret(Context context) {
		String mid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (mid != null && mid.length() > 0) {
			return mid;
		}
		SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		mid = prefs.getString("mid", null);
		if (mid == null) {
			mid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("mid", mid).commit();
		}
		return mid;
	}

	/** The same device id as getMidNotSecret. */
	public static String getMid(Context context) {
		return getMidNotSecret(context);
	}

	/** This app's PackageInfo. */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The id of a resource of the app by name and type, 0 when absent. */
	public static int getResourceId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	public static String getPhonenum(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	/** The screen size in px. */
	public static Rect getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Stand-in for the device's location fix: takes the last known position of an enabled provider and,
	 * when the Geocoder names its city, stores it in prefs "location"/"cityname". Nothing else is stored.
	 */
	public static void getLocation(Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			Location location = lm.getLastKnownLocation(provider);
			if (location == null) {
				continue;
			}
			try {
				List<Address> list = new Geocoder(activity).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
					activity.getSharedPreferences("location", Context.MODE_PRIVATE).edit()
							.putString("cityname", list.get(0).getLocality()).commit();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
	}
}
