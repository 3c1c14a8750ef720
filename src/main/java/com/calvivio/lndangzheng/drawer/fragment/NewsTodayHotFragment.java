package com.calvivio.lndangzheng.drawer.fragment;

import com.calvivio.lndangzheng.ninegrid.fragment.NewsListFragment0101;

/**
 * Today's hot news (typeid 0201): a top image gallery with dots over the news list, the same
 * screen as the 0101 list. Arguments "menuId" and "columnname".
 */
public class NewsTodayHotFragment extends NewsListFragment0101 {
}
