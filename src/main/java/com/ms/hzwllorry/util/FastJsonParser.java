/*
 * Parses server JSON into a bean of the requested class with fastjson's JSON.parseObject. When
 * parsing throws or yields null, it shows a toast if a context is given and returns an empty
 * instance built by reflection instead. For BaseBean types that instance carries status "0" and
 * the failure message, so a caller that checks getStatus sees a failed response rather than a
 * null.
 */
package com.ms.hzwllorry.util;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ms.hzwllorry.bean.BaseBean;

/**
 * 把服务器返回的 json 解析成对应的 bean
 */
public class FastJsonParser {

	/**
	 * 调用者拿到结果后直接 getStatus()，所以从不返回 null：解析失败（不是 json、空串、"null"）时提示
	 * 数据解析失败，并返回一个 status 为 "0"、statusMessage 为 "数据解析失败" 的空 bean。
	 */
	public static <T> T parseObject(Context mContext, String json, Class<T> clazz) {
		T mBean = null;
		try {
			mBean = JSON.parseObject(json, clazz);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (mBean == null) {
			if (mContext != null) {
				Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
			}
			mBean = newFailBean(clazz);
		}
		return mBean;
	}

	private static <T> T newFailBean(Class<T> clazz) {
		T mBean;
		try {
			// The class needs an accessible no-argument constructor; without one,
			// IllegalArgumentException is thrown instead of a fallback bean being returned. A type
			// that is not a BaseBean comes back as a plain empty instance.
			mBean = clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("无法创建 " + clazz.getName(), e);
		}
		if (mBean instanceof BaseBean) {
			((BaseBean) mBean).setStatus("0");
			((BaseBean) mBean).setStatusMessage("数据解析失败");
		}
		return mBean;
	}
}
