/*
 * Album photo linking an owner user to an image URL; the user is write-only here, and
 * LookPhotoAdapter reads only the URL.
 */
package com.renmeza.studentsqd.bean;

/**
 * 用户相册照片
 */
public class Photo extends BaseBean {
	private User user;
	private String photoUrl;

	public void setUser(User user) {
		this.user = user;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
