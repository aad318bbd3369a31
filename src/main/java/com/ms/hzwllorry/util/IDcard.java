/*
 * Validates an 18-character mainland ID number in a fixed order: length, character pattern, the
 * embedded birth date, then the check character. It returns the reason for the first check that
 * fails, or an empty string when every check passes.
 */
package com.ms.hzwllorry.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 大陆 18 位身份证号校验
 */
public class IDcard {
	// 前 17 位的加权因子（ISO 7064 MOD 11-2）
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 加权和除以 11 的余数对应的校验码
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * @return 合法时返回 ""，否则返回错误原因
	 */
	public static String checkIdCard(String idCard) {
		if (idCard == null) {
			return "身份证号码长度应该为18位。";
		}
		// Trimming and upper-casing let surrounding spaces and a lowercase x check character pass.
		String card = idCard.trim().toUpperCase(Locale.US);
		if (card.length() != 18) {
			return "身份证号码长度应该为18位。";
		}
		if (!card.matches("^\\d{17}[\\dX]$")) {
			return "身份证号码前17位应为数字，最后一位应为数字或X。";
		}
		// 第 7-14 位是出生日期 yyyyMMdd
		String birthday = card.substring(6, 14);
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects an impossible month or day, such as month 13, instead of
		// rolling it over.
		mFormat.setLenient(false);
		Date birth;
		try {
			birth = mFormat.parse(birthday);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		// A date that parses is still rejected when it is after today or its year is before 1900.
		if (birth.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
			return "身份证生日无效。";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHT[i];
		}
		// Each of the first 17 digits is multiplied by its weight and summed, and sum % 11 indexes
		// CHECK_CODE; a sum of 200 leaves 2, so the 18th character must be X.
		if (card.charAt(17) != CHECK_CODE[sum % 11]) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "";
	}
}
