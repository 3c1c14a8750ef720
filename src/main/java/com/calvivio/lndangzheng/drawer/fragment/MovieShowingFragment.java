/*
 * Now-showing film list that reuses MovieMsgFragment's screen and supplies only the row layout and
 * which row keys fill which text views.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.calvivio.dangzheng.fjyx.R;

import java.util.List;
import java.util.Map;

/**
 * Films now showing (typeid 9016): the MovieMsgFragment rows with running time and grade. Its
 * details keep the button to CinameDetailsActivity ("show" true).
 */
public class MovieShowingFragment extends MovieMsgFragment {
	public MovieShowingFragment() {
		show = true;
	}

	@Override
	protected ListAdapter initAdapter(List<Map<String, Object>> list_all) {
		// Keys and ids pair by position, so "grade" lands in the grade view; a row without a key
		// shows that view with empty text.
		return new SimpleAdapter(context, list_all, R.layout.listitem_cinema_movieshowing,
				new String[] { "title", "type", "firstactor", "time", "grade" },
				new int[] { R.id.tv_listitem_cinema_movieshowing_title, R.id.tv_listitem_cinema_movieshowing_type,
						R.id.tv_listitem_cinema_movieshowing_firstactor, R.id.tv_listitem_cinema_movieshowing_time,
						R.id.tv_listitem_cinema_movieshowing_grade });
	}
}
