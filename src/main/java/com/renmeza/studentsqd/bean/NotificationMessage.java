/*
 * Read-only holder of a push alert string; nothing shown here sets alert.
 */
package com.renmeza.studentsqd.bean;

/**
 * 只含alert的推送内容
 */
public class NotificationMessage {
	private String alert;

	public String getAlert() {
		return alert;
	}
}
