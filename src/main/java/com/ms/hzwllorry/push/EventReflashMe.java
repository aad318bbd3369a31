/*
 * Immutable event carrying one message string, fixed at construction time.
 */
package com.ms.hzwllorry.push;

public class EventReflashMe {

	private String msg;
	public EventReflashMe(String msg){
		this.msg = msg;
	}
	
	public String getMsg(){
		return msg;
	}
}
