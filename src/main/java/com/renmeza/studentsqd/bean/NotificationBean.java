/*
 * Push message with a title, body text and an int type code whose values are given in the class
 * comment; an unset type reads as 0.
 */
package com.renmeza.studentsqd.bean;

/**
 * 推送消息：type 0普通 1消息 2兼职邀请
 */
public class NotificationBean {
	private String title;
	private String content;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
