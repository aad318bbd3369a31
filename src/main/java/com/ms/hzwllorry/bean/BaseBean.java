/*
 * Status fields shared by every reply bean. Activities test success with "1".equals(getStatus()),
 * which also treats a missing status as failure.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;

/**
 * 服务器返回的公共部分：status 为 "1" 表示成功，否则 statusMessage 是失败原因
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 5226777984605982622L;
	private String status;
	private String statusMessage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
}
