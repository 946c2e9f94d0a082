/*
 * Read-only QQ profile; RegisterOneActivity copies its nickname, avatar URL and gender straight
 * into a new User.
 */
package com.renmeza.studentsqd.bean;

/**
 * QQ用户信息
 */
public class QQUserInfo {
	private String nickname;
	private String figureurl_qq_2;
	private String gender;

	public String getNickname() {
		return nickname;
	}

	public String getFigureurl_qq_2() {
		return figureurl_qq_2;
	}

	public String getGender() {
		return gender;
	}
}
