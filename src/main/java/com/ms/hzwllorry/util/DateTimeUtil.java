/*
 * Turns a yyyy-MM-dd HH:mm:ss timestamp into a Chinese relative age measured against a
 * caller-supplied now, falling back to the plain date for old or future times.
 */
package com.ms.hzwllorry.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	// 30 天以内显示 N天前，更早显示日期
	private static final int MAX_DAYS = 30;

	/**
	 * 发布时间距 now 多久：刚刚、N分钟前、N小时前、N天前，30 天及以上（或在 now 之后一分钟以上）显示 yyyy-MM-dd。
	 * 
	 * @param time
	 *            yyyy-MM-dd HH:mm:ss
	 * @return 时间格式不对时原样返回，null 时返回 ""
	 */
	public static String getPaseTime(String time, Date now) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// Strict parsing rejects an impossible day, such as 30 in February, instead of rolling it
		// over, so such input comes back unchanged.
		mFormat.setLenient(false);
		Date date;
		try {
			date = mFormat.parse(time.trim());
		} catch (ParseException e) {
			return time;
		}
		long diff = now.getTime() - date.getTime();
		// Anything within one minute either side of now reads 刚刚; a time 30 s in the future also
		// reads 刚刚.
		if (diff < MINUTE && diff > -MINUTE) {
			return "刚刚";
		}
		// Integer division floors each unit: 119 minutes gives 1小时前, 29 days 23 hours gives 29天前,
		// and exactly 30 days falls through to the date.
		if (diff > 0) {
			if (diff < HOUR) {
				return diff / MINUTE + "分钟前";
			}
			if (diff < DAY) {
				return diff / HOUR + "小时前";
			}
			if (diff < MAX_DAYS * DAY) {
				return diff / DAY + "天前";
			}
		}
		// Reached for ages of 30 days or more and for times more than a minute after now.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
