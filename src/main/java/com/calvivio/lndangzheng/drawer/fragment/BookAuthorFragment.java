/*
 * Adds an author line to each book row built by the parent fragment.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import java.util.List;
import java.util.Map;

/**
 * Books by author (typeid 9013): the NewBookFragment rows with the author line shown.
 */
public class BookAuthorFragment extends NewBookFragment {
	@Override
	protected List<Map<String, Object>> initData() {
		String[] authors = { "林溪", "陈山", "张泉", "李茗" };
		List<Map<String, Object>> list_all = super.initData();
		for (int i = 0; i < list_all.size(); i++) {
			// Authors cycle by position, so with a fifth row, i = 4 gives authors[0] again.
			list_all.get(i).put("author", "作者：" + authors[i % authors.length]);
		}
		return list_all;
	}
}
