/*
 * One record as the server sends it, joining the huozhu side, the siji side, and the goods and
 * route details as a flat set of strings. Unlike PublishItem, it holds only the Name form of each
 * place and adds a zhuangtai field. Every value stays a string, so callers parse numbers and times
 * themselves.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;

/**
 * 交易
 */
public class TrainItem implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized records readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 8782020908945024471L;
	private String id;
	private String huozhuId;
	/**
	 * The siji fields are filled independently of huozhuId, so a record can carry one side without
	 * the other.
	 */
	private String sijiId;
	private String sijiXingming;
	private String sijiZhanghao;
	private String sijiTouxiangMingcheng;
	private String shifadiName;
	private String mudidiName;
	private String huowuMingcheng;
	/**
	 * shuliang is text: a value such as "10" stays the string "10" until a caller parses it.
	 */
	private String shuliang;
	private String danwei;
	private String chechang;
	private String chexing;
	private String yaoqiuDaodaShijian;
	private String fabuShijian;
	private String beizhu;
	/**
	 * zhuangtai is a plain string rather than an enum, so any value the server sends is kept as
	 * is, and callers compare it as text.
	 */
	private String zhuangtai;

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

	public String getSijiId() {
		return sijiId;
	}

	public void setSijiId(String sijiId) {
		this.sijiId = sijiId;
	}

	public String getSijiXingming() {
		return sijiXingming;
	}

	public void setSijiXingming(String sijiXingming) {
		this.sijiXingming = sijiXingming;
	}

	public String getSijiZhanghao() {
		return sijiZhanghao;
	}

	public void setSijiZhanghao(String sijiZhanghao) {
		this.sijiZhanghao = sijiZhanghao;
	}

	public String getSijiTouxiangMingcheng() {
		return sijiTouxiangMingcheng;
	}

	public void setSijiTouxiangMingcheng(String sijiTouxiangMingcheng) {
		this.sijiTouxiangMingcheng = sijiTouxiangMingcheng;
	}

	public String getShifadiName() {
		return shifadiName;
	}

	public void setShifadiName(String shifadiName) {
		this.shifadiName = shifadiName;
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

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
}
