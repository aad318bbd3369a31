/*
 * The account record carried in login, registration and image upload replies, kept as flat
 * strings. BaseActivity.getTupian reads zhanghao and token from it to build image URLs, so both
 * must be filled before pictures are requested. Being Serializable lets a whole record travel in
 * an Intent extra as one object.
 */
package com.ms.hzwllorry.bean;

import java.io.Serializable;

/**
 * 货主用户信息
 */
public class UserInfoItem implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized records readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1424244508516794852L;
	private String id;
	/**
	 * getTupian sends this value as the shoujihao parameter.
	 */
	private String zhanghao;
	private String mima;
	/**
	 * getTupian appends this value to image URLs as it stands.
	 */
	private String token;
	private String xingming;
	private String xingbie;
	private String shenfenzhenghao;
	private String shenfenzhengZhengmianMingcheng;
	private String shenfenzhengFanmianMingcheng;
	private String touxiangMingcheng;
	/**
	 * renzhengZhuangtai and huozhuZhuangtai are plain strings; nothing here limits their values,
	 * and callers compare them as text.
	 */
	private String renzhengZhuangtai;
	private String huozhuZhuangtai;
	private String lianxiDianhua1;
	private String gongsiMingcheng;
	private String bangongshiHao;
	private String xiweiHao;
	/**
	 * chengshi and chengshiName are set independently, like the paired place fields in the other
	 * items, so a caller changing one must also set the other.
	 */
	private String chengshi;
	private String chengshiName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZhanghao() {
		return zhanghao;
	}

	public void setZhanghao(String zhanghao) {
		this.zhanghao = zhanghao;
	}

	public String getMima() {
		return mima;
	}

	public void setMima(String mima) {
		this.mima = mima;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	public String getHuozhuZhuangtai() {
		return huozhuZhuangtai;
	}

	public void setHuozhuZhuangtai(String huozhuZhuangtai) {
		this.huozhuZhuangtai = huozhuZhuangtai;
	}

	public String getLianxiDianhua1() {
		return lianxiDianhua1;
	}

	public void setLianxiDianhua1(String lianxiDianhua1) {
		this.lianxiDianhua1 = lianxiDianhua1;
	}

	public String getGongsiMingcheng() {
		return gongsiMingcheng;
	}

	public void setGongsiMingcheng(String gongsiMingcheng) {
		this.gongsiMingcheng = gongsiMingcheng;
	}

	public String getBangongshiHao() {
		return bangongshiHao;
	}

	public void setBangongshiHao(String bangongshiHao) {
		this.bangongshiHao = bangongshiHao;
	}

	public String getXiweiHao() {
		return xiweiHao;
	}

	public void setXiweiHao(String xiweiHao) {
		this.xiweiHao = xiweiHao;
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
