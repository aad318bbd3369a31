// Stand-in for the JPush SDK's JPushInterface (a push service): it keeps the alias it is given
// and reports success at once; it also names the broadcast actions and the extra the app's push
// receiver reads (EXTRA_EXTRA: the message's type, such as "03").
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static volatile String alias;

	private JPushInterface() {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	/** For tests: the alias last set, or null if none was set. */
	public static String getAlias() {
		return alias;
	}
}
