/*
 * Holds process-wide state. onCreate records the instance, the default image loader configuration,
 * the screen density and the package version. The Volley request queue is created lazily on first
 * request.
 */
package com.ms.hzwllorry;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ms.hzwllorry.bean.ShareUpdateBean;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HZLLApplication extends Application {
	private static RequestQueue mRequestQueue;
	private static HZLLApplication mInstance;
	public static ImageLoaderConfiguration mConfiguration;
	/**
	 * Stays 1 until onCreate reads the real density.
	 */
	public static float SCREEN_DENSITY = 1;
	public static String VERSION_NAME = "";
	public static int VERSION_CODE;
	/**
	 * Starts as an empty item, so it is not null before share or update data replaces it.
	 */
	public static ShareUpdateBean.ShareUpdateItem mShareUpdateItem = new ShareUpdateBean.ShareUpdateItem();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mRequestQueue = null;
		mConfiguration = ImageLoaderConfiguration.createDefault(this);
		SCREEN_DENSITY = getResources().getDisplayMetrics().density;
		// If the package lookup fails, VERSION_NAME keeps its empty default and VERSION_CODE stays
		// 0.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			VERSION_NAME = info.versionName;
			VERSION_CODE = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Synchronized so that two threads cannot both build a queue. It relies on onCreate having set
	 * mInstance first.
	 */
	public static synchronized RequestQueue getRequestQueueInstance() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mInstance);
		}
		return mRequestQueue;
	}
}
