/*
 * Reply with one UserInfoItem in obj, the same shape as RegisterBean.
 */
package com.ms.hzwllorry.bean;

/**
 * 登录、上传图片返回的用户信息
 */
public class UserInfoBean extends BaseBean {
	private static final long serialVersionUID = 4643690315298981648L;
	private UserInfoItem obj;

	public UserInfoItem getObj() {
		return obj;
	}

	public void setObj(UserInfoItem obj) {
		this.obj = obj;
	}
}
