/*
 * Holds account sign-up input: RegisterActivity fills in username, password and a gender of "男" or
 * "女" and parks the object in SConstants.myUserInfo, and RegisterOneActivity copies it into the
 * new User.
 */
package com.renmeza.studentsqd.bean;

/**
 * 注册时填写的账号信息
 */
public class MyUserInfo {
	private String username;
	private String password;
	private String gender;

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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
