/*
 * Write-only report record: the reporter and the reported user, each kept both as a reference and
 * as a plain name, plus the reported post with a copy of its text, a log string and a type string.
 * With setters only, this class gives no way to read a report back.
 */
package com.renmeza.studentsqd.bean;

/**
 * 举报动态
 */
public class Report extends BaseBean {
	private User fromUser;
	private String fromUserName;
	private User toUser;
	private String toUserName;
	private Dynamic dynamic;
	private String dynamicContent;
	private String reportLog;
	private String type;

	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setToUser(User toUser) {
		this.toUser = toUser;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}

	public void setReportLog(String reportLog) {
		this.reportLog = reportLog;
	}

	public void setType(String type) {
		this.type = type;
	}
}
