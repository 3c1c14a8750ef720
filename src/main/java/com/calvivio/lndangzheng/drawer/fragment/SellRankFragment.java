/*
 * Adds a 1-based rank to each base row in list order, so the first book gets "1" and the fourth
 * gets "4".
 */
package com.calvivio.lndangzheng.drawer.fragment;

import java.util.List;
import java.util.Map;

/**
 * Sales ranking (typeid 9012): the NewBookFragment rows with their place in "rank".
 */
public class SellRankFragment extends NewBookFragment {
	@Override
	protected List<Map<String, Object>> initData() {
		List<Map<String, Object>> list_all = super.initData();
		for (int i = 0; i < list_all.size(); i++) {
			list_all.get(i).put("rank", String.valueOf(i + 1));
		}
		return list_all;
	}
}
