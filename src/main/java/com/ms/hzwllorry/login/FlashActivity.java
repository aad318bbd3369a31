/*
 * Splash screen that decides between the login screen and the main tabs. With no saved token it
 * waits 3 seconds, then opens LoginActivity. Otherwise it logs in again with the saved account and
 * password. On status "1" it stores the returned user info and opens MainTabActivity. Any failure
 * falls back to LoginActivity. A "nitification" extra read at start is passed on to the main tabs.
 */
package com.ms.hzwllorry.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.UserInfoBean;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.config.InterfaceUrl;
import com.ms.hzwllorry.maintab.MainTabActivity;
import com.ms.hzwllorry.push.PushUtil;
import com.ms.hzwllorry.util.FastJsonParser;
import com.ms.hzwllorry.util.SharePerfrence;

import java.util.HashMap;

//货主，欢迎界面
public class FlashActivity extends BaseActivity {
	String loginUrl, type;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_flash);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// The key is spelled as used; the same key is forwarded at launch.
			type = mBundle.getString("nitification");
		}
	}

	@Override
	protected void initView() {
		UserInfoItem mInfoItem = SharePerfrence.getUserInfo(this);
		String token = mInfoItem.getToken();
		if (TextUtils.isEmpty(token)) {
				Handler handler = new Handler();
				// After 3000 ms it opens login and finishes, so back does not return to the
				// splash.
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(FlashActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}, 3000);
		} else {
			// The push alias is set to the saved user id before the login reply arrives.
			new PushUtil(mContext).setAlias(mInfoItem.getId());
			// URL_Login ends with "&", so "shoujihao=" follows directly, and userType adds
			// "&type=02".
			loginUrl = InterfaceUrl.URL_Login + "shoujihao=" + mInfoItem.getZhanghao() + InterfaceUrl.userType;
			HashMap<String, String> logMap = new HashMap<String, String>();
			// The password goes in the POST map under "mima", not in the URL.
			logMap.put("mima", mInfoItem.getMima());
			requestPostDataWithNotLD(loginUrl, "", logMap);
		}
	}

	@Override
	public void dealResult(String result, String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			UserInfoBean mInfoBeam = FastJsonParser.parseObject(mContext, result, UserInfoBean.class);
			if (mInfoBeam.getStatus().equals("1")) {
				// The new user info is saved to preferences and also passed as the "userinfo"
				// extra.
				SharePerfrence.saveUserInfo(mContext, mInfoBeam.getObj());
				Intent intent = new Intent(this, MainTabActivity.class);
				intent.putExtra("userinfo", mInfoBeam.getObj());
				if (!TextUtils.isEmpty(type)) {
					intent.putExtra("nitification", type);
				}
				startActivity(intent);
				finish();
			} else {
				// A non-"1" status shows the server's message and falls back to the login screen.
				Toast.makeText(mContext, mInfoBeam.getStatusMessage(), Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}
		}

	}

}
