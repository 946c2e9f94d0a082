/*
 * Bmob record type that carries a single HTML string through its getter and setter.
 */
package com.renmeza.studentsqd.bean;

import cn.bmob.v3.BmobObject;

/**存储web html
 */

public class Web extends BmobObject{
	private String htmlStr;

	public String getHtmlStr() {
		return htmlStr;
	}

	public void setHtmlStr(String htmlStr) {
		this.htmlStr = htmlStr;
	}
	
}
