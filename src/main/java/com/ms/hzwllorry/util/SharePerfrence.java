/*
 * Stores one user's profile as string entries in a single private SharedPreferences file named by
 * userInfo, and reads them back. saveUserInfo writes every profile field from a UserInfoItem with
 * one commit. getUserInfo rebuilds a new UserInfoItem from the same keys. updateUserInfoItem and
 * getUserInfoItem read or write one key at a time, and deleteUserInfo empties the file. Each
 * method reopens the file by name through the given Context, so the methods share state only
 * through that file.
 */
package com.ms.hzwllorry.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.hzwllorry.bean.UserInfoItem;

public class SharePerfrence {
	// 用户信息类型/////////////////////////////////////////
	public final static String USER_token = "token";
	public final static String USER_pwd = "pwd";
	public final static String USER_zhanghao = "zhanghao";
	public final static String USER_headUrl = "headUrl";
	/**
	 * The stored key is "renzhenzhuangtai", and only this value has to match the literal read in
	 * getUserInfo.
	 */
	public final static String USER_renzhengzhuangtai = "renzhenzhuangtai";
	public final static String USER_Name = "name";
	public final static String USER_sex = "sex";
	public final static String USER_gongsi = "gongsimingcheng";
	public final static String USER_shenfenzheng = "shenfenzheng";
	public final static String USER_shenfenzhengzhengmian = "sfzzmUrl";
	public final static String USER_shenfenzhengfanmian = "sfzfmUrl";
	public final static String USER_bangongshi = "bangongshi";
	public final static String USER_xiwei = "xiwei";
	public final static String USER_beiyongdianhua = "beiyongdianhua";
	public final static String USER_ID = "id";
	public final static String USER_chengshi = "chengshi";
	public final static String USER_chengshiCode = "chengshiCode";
	
	//销毁用户信息
	private final static String userInfo = "userInfo";
	public static void deleteUserInfo(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				userInfo, mContext.MODE_PRIVATE);
		// clear removes every key in the file, including keys written through updateUserInfoItem
		// that are not in the constants. commit writes synchronously, so later reads see an empty
		// profile.
		sharedPreferences.edit().clear().commit();
	}
	/**
	 * @param mContext
	 * @param updateItem 更新得项
	 * @param updateContent更新的内容
	 */
	public static void updateUserInfoItem(Context mContext,String updateItem,String updateContent) /////////////更新数据
	{
		SharedPreferences sp = mContext.getSharedPreferences(
				userInfo, mContext.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();
		// Any key string is accepted. A key that is not one of the constants is stored but never
		// loaded by getUserInfo.
		editor.putString(updateItem,updateContent);
		editor.commit();

	}
	public static String getUserInfoItem(Context mContext,String updateItem)
	{
		SharedPreferences sp = mContext.getSharedPreferences(
				userInfo, mContext.MODE_PRIVATE);
		// Returns "" both for a key that was never saved and for one removed by deleteUserInfo, so
		// callers cannot tell the two apart.
		return sp.getString(updateItem, "");
	}
	public static void saveUserInfo(Context mContext,UserInfoItem mUserInfoItem)//////////////////保存数据
	{
		SharedPreferences sp = mContext.getSharedPreferences(
				userInfo, mContext.MODE_PRIVATE);

		// All fields go into one editor, so the single commit below stores them together. A null
		// from a getter makes putString remove that key, and getUserInfo then reads it back as "".
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_Name, mUserInfoItem.getXingming());
		editor.putString(USER_zhanghao, mUserInfoItem.getZhanghao());
		editor.putString(USER_renzhengzhuangtai, mUserInfoItem.getRenzhengZhuangtai());
		editor.putString(USER_token, mUserInfoItem.getToken());
		editor.putString(USER_pwd, mUserInfoItem.getMima());
		editor.putString(USER_sex, mUserInfoItem.getXingbie());
		editor.putString(USER_bangongshi, mUserInfoItem.getBangongshiHao());
		editor.putString(USER_xiwei, mUserInfoItem.getXiweiHao());
		editor.putString(USER_beiyongdianhua, mUserInfoItem.getLianxiDianhua1());
		editor.putString(USER_gongsi, mUserInfoItem.getGongsiMingcheng());
		editor.putString(USER_ID, mUserInfoItem.getId());
		// The pairing is crossed by name: USER_chengshi holds getChengshiName and
		// USER_chengshiCode holds getChengshi. getUserInfo undoes the same pairing.
		editor.putString(USER_chengshi, mUserInfoItem.getChengshiName());
		editor.putString(USER_chengshiCode, mUserInfoItem.getChengshi());
		editor.putString(USER_headUrl, mUserInfoItem.getTouxiangMingcheng());
		editor.putString(USER_shenfenzheng, mUserInfoItem.getShenfenzhenghao());
		editor.putString(USER_shenfenzhengzhengmian, mUserInfoItem.getShenfenzhengZhengmianMingcheng());
		editor.putString(USER_shenfenzhengfanmian, mUserInfoItem.getShenfenzhengFanmianMingcheng());

		
		// 提交修改内容
		editor.commit();

	}

	public static UserInfoItem getUserInfo(Context mContext) {
		// Each call returns a fresh object. Missing keys become "" rather than null.
		UserInfoItem mInfoItem=new UserInfoItem();
		SharedPreferences sp = mContext.getSharedPreferences(userInfo,
				mContext.MODE_PRIVATE);

		// These literals must stay equal to the key constants above, which saveUserInfo writes
		// with.
		String zhanhao = sp.getString("zhanghao", "");
		String name = sp.getString("name", "");
	
		String token = sp.getString("token", "");
		String mima = sp.getString("pwd", "");
		String id = sp.getString("id", "");
		String sex = sp.getString("sex", "");
		String gongsi = sp.getString("gongsimingcheng", "");
		String shenfenzheng = sp.getString("shenfenzheng", "");
		String bangongshi = sp.getString("bangongshi", "");
		String xiwei = sp.getString("xiwei", "");
		String beiyongdianhua=sp.getString("beiyongdianhua", "");
		String sfzfm=sp.getString("sfzfmUrl", "");
		String toux=sp.getString("headUrl", "");
		String renzhengzhuangtai=sp.getString("renzhenzhuangtai", "");
		String sfzzm=sp.getString("sfzzmUrl", "");
		String chengshiCode=sp.getString("chengshiCode", "");
		String chengshi=sp.getString("chengshi", "");
		
		// chengshiCode goes back through setChengshi and chengshi through setChengshiName, which
		// mirrors saveUserInfo.
		mInfoItem.setChengshi(chengshiCode);
		mInfoItem.setChengshiName(chengshi);
		
		mInfoItem.setZhanghao(zhanhao);
		mInfoItem.setToken(token);
		mInfoItem.setBangongshiHao(bangongshi);
		mInfoItem.setXiweiHao(xiwei);
		mInfoItem.setXingbie(sex);
		mInfoItem.setGongsiMingcheng(gongsi);
		mInfoItem.setLianxiDianhua1(beiyongdianhua);
		mInfoItem.setMima(mima);
		mInfoItem.setId(id);
		mInfoItem.setShenfenzhenghao(shenfenzheng);
		mInfoItem.setRenzhengZhuangtai(renzhengzhuangtai);
		mInfoItem.setXingming(name);
		mInfoItem.setTouxiangMingcheng(toux);
		mInfoItem.setShenfenzhengFanmianMingcheng(sfzfm);
		mInfoItem.setShenfenzhengZhengmianMingcheng(sfzzm);

		return mInfoItem;
	}
}
