/*
 * Reply with one UserInfoItem in obj, the same shape as UserInfoBean.
 */
package com.ms.hzwllorry.bean;

/**
 * 注册返回的用户信息
 */
public class RegisterBean extends BaseBean {
	private static final long serialVersionUID = 2050525942744779896L;
	private UserInfoItem obj;

	public UserInfoItem getObj() {
		return obj;
	}

	public void setObj(UserInfoItem obj) {
		this.obj = obj;
	}
}
