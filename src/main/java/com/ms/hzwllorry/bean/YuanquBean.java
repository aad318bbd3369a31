/*
 * Reply carrying a list of YuanquItemBean in objs. Each entry holds orgNo, orgName and yuanquDizhi
 * as strings.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 园区列表
 */
public class YuanquBean extends BaseBean {
	private static final long serialVersionUID = 4872770855654351090L;
	private List<YuanquItemBean> objs;

	public List<YuanquItemBean> getObjs() {
		return objs;
	}

	public void setObjs(List<YuanquItemBean> objs) {
		this.objs = objs;
	}

	/**
	 * 园区
	 */
	public static class YuanquItemBean implements Serializable {
		private static final long serialVersionUID = -287190697758502991L;
		/**
		 * orgNo and orgName are independent strings; nothing here ties one to the other.
		 */
		private String orgNo;
		private String orgName;
		private String yuanquDizhi;

		public String getOrgNo() {
			return orgNo;
		}

		public void setOrgNo(String orgNo) {
			this.orgNo = orgNo;
		}

		public String getOrgName() {
			return orgName;
		}

		public void setOrgName(String orgName) {
			this.orgName = orgName;
		}

		public String getYuanquDizhi() {
			return yuanquDizhi;
		}

		public void setYuanquDizhi(String yuanquDizhi) {
			this.yuanquDizhi = yuanquDizhi;
		}
	}
}
