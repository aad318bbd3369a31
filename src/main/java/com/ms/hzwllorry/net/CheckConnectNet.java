/*
 * Reports whether an active network is connected. It answers false for a null context, a missing
 * ConnectivityManager or no active network, instead of throwing.
 */
package com.ms.hzwllorry.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络是否连接
 */
public class CheckConnectNet {

	public static boolean isNetworkConnected(Context mContext) {
		if (mContext == null) {
			return false;
		}
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager == null) {
			return false;
		}
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// The null check comes first, so isConnected is only called on an existing network.
		return mNetworkInfo != null && mNetworkInfo.isConnected();
	}
}
