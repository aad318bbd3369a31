/*
 * Server reply that carries a list of AlwaysItem in objs, alongside the status fields inherited
 * from BaseBean.
 */
package com.ms.hzwllorry.bean;

import java.util.List;

/**
 * 常发线路列表
 */
public class AlwaysBean extends BaseBean {
	private static final long serialVersionUID = -143345304545795868L;
	private List<AlwaysItem> objs;

	public List<AlwaysItem> getObjs() {
		return objs;
	}

	public void setObjs(List<AlwaysItem> objs) {
		this.objs = objs;
	}
}
