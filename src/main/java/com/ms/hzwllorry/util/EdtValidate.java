/*
 * Checks input for a mobile number, a mobile-or-landline number and emptiness, showing a short
 * Toast with the reason whenever a check fails, so callers only need to branch on the boolean.
 */
package com.ms.hzwllorry.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 输入校验，不通过时用 Toast 提示
 */
public class EdtValidate {
	// 大陆手机号：11 位，1 开头，第二位 3-9
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	// 固定电话：3-4 位区号（0 开头），可带 "-"，7-8 位号码，如 0571-88888888、057188888888
	private static final Pattern TEL = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

	/**
	 * 是否是手机号，不是时提示 请输入正确的手机号
	 */
	public static boolean isNumber(Context mContext, String phone) {
		// A null input fails without an exception; nothing is trimmed, so a valid number with a
		// trailing space is rejected.
		if (phone != null && PHONE.matcher(phone).matches()) {
			return true;
		}
		Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 内容为空时提示 msg 并返回 true
	 */
	public static boolean isEmpty(Context mContext, String text, String msg) {
		// The result runs the other way from the two phone checks: true means the input failed and
		// the toast was shown.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/**
	 * 备用电话：手机号或固定电话，都不是时提示 请输入正确的电话号码
	 */
	public static boolean isBeiyongNumber(Context mContext, String phone) {
		// Either form passes: an 11-digit mobile number through PHONE, or a landline with a 0-led
		// area code and 7 to 8 digits, with or without the dash, through TEL.
		if (phone != null && (PHONE.matcher(phone).matches() || TEL.matcher(phone).matches())) {
			return true;
		}
		Toast.makeText(mContext, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
		return false;
	}
}
