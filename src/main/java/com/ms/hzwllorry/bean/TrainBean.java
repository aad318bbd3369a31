/*
 * Reply carrying a list of TrainItem in objs, next to the BaseBean status fields.
 */
package com.ms.hzwllorry.bean;

import java.util.List;

/**
 * 交易列表
 */
public class TrainBean extends BaseBean {
	private static final long serialVersionUID = 7669486409739857787L;
	private List<TrainItem> objs;

	public List<TrainItem> getObjs() {
		return objs;
	}

	public void setObjs(List<TrainItem> objs) {
		this.objs = objs;
	}
}
