/*
 * One published entry as received from the server. Every field is a plain string, so quantities,
 * sizes, dates and places arrive unparsed, and callers convert them when they need numbers or
 * times. Instances are Serializable, so a whole entry can be passed between screens as one object.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;

/**
 * 发布的货源
 */
public class PublishItem implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized entries readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3396955241808566095L;
	private String id;
	/**
	 * As in AlwaysItem, each place is kept as a value and as a separate Name field, and the two
	 * are set independently.
	 */
	private String shifadi;
	private String shifadiName;
	private String mudidi;
	private String mudidiName;
	private String huowuMingcheng;
	/**
	 * shuliang and danwei are separate strings, so a quantity and its unit must be read together
	 * to make sense.
	 */
	private String shuliang;
	private String danwei;
	private String chechang;
	private String chexing;
	/**
	 * Both time fields are strings, and no format is enforced here.
	 */
	private String yaoqiuDaodaShijian;
	private String fabuShijian;
	private String beizhu;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getHuowuMingcheng() {
		return huowuMingcheng;
	}

	public void setHuowuMingcheng(String huowuMingcheng) {
		this.huowuMingcheng = huowuMingcheng;
	}

	public String getShuliang() {
		return shuliang;
	}

	public void setShuliang(String shuliang) {
		this.shuliang = shuliang;
	}

	public String getDanwei() {
		return danwei;
	}

	public void setDanwei(String danwei) {
		this.danwei = danwei;
	}

	public String getChechang() {
		return chechang;
	}

	public void setChechang(String chechang) {
		this.chechang = chechang;
	}

	public String getChexing() {
		return chexing;
	}

	public void setChexing(String chexing) {
		this.chexing = chexing;
	}

	public String getYaoqiuDaodaShijian() {
		return yaoqiuDaodaShijian;
	}

	public void setYaoqiuDaodaShijian(String yaoqiuDaodaShijian) {
		this.yaoqiuDaodaShijian = yaoqiuDaodaShijian;
	}

	public String getFabuShijian() {
		return fabuShijian;
	}

	public void setFabuShijian(String fabuShijian) {
		this.fabuShijian = fabuShijian;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
}
