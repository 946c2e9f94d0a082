/*
 * Account and profile record, filled by RegisterOneActivity in one of three ways. Account sign-ups
 * get username and password. QQ and Weibo sign-ups get Id, nickname and an avatar URL in
 * figureurl_qq_2. Every path sets gender, real name, school, department and schoolDate.
 * CustomApplcation serializes the same object to JSON to keep the session.
 */
package com.renmeza.studentsqd.bean;

/**
 * 用户
 */
public class User extends BaseBean {
	private String username;
	private String password;
	/**
	 * Set only on QQ and Weibo sign-ups, to the QQ openid or the Weibo user id.
	 */
	private String Id;
	private String nickname;
	private String figureurl_qq_2;
	private String realName;
	private String gender;
	private String schoolName;
	/**
	 * Holds a School object, not an id string; MySchoolmateActivity queries users whose schoolId
	 * equals the current user's.
	 */
	private School schoolId;
	private String departmentName;
	private String schoolDate;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFigureurl_qq_2() {
		return figureurl_qq_2;
	}

	public void setFigureurl_qq_2(String figureurl_qq_2) {
		this.figureurl_qq_2 = figureurl_qq_2;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public School getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(School schoolId) {
		this.schoolId = schoolId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getSchoolDate() {
		return schoolDate;
	}

	public void setSchoolDate(String schoolDate) {
		this.schoolDate = schoolDate;
	}
}
