/*
 * Department record with its name and the School it belongs to; RegisterOneActivity queries
 * departments by that school field.
 */
package com.renmeza.studentsqd.bean;

/**
 * 院系
 */
public class Department extends BaseBean {
	private String name;
	private School school;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public School getSchool() {
		return school;
	}

	public void setSchool(School school) {
		this.school = school;
	}
}
