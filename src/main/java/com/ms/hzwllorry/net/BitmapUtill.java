/*
 * Thin wrappers that pass a URL and target view to PicLoaderImage, the second using its
 * rounded-corner loader; both pass null as the third argument.
 */
package com.ms.hzwllorry.net;

import android.widget.ImageView;

/**
 * 加载网络图片
 */
public class BitmapUtill {

	public static void loadPictrue(String url, ImageView imageView) {
		PicLoaderImage.loaderImage(url, imageView, null);
	}

	/**
	 * 圆角图片
	 */
	public static void loadRoundPictrue(String url, ImageView imageView) {
		PicLoaderImage.loaderImageRoundPicture(url, imageView, null);
	}
}
