/*
 * Plain holder of update data: the package download URL, a message, a version code and a force
 * flag, each read and written through its own accessor.
 */
package com.renmeza.studentsqd.bean;

/**
 * 应用版本信息
 */
public class AppVersion extends BaseBean {
	private String apkUrl;
	private String updateMessage;
	private int apkCode;
	private boolean force;

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public void setUpdateMessage(String updateMessage) {
		this.updateMessage = updateMessage;
	}

	public int getApkCode() {
		return apkCode;
	}

	public void setApkCode(int apkCode) {
		this.apkCode = apkCode;
	}

	public boolean getForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
