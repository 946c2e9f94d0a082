/*
 * Comment on a part-time job, holding its text, its author and the job it belongs to; the job can
 * be set but has no getter.
 */
package com.renmeza.studentsqd.bean;

/**
 * 兼职评论
 */
public class JobComment extends BaseBean {
	private String content;
	private JobListBean job;
	private User user;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setJob(JobListBean job) {
		this.job = job;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
