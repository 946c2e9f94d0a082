/*
 * Plain data holder for one advert: the school it belongs to, its text, an image string, an
 * isCommon flag kept as a string, and an HTML string, each read and written through a getter and
 * setter pair.
 */
package com.renmeza.studentsqd.bean;

/**广告实体类
 */

public class Advert {
	private School schoolID;
	private String advInfo;
	private String advImg;
	private String isCommon;
	private String webHtml;	

	public School getSchoolID() {
		return schoolID;
	}
	public void setSchoolID(School schoolID) {
		this.schoolID = schoolID;
	}
	public String getAdvInfo() {
		return advInfo;
	}
	public void setAdvInfo(String advInfo) {
		this.advInfo = advInfo;
	}
	public String getAdvImg() {
		return advImg;
	}
	public void setAdvImg(String advImg) {
		this.advImg = advImg;
	}
	public String getIsCommon() {
		return isCommon;
	}
	public void setIsCommon(String isCommon) {
		this.isCommon = isCommon;
	}
	public String getWebHtml() {
		return webHtml;
	}
	public void setWebHtml(String webHtml) {
		this.webHtml = webHtml;
	}
	
	
}
