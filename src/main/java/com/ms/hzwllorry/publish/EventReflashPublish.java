/*
 * Event object carrying one message string, read back through getMsg.
 */
package com.ms.hzwllorry.publish;

public class EventReflashPublish {
	private String mMsg;

	public EventReflashPublish(String msg) {
		this.mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
