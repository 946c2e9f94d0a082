/*
 * A campus post: author, text, optional thumbnail and image URLs, a support count, a userSupport
 * string and a comment count. NewDynamicActivity builds one with both counters at 0 and
 * userSupport empty before saving. The counters are boxed Integers, so an instance that never set
 * them holds null rather than 0.
 */
package com.renmeza.studentsqd.bean;

/**
 * 校园动态
 */
public class Dynamic extends BaseBean {
	private User user;
	private String content;
	private Integer support;
	private String userSupport;
	private String thumbUrl;
	private String imageUrl;
	private Integer commentCount;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getSupport() {
		return support;
	}

	public void setSupport(Integer support) {
		this.support = support;
	}

	public String getUserSupport() {
		return userSupport;
	}

	public void setUserSupport(String userSupport) {
		this.userSupport = userSupport;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
}
