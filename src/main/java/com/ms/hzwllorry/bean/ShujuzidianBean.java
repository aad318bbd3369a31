/*
 * Reply carrying the dictionary entries in objs; ShujuzidianActivity reads each entry's name.
 */
package com.ms.hzwllorry.bean;

import java.util.List;

/**
 * 数据字典列表
 */
public class ShujuzidianBean extends BaseBean {
	private static final long serialVersionUID = 206204063923258992L;
	private List<ShujuzidianItem> objs;

	public List<ShujuzidianItem> getObjs() {
		return objs;
	}

	public void setObjs(List<ShujuzidianItem> objs) {
		this.objs = objs;
	}
}
