/*
 * Drives the sign-up and password-recovery screens under Robolectric, reading each SMS code back
 * from WuliuServer's last message to the phone. The sign-up test walks the first screen's checks,
 * fails once on a wrong code, then passes the park screen and checks the account the main tabs end
 * with. The find-password test asks for a code, gets a new password by SMS and signs in with it.
 * Every test starts from Jobs.fresh(), which setUp runs before each one.
 */
package com.ms.hzwllorry.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ms.hzwllorry.Jobs;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.maintab.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import wuliu.WuliuServer;

/** Register (its two screens) and find password, each getting a code by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
	/**
	 * The number the sign-up test registers; the same number is used to request the code and to
	 * read the SMS back.
	 */
	private static final String NEW_PHONE = "13800000009";

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
	}

	/** Clicks the view, then the choice at that position in the list dialog it opens. */
	private static void choose(Activity activity, int id, int position) {
		activity.findViewById(id).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
		shadowOf(list).performItemClick(position);
		// Runs the work the item click posted to the main looper, so the chosen value is on screen
		// before the caller checks it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String code(String phone) {
		// The code is every digit in the last SMS to that phone, with all other characters
		// stripped; a message holding "123456" among words gives "123456".
		return WuliuServer.lastSms(phone).replaceAll("\\D", "");
	}

	/** Types the first screen with that code and goes on to the park screen, its parks loaded. */
	private static RegisterYuanquActivity next(RegisterActivity register, String code) throws Exception {
		Jobs.type(register, R.id.ed_yanzhengma, code);
		register.findViewById(R.id.bt_next).performClick();
		RegisterYuanquActivity parks = Jobs.next(register, RegisterYuanquActivity.class);
		// The newest dialog right after the park screen opens is taken as its loading dialog; a
		// park is chosen only once that dialog closes.
		Dialog loading = ShadowDialog.getLatestDialog();
		Jobs.waitFor(() -> !loading.isShowing());
		choose(parks, R.id.ll_yuanqu, 1);
		return parks;
	}

	@Test
	public void registerWithTheSmsCodeOpensTheTabs() throws Exception {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		Jobs.type(register, R.id.ed_phone, NEW_PHONE);
		register.findViewById(R.id.bt_yanzhengma).performClick();
		// The toast confirms the request, and the code button then shows its countdown, its text
		// ending in "s后重发".
		Jobs.waitForToast("验证码已经发送至短信");
		assertTrue(Jobs.text(register, R.id.bt_yanzhengma).endsWith("s后重发"));
		choose(register, R.id.ll_sex, 1);
		assertEquals("女", Jobs.text(register, R.id.ed_sex));
		register.findViewById(R.id.ll_xieyi).performClick();
		XieYiActivity xieyi = Jobs.next(register, XieYiActivity.class);
		WebView page = xieyi.findViewById(R.id.wv_content);
		assertEquals("file:///android_asset/xieyi.html", shadowOf(page).getLastLoadedUrl());
		// Opening the asset throws if the agreement page is not packaged, so this also checks that
		// the loaded file exists.
		xieyi.getAssets().open("xieyi.html").close();

		// The first screen's checks run in a fixed order (name, then matching passwords, then the
		// ticked agreement), and each click stops at the first one that fails.
		register.findViewById(R.id.bt_next).performClick();
		Jobs.waitForToast("请填写姓名");
		Jobs.type(register, R.id.ed_name, "王芳");
		Jobs.type(register, R.id.ed_yanzhengma, code(NEW_PHONE));
		Jobs.type(register, R.id.ed_pwd, "abc123");
		Jobs.type(register, R.id.ed_rePwd, "abc124");
		register.findViewById(R.id.bt_next).performClick();
		Jobs.waitForToast("输入的密码不一致");
		Jobs.type(register, R.id.ed_rePwd, "abc123");
		register.findViewById(R.id.bt_next).performClick();
		Jobs.waitForToast("请先查看和同意协议");
		((CheckBox) register.findViewById(R.id.ck_xieyi)).setChecked(true);

		// Picks a code that cannot match: "111111" when the real code is "000000", otherwise
		// "000000".
		RegisterYuanquActivity parks = next(register, "000000".equals(code(NEW_PHONE)) ? "111111" : "000000");
		parks.findViewById(R.id.bt_registerYuanqu).performClick();
		Jobs.waitForToast("验证码错误");
		// A wrong code leaves the park screen open, so the first screen can be submitted again
		// below.
		assertFalse(parks.isFinishing());

		parks = next(register, code(NEW_PHONE));
		// Sign-up opens the park screen with a registerUrl extra that has no "mima" in it.
		assertFalse(parks.getIntent().getStringExtra("registerUrl").contains("mima"));
		assertEquals("宁波市镇海区骆驼街道物流路8号", Jobs.text(parks, R.id.ed_address));
		Jobs.type(parks, R.id.ed_yuanqu_room, "208");
		// List position 2 is saved as seat 3, as the final assertion shows ("208 3").
		choose(parks, R.id.ll_xiwei, 2);
		Jobs.type(parks, R.id.ed_comp, "宁波快运");
		Jobs.type(parks, R.id.ed_rePhone, "0574-88888888");
		parks.findViewById(R.id.bt_registerYuanqu).performClick();
		UserInfoItem account = Jobs.account(Jobs.next(parks, MainTabActivity.class));
		assertEquals(NEW_PHONE, account.getZhanghao());
		// Waits until the push alias has been set to the new account's id.
		Jobs.waitFor(() -> account.getId().equals(JPushInterface.getAlias()));
		assertEquals("王芳 女 208 3 宁波快运 0574-88888888", account.getXingming() + " " + account.getXingbie() + " "
				+ account.getBangongshiHao() + " " + account.getXiweiHao() + " " + account.getGongsiMingcheng() + " "
				+ account.getLianxiDianhua1());
	}

	@Test
	public void findPasswordSendsANewOneForTheSmsCode() throws Exception {
		FindPwdActivity find = Robolectric.setupActivity(FindPwdActivity.class);
		Jobs.type(find, R.id.ed_rephone, Jobs.OWNER);
		find.findViewById(R.id.bt_find).performClick();
		Jobs.waitForToast("请输入验证码");
		find.findViewById(R.id.bt_yanzhengma).performClick();
		Jobs.waitForToast("验证码已经发送至短信");
		Jobs.type(find, R.id.ed_yanzhengma, code(Jobs.OWNER));
		find.findViewById(R.id.bt_find).performClick();
		Jobs.waitForToast("密码找回成功，已发送至短信");
		// The new password is the digits of the newest SMS to the owner, so signing in with it
		// proves the server sent it.
		Jobs.signIn(Jobs.OWNER, code(Jobs.OWNER));
	}
}
