/*
 * Holds a position as two strings, weidu and jingdu, exactly as received; nothing here parses or
 * range-checks them.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;

/**
 * 司机位置（百度坐标）
 */
public class LocationItem implements Serializable {
	private static final long serialVersionUID = 1491198352778210970L;
	private String weidu;
	private String jingdu;

	public String getWeidu() {
		return weidu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}

	public String getJingdu() {
		return jingdu;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}
}
