/*
 * A BaseListFragment subclass that adds no members of its own.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

public class GNewslistFrament extends BaseListFragment {

}
