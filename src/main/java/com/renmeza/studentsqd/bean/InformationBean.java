/*
 * Links a sender and a recipient user with message text, an optional comment, and optional
 * references to a post and a part-time job. isLook starts at 0, so a freshly built instance counts
 * as unread, while type has no default and stays null until set.
 */
package com.renmeza.studentsqd.bean;

/**
 * 消息：type 0私信 1评论动态 2回复 3兼职邀请；isLook 0未读 1已读
 */
public class InformationBean extends BaseBean {
	/**
	 * Boxed Integer, so compare values with equals or unbox after a null check; == between two
	 * Integer objects compares identity outside the small cached range.
	 */
	private Integer type;
	private Integer isLook = 0;
	private User fromUser;
	private User toUser;
	private String information;
	private String comment;
	private Dynamic commentDynamic;
	private JobListBean job;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getIsLook() {
		return isLook;
	}

	public void setIsLook(Integer isLook) {
		this.isLook = isLook;
	}

	public User getFromUser() {
		return fromUser;
	}

	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}

	public User getToUser() {
		return toUser;
	}

	public void setToUser(User toUser) {
		this.toUser = toUser;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Dynamic getCommentDynamic() {
		return commentDynamic;
	}

	public void setCommentDynamic(Dynamic commentDynamic) {
		this.commentDynamic = commentDynamic;
	}

	public JobListBean getJob() {
		return job;
	}

	public void setJob(JobListBean job) {
		this.job = job;
	}
}
