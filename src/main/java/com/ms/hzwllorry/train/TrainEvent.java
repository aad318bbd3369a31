/*
 * Carries one message string, set once at construction and read back.
 */
package com.ms.hzwllorry.train;

public class TrainEvent {

	private String mMsg;
	
	public TrainEvent(String msg) {
		mMsg = msg;
	}
	
	public String getMsg() {
		return mMsg;
	}
}
