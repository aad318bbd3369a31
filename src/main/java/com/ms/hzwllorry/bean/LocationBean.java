/*
 * Reply with a single LocationItem in obj, beside the inherited status fields.
 */
package com.ms.hzwllorry.bean;

/**
 * 司机位置
 */
public class LocationBean extends BaseBean {
	private static final long serialVersionUID = -176084061267251306L;
	private LocationItem obj;

	public LocationItem getObj() {
		return obj;
	}

	public void setObj(LocationItem obj) {
		this.obj = obj;
	}
}
