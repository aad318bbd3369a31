/*
 * One dictionary entry, reduced to its name, which ShujuzidianActivity lists and returns on
 * selection.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;

/**
 * 数据字典的一项（单位、车长、车型）
 */
public class ShujuzidianItem implements Serializable {
	private static final long serialVersionUID = -6127882050943511709L;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
