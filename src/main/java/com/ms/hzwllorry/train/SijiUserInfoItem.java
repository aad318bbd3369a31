/*
 * Serializable holder for one driver's profile. Every field is a String and starts null until its
 * setter is called. TrackDetailActivity fills it by parsing the detail response through
 * SijiUserInfoBean. Each field has a matching getter and setter that store and return the
 * reference with no checks or conversion. Numeric-looking values such as dunwei are therefore kept
 * as text, and callers format them.
 */
package com.ms.hzwllorry.train;

import java.io.Serializable;

public class SijiUserInfoItem implements Serializable {
	/**
	 * A fixed id keeps Java deserialization of stored or passed instances working after compatible
	 * changes to this class; changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = -691430831300625100L;
	private String id;
	/**
	 * TrackDetailActivity both displays this value and dials it, as a tel: URI, when the contact
	 * row is tapped.
	 */
	private String zhanghao;
	private String xingming;
	private String xingbie;
	private String shenfenzhenghao;
	private String shenfenzhengZhengmianMingcheng;
	private String shenfenzhengFanmianMingcheng;
	private String touxiangMingcheng;
	private String renzhengZhuangtai;
	/**
	 * Displayed in the phone text view of the detail screen; that screen's call action does not
	 * use it.
	 */
	private String lianxiDianhua1;
	private String beizhu;
	private String orgName;
	private String yuanquDizhi;
	private String token;
	private String mima;
	private String jiashizhengMingcheng;
	private String xingshizhengMingcheng;
	private String cheliangZhaopianMingcheng;
	private String sijiZhuangtai;
	/**
	 * Text that the detail screen shows with a unit suffix appended by string concatenation.
	 */
	private String dunwei;
	private String chepaihao;
	/**
	 * Shown as-is in the vehicle-type view, with no mapping from codes to labels.
	 */
	private String chexing;
	private String chechang;
	private String chengshi;
	private String chengshiName;

	/**
	 * Accessors only pass the field through; for a key the response lacks, its getter returns
	 * null.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXingming() {
		return xingming;
	}

	public void setXingming(String xingming) {
		this.xingming = xingming;
	}

	public String getXingbie() {
		return xingbie;
	}

	public void setXingbie(String xingbie) {
		this.xingbie = xingbie;
	}

	public String getZhanghao() {
		return zhanghao;
	}

	public void setZhanghao(String zhanghao) {
		this.zhanghao = zhanghao;
	}

	public String getShenfenzhenghao() {
		return shenfenzhenghao;
	}

	public void setShenfenzhenghao(String shenfenzhenghao) {
		this.shenfenzhenghao = shenfenzhenghao;
	}

	public String getShenfenzhengZhengmianMingcheng() {
		return shenfenzhengZhengmianMingcheng;
	}

	public void setShenfenzhengZhengmianMingcheng(String shenfenzhengZhengmianMingcheng) {
		this.shenfenzhengZhengmianMingcheng = shenfenzhengZhengmianMingcheng;
	}

	public String getShenfenzhengFanmianMingcheng() {
		return shenfenzhengFanmianMingcheng;
	}

	public void setShenfenzhengFanmianMingcheng(String shenfenzhengFanmianMingcheng) {
		this.shenfenzhengFanmianMingcheng = shenfenzhengFanmianMingcheng;
	}

	public String getTouxiangMingcheng() {
		return touxiangMingcheng;
	}

	public void setTouxiangMingcheng(String touxiangMingcheng) {
		this.touxiangMingcheng = touxiangMingcheng;
	}

	public String getRenzhengZhuangtai() {
		return renzhengZhuangtai;
	}

	public void setRenzhengZhuangtai(String renzhengZhuangtai) {
		this.renzhengZhuangtai = renzhengZhuangtai;
	}

	public String getLianxiDianhua1() {
		return lianxiDianhua1;
	}

	public void setLianxiDianhua1(String lianxiDianhua1) {
		this.lianxiDianhua1 = lianxiDianhua1;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getYuanquDizhi() {
		return yuanquDizhi;
	}

	public void setYuanquDizhi(String yuanquDizhi) {
		this.yuanquDizhi = yuanquDizhi;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMima() {
		return mima;
	}

	public void setMima(String mima) {
		this.mima = mima;
	}

	public String getJiashizhengMingcheng() {
		return jiashizhengMingcheng;
	}

	public void setJiashizhengMingcheng(String jiashizhengMingcheng) {
		this.jiashizhengMingcheng = jiashizhengMingcheng;
	}

	public String getXingshizhengMingcheng() {
		return xingshizhengMingcheng;
	}

	public void setXingshizhengMingcheng(String xingshizhengMingcheng) {
		this.xingshizhengMingcheng = xingshizhengMingcheng;
	}

	public String getCheliangZhaopianMingcheng() {
		return cheliangZhaopianMingcheng;
	}

	public void setCheliangZhaopianMingcheng(String cheliangZhaopianMingcheng) {
		this.cheliangZhaopianMingcheng = cheliangZhaopianMingcheng;
	}

	public String getSijiZhuangtai() {
		return sijiZhuangtai;
	}

	public void setSijiZhuangtai(String sijiZhuangtai) {
		this.sijiZhuangtai = sijiZhuangtai;
	}

	public String getDunwei() {
		return dunwei;
	}

	public void setDunwei(String dunwei) {
		this.dunwei = dunwei;
	}

	public String getChepaihao() {
		return chepaihao;
	}

	public void setChepaihao(String chepaihao) {
		this.chepaihao = chepaihao;
	}

	public String getChexing() {
		return chexing;
	}

	public void setChexing(String chexing) {
		this.chexing = chexing;
	}

	public String getChechang() {
		return chechang;
	}

	public void setChechang(String chechang) {
		this.chechang = chechang;
	}

	public String getChengshi() {
		return chengshi;
	}

	public void setChengshi(String chengshi) {
		this.chengshi = chengshi;
	}

	public String getChengshiName() {
		return chengshiName;
	}

	public void setChengshiName(String chengshiName) {
		this.chengshiName = chengshiName;
	}
}
