/*
 * Adds the consult screen's file path, photo scaling size and display to the shared app constants.
 */
package com.calvivio.lndangzheng.contant;

import android.view.Display;

import com.calvivio.lndangzheng.Contant;

/**
 * The app constants of Contant, whose font-size preference keys it shares, plus the photo and
 * screen values of the consult screen.
 */
public class DangZhengContant extends Contant {
	// 咨询图片、录音的保存路径，TalkActivity中设置
	public static String PostFilePath = null;
	// 发送图片的缩放尺寸
	public static final int PhotoWidth = 480;
	/**
	 * Together with PhotoWidth this gives a scale target of 480 by 800.
	 */
	public static final int PhotoHeight = 800;

	/**
	 * Null until some code assigns it, so readers must allow for null.
	 */
	public static Display display = null;
}
