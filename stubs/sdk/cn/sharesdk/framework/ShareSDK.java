// Stand-in for ShareSDK's ShareSDK entry point (a share service): hands out one platform instance
// per platform name.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	private ShareSDK() {
	}

	/** Returns the platform with the given NAME (the same instance every time), or null if unknown. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else {
				return null;
			}
			PLATFORMS.put(name, platform);
		}
		return platform;
	}
}
