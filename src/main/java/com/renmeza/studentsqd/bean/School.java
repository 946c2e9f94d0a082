/*
 * School record with only a name; users and departments reference it.
 */
package com.renmeza.studentsqd.bean;

/**
 * 学校
 */
public class School extends BaseBean {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
