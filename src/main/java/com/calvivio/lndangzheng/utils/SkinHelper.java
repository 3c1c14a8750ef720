/*
 * Resolves the current skin's colour and drawable resource ids by name and stores them in static
 * fields that views read later. initSkin reads the saved skin name and loadSkin looks up resources
 * named skin_ plus that name plus a suffix, so initSkin must run before any field is used.
 */
package com.calvivio.lndangzheng.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.SharePreferenceHelper;

/**
 * 皮肤适配帮助类
 */
public class SkinHelper {
	public static int head_title;// 头部默认title颜色
	public static int head_bg;// 默认的head背景颜色
	public static int head_back;// 头部后退按钮图片
	public static int head_home;// 蒲公英可采集背景图片
	public static int wherther_bg;// 天气新增中蒲公英可采集背景图片
	public static int wherther_add;// 天气新增图标
	public static int top_background = 0;// 横向滚动条背景
	public static int column_background = 0;// 横向滚动条下划线，颜色（普通状态）
	public static int column_selected_background = 0;// 横向滚动条下划线，颜色（选中后）
	public static Drawable listview_selector_background = null;
	public static int install = 0;// 安装资源图标
	public static int collect = 0;// 收藏或下载
	public static int backtrack = 0;// 返回键图标

	/**
	 * 加载皮肤
	 */
	public static void initSkin(Context mContext) {
		// The skin name comes from preference file "set", key "type", and "black" is used when
		// nothing is stored.
		String skinname = SharePreferenceHelper.getSharepreferenceString(
				mContext, "set", "type", "black");
		loadSkin(mContext, skinname);
	}

	/***
	 * 不同皮肤的属性加载
	 */
	private static void loadSkin(Context mContext, String name) {
		// Example: the default skin "black" looks up the colour skin_black_head_bg and the
		// drawable skin_black_back.
		head_bg = CommonHelper.getResourceId(mContext, "skin_" + name
				+ "_head_bg", "color");// 设置头部背景色
		head_title = CommonHelper.getResourceId(mContext, "skin_" + name
				+ "_head_title", "color");// 设置头部文字色
		head_back = CommonHelper.getResourceId(mContext, "skin_" + name
				+ "_back", "drawable");// 设置头部后退按钮图片
		head_home = CommonHelper.getResourceId(mContext, "skin_" + name
				+ "head_home", "drawable");// 设置蒲公英可采集背景图片
		wherther_bg = CommonHelper.getResourceId(mContext, "skin_" + name
				+ "wherther_bg", "drawable");// 设置天气新增背景图标
		wherther_add = CommonHelper.getResourceId(mContext, "skin_" + name
				+ "wherther_add", "drawable");// 设置天气新增图标

	}

}
