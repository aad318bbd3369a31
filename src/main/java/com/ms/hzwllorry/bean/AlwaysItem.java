/*
 * Serializable record of one line as the server sends it, with every field kept as a string and
 * left unparsed.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;

/**
 * 常发线路
 */
public class AlwaysItem implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -1689398895367262318L;
	private String id;
	private String huozhuId;
	/**
	 * Each place is stored twice, as shifadi or mudidi and as a matching Name field. The two are
	 * set independently, so a caller changing one must also set the other.
	 */
	private String shifadi;
	private String shifadiName;
	private String mudidi;
	private String mudidiName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHuozhuId() {
		return huozhuId;
	}

	public void setHuozhuId(String huozhuId) {
		this.huozhuId = huozhuId;
	}

	public String getShifadi() {
		return shifadi;
	}

	public void setShifadi(String shifadi) {
		this.shifadi = shifadi;
	}

	public String getShifadiName() {
		return shifadiName;
	}

	public void setShifadiName(String shifadiName) {
		this.shifadiName = shifadiName;
	}

	public String getMudidi() {
		return mudidi;
	}

	public void setMudidi(String mudidi) {
		this.mudidi = mudidi;
	}

	public String getMudidiName() {
		return mudidiName;
	}

	public void setMudidiName(String mudidiName) {
		this.mudidiName = mudidiName;
	}
}
