/*
 * Reply with one ShareUpdateItem in obj. The item's three fields are generic, and their meaning
 * depends on the request. HZLLApplication keeps a static instance of the item type.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;

/**
 * 公共信息（分享内容、版本更新）
 */
public class ShareUpdateBean extends BaseBean {
	private static final long serialVersionUID = -8437048544698386734L;
	private ShareUpdateItem obj;

	public ShareUpdateItem getObj() {
		return obj;
	}

	public void setObj(ShareUpdateItem obj) {
		this.obj = obj;
	}

	/**
	 * 三个通用字段，含义随请求的 dataType 而定：01 版本更新时 field1 是版本号；02 分享时 field1 是分享文字、field2 是图片地址、field3 是链接地址
	 */
	public static class ShareUpdateItem implements Serializable {
		private static final long serialVersionUID = 5474387313484683977L;
		/**
		 * All three are strings; any field that no setter call fills stays null.
		 */
		private String field1;
		private String field2;
		private String field3;

		public String getField1() {
			return field1;
		}

		public void setField1(String field1) {
			this.field1 = field1;
		}

		public String getField2() {
			return field2;
		}

		public void setField2(String field2) {
			this.field2 = field2;
		}

		public String getField3() {
			return field3;
		}

		public void setField3(String field3) {
			this.field3 = field3;
		}
	}
}
