/*
 * Bookmark linking a user to a saved part-time job; only the job can be read back.
 */
package com.renmeza.studentsqd.bean;

/**
 * 收藏的兼职
 */
public class UserJob extends BaseBean {
	private User user;
	private JobListBean jobBean;

	public void setUser(User user) {
		this.user = user;
	}

	public JobListBean getJobBean() {
		return jobBean;
	}

	public void setJobBean(JobListBean jobBean) {
		this.jobBean = jobBean;
	}
}
