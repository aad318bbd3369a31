/*
 * Shares text, an image and a link to one ShareSDK platform chosen by name, and routes the result
 * into a static Handler. shareToOther first calls showToastHandler, which replaces the static
 * mHandler. It then builds the ShareParams, looks up the platform and calls share. The listener
 * posts MSG_FAIL on error and MSG_Success on completion or cancel. mHandler must be created before
 * share is called, because the listener reads it when the callback arrives.
 */
package com.ms.hzwllorry.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ms.hzwllorry.R;

import java.util.HashMap;

public class ShareToOthers {
	/**
	 * Message codes. Of these, only MSG_FAIL and MSG_Success are posted by shareToOther's
	 * listener.
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int MSG_FAIL=5;
	private static final int MSG_Success=6;
	
	private Handler handler;
	
	/**
	 * This is static, so each shareToOther call replaces it, and a callback still pending from an
	 * earlier share posts to the newest handler.
	 */
	private static Handler mHandler;
	
	private Platform mPlatform;

	
	/**
	 * 分享至其他平台
	 */
	public static void shareToOther(Context mContext,String name,String shareText,String shareImageUrl,String shareNewsUrl)
	{
		
		showToastHandler(mContext);
		
		 Platform.ShareParams sp = new Platform.ShareParams();
		 // With no image URL, the bundled drawable is decoded and sent as bitmap data. Otherwise
		 // only the URL is passed.
		 if(TextUtils.isEmpty(shareImageUrl))
		 {
			 sp.setImageData(BitmapFactory.decodeResource(
					 mContext.getResources(), R.drawable.logo_huozhu));
		 }else{
			 sp.setImageUrl(shareImageUrl);
		 }
		 
		 // name must be non-null. A name other than the three below gets only the image set before
		 // sharing.
		 if(name.equals(Wechat.NAME))
		 {
			 sp.setShareType(Platform.SHARE_WEBPAGE);
			 sp.setTitle(mContext.getResources().getString(R.string.app_name));
			 sp.setText(shareText);
			 sp.setUrl(shareNewsUrl);
		 }else if(name.equals(WechatMoments.NAME))
		 {
			 sp.setShareType(Platform.SHARE_WEBPAGE);
			 sp.setTitle(mContext.getResources().getString(R.string.app_name));
			 sp.setText(shareText);
			 sp.setUrl(shareNewsUrl);
		 }else if(name.equals(QQ.NAME))
		 {
			 Log.d("ms_hz", "ms_hz------------QQ");
			 sp.setShareType(Platform.SHARE_IMAGE);
			 sp.setTitle("诚信速配");
			 sp.setText(shareText);
			 sp.setTitleUrl(shareNewsUrl);
		 }
		 
		
		 Platform sharePlatform =ShareSDK.getPlatform(name);
		 
		sharePlatform.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				mHandler.obtainMessage(MSG_FAIL).sendToTarget();
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				mHandler.obtainMessage(MSG_Success).sendToTarget();
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				// A cancel is reported as MSG_Success, so the handler cannot tell a cancel from a
				// completed share.
				mHandler.obtainMessage(MSG_Success).sendToTarget();
			}
		});
		sharePlatform.share(sp);
	}
		
	private static void showToastHandler(Context mContext)
	{
		// Handler's no-Looper constructor binds to the calling thread's Looper, so shareToOther
		// must run on a thread that has one, such as the main thread.
		mHandler = new Handler(new Handler.Callback() {

			@Override

			public boolean handleMessage(Message msg) {

				

				int flag = msg.what;

				switch (flag) {

				case MSG_Success:

					

					break;

				case MSG_FAIL:

					break;

				default:

					break;

				}

				return false;

			}
		});
		
	}
	
}
