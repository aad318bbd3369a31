/*
 * Reply carrying a list of PublishItem in objs, plus the status fields from BaseBean.
 */
package com.ms.hzwllorry.bean;

import java.util.List;

/**
 * 发货列表
 */
public class PublishBean extends BaseBean {
	private static final long serialVersionUID = 3110369666926869602L;
	private List<PublishItem> objs;

	public List<PublishItem> getObjs() {
		return objs;
	}

	public void setObjs(List<PublishItem> objs) {
		this.objs = objs;
	}
}
