/*
 * Reuses the travel row adapter and only changes the screen that a tap opens.
 */
package com.calvivio.lndangzheng.adapter;

import android.content.Context;

import com.calvivio.lndangzheng.drawer.app.SpecialTopicActivity;

import java.util.List;
import java.util.Map;

/**
 * Topic rows: the travel rows (SpecialTopicFragment also shows the travel list layout), opening the
 * topic screen.
 */
public class SpecialTopicAdapter extends TravelSAdapter {

	public SpecialTopicAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
		// Set after super returns, before any row exists, so every click listener reads the topic
		// screen.
		itemActivity = SpecialTopicActivity.class;
	}

}
