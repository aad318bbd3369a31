/*
 * Handles JPush broadcasts. A custom message is forwarded to MainTabActivity only while it is in
 * the foreground; otherwise it is dropped. An opened notification starts FlashActivity. Both paths
 * carry the same type string, read from EXTRA_EXTRA.
 */
package com.ms.hzwllorry.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ms.hzwllorry.login.FlashActivity;
import com.ms.hzwllorry.maintab.MainTabActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的消息：EXTRA_EXTRA 是消息类型（03 交易，06 审核通过，07 审核未通过）
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 主界面在前台时交给它处理
			if (MainTabActivity.isForeground) {
				Intent msgIntent = new Intent(MainTabActivity.MESSAGE_RECEIVED_ACTION);
				msgIntent.putExtra(MainTabActivity.KEY_MESSAGE, type);
				// The permission argument limits delivery to receivers that hold it.
				context.sendBroadcast(msgIntent, MainTabActivity.MESSAGE_PERMISSION);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 打开通知：从欢迎界面进入
			Intent flashIntent = new Intent(context, FlashActivity.class);
			// The key is spelled "nitification", and the reading side must use the same spelling.
			flashIntent.putExtra("nitification", type);
			// NEW_TASK is needed because a receiver's context is not an activity.
			flashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(flashIntent);
		}
	}
}
