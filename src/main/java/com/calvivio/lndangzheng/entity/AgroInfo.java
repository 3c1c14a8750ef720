/*
 * Holds four strings that the constructor sets once and only getters read back; there are no
 * setters, so an item never changes after it is built, and every field has to stay serializable.
 */
package com.calvivio.lndangzheng.entity;

import java.io.Serializable;

/**
 * 供求信息，列表传给详情页
 */
public class AgroInfo implements Serializable {
	private String title;
	private String contents;
	private String sendName;
	private String sendTime;

	public AgroInfo(String title, String contents, String sendName, String sendTime) {
		this.title = title;
		this.contents = contents;
		this.sendName = sendName;
		this.sendTime = sendTime;
	}

	public String getTitle() {
		return title;
	}

	public String getContents() {
		return contents;
	}

	public String getSendName() {
		return sendName;
	}

	public String getSendTime() {
		return sendTime;
	}
}
