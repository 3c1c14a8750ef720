/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

public class ViewPagerStylePicFragment {
}
