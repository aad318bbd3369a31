/*
 * Response wrapper whose obj holds one driver record; TrackDetailActivity parses into it and also
 * reads getStatusMessage.
 */
package com.ms.hzwllorry.train;

import com.ms.hzwllorry.bean.BaseBean;

public class SijiUserInfoBean extends BaseBean {
	private static final long serialVersionUID = 3251625421583042053L;
	private SijiUserInfoItem obj;

	public SijiUserInfoItem getObj() {
		return obj;
	}

	public void setObj(SijiUserInfoItem obj) {
		this.obj = obj;
	}
}
