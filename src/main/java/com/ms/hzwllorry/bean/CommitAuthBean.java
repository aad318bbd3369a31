/*
 * Reply that carries only the inherited status and message, with no payload.
 */
package com.ms.hzwllorry.bean;

/**
 * 提交认证的返回结果
 */
public class CommitAuthBean extends BaseBean {
	private static final long serialVersionUID = -906575746432763239L;
}
