/*
 * Holds the request URLs for a freight server's endpoints as string constants. Each is BASED_URL
 * plus an action name, sometimes with fixed parameters. Callers append the rest of the query
 * string. Whether a constant ends with "&", "=" or neither tells the caller what to add next.
 */
package com.ms.hzwllorry.config;

public class InterfaceUrl {
	/**
	 * Ends with "?", so the action name that follows becomes the first query item.
	 */
	public static final String BASED_URL = "http://app.freight.example:7011/wuliu/wuliuController.do?";
	/**
	 * Starts with "&" so it can follow any query item; it is concatenated into several URLs below.
	 */
	public static final String userType = "&type=02";
//	货主完成交易
	public static final String URL_wanchengJiaoyi_huozhu = BASED_URL + "wanchengJiaoyi_huozhu&";
//	注册获取验证码
	public static final String URL_yanzhengma_register = BASED_URL + "fasongYanzhengma&leixing=01"+userType+"&shoujihao=";
//	忘记密码获取验证码
	public static final String URL_yanzhengma_findPwd = BASED_URL + "fasongYanzhengma&leixing=02"+userType+"&shoujihao=";
	
	/**
	 * A trailing "&" means callers append "key=value" pairs with no separator of their own.
	 */
	public static final String URL_Register = BASED_URL + "zhuce&pingtai=android&leixing=01&";
	
	
	public static final String URL_Login = BASED_URL + "denglu&pingtai=android&";
	
	
	/**
	 * No trailing "&": FindPwdActivity appends "&shoujihao=...&yanzhengma=..." itself.
	 */
	public static final String URL_FINDPWD = BASED_URL + "zhaohuiMima" + userType;
	
	
	public static final String URL_quxiaoHuoyuan = BASED_URL + "quxiaoHuoyuan&";
	
	
	/**
	 * Constants without "&" need the caller to start any extra parameter with "&".
	 */
	public static final String URL_quxiaoJiaoyi = BASED_URL + "quxiaoJiaoyi";
	
	
	public static final String URL_getTupian = BASED_URL + "getTupian&";
	
//	用户信息明细
	public static final String URL_findYonghuMingxi = BASED_URL + "findYonghuMingxi&";
	
	public static final String URL_findGonggongXinxi = BASED_URL + "findGonggongXinxi";
	
	public static final String URL_updateMima = BASED_URL + "updateMima" + userType;
	
	public static final String URL_renzheng = BASED_URL + "renzheng&";
	
	public static final String URL_xiafaJiaoyi = BASED_URL + "xiafaJiaoyi";
	
	public static final String URL_findSijiWeizhi = BASED_URL + "findSijiWeizhi";
	
	public static final String URL_updateJingweidu = BASED_URL	+ "updateJingweidu" + userType;
	
	public static final String URL_zaicixiafa = BASED_URL + "zaicixiafa";
	
	public static final String URL_findJiaoyiLiebiaos_huozhu = BASED_URL + "findJiaoyiLiebiaos_huozhu";
	
	public static final String URL_findHuoyuanMingxi = BASED_URL + "findHuoyuanMingxi&";
	
	public static final String URL_findRemenChengshis = BASED_URL + "findRemenChengshis";
	
	public static final String URL_fabuHuoyuan = BASED_URL + "fabuHuoyuan&";
	
	public static final String URL_findDiqus = BASED_URL + "findDiqus&showAll=02";
	
	/**
	 * Ends with "codeType=", so the code type value is appended directly.
	 */
	public static final String Url_findShujuzidians = BASED_URL + "findShujuzidians&codeType=";
	
	public static final String URL_updateXinxi = BASED_URL + "updateXinxi&";
	
	public static final String URL_addChangfaluxian = BASED_URL + "addChangfaluxian&";
	
	public static final String URL_findChangfaxianlus = BASED_URL + "findChangfaxianlus&";
	
	public static final String URL_yuanqu = BASED_URL + "findYuanqus";
	
	public static final String URL_deleteChangfaluxian = BASED_URL + "deleteChangfaluxian&";
	
	
	public static final String URL_findFahuoliebiao = BASED_URL + "findFahuoliebiao";
}
