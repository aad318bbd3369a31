/*
 * Registers the device's push alias with JPush through a Handler and retries failed registrations.
 * setAlias posts a message that the handler turns into a JPush call, and JPush reports the outcome
 * to mAliasCallback. On a timeout code, while the network is connected, the callback re-posts the
 * same alias after one minute, which can repeat indefinitely.
 */
package com.ms.hzwllorry.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class PushUtil {

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private Context mContext;// 上下文对象
	public PushUtil(Context context) {
		this.mContext= context;
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			
			switch(code){
			case 0:
				logs = "Set tag and alias success";
				Log.d("ms_hz", "ms_hz=="+logs);
				break;
				 
			// The only code retried; when offline, the retry is dropped rather than queued.
			case 6002:
				if (isConnected(mContext.getApplicationContext())) {//网络链接判断
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);//如果注册不上，1分钟后再次执行
				}
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * Built without a Looper, so it binds to the constructing thread's Looper; PushUtil must
	 * therefore be created on a thread that has one, such as the main thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// Tags are passed as null, so only the alias is set.
				JPushInterface.setAliasAndTags(mContext.getApplicationContext(), (String) msg.obj, null,
						mAliasCallback);
				break;

			default:
				break;
			}

		}
	};

	public void setAlias(String alias) {
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));

	}

	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();

		// With no active network, info is null, which counts as disconnected.
		return info != null && info.isConnected();
	}

}
