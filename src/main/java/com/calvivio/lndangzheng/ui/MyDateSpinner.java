/*
 * Builds its seven entries once, in its only constructor, which is the one used for XML inflation;
 * the dates don't move on if the view outlives the day, and position 0 (today) is selected first.
 */
package com.calvivio.lndangzheng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date chooser that fills itself: today first, then the six days before, as "yyyy-MM-dd" texts.
 */
public class MyDateSpinner extends Spinner {

	public MyDateSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		List<String> dates = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			dates.add(format.format(calendar.getTime()));
			// Calendar.add rolls the month and year over, so on the first of a month the next
			// entry is the last day of the previous month.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, dates);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}
}
