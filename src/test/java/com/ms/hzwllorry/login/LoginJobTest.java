/*
 * Robolectric tests of signing in against the test server, each starting from Jobs.fresh so the
 * seed data and the event bus are reset. They cover a successful login that stores the account and
 * sets the push alias, and refused logins that keep the login screen open. They also cover the
 * login screen's own controls and the launcher's automatic login with the stored account, which
 * opens either the main tabs or the login screen.
 */
package com.ms.hzwllorry.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ms.hzwllorry.Jobs;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.maintab.MainTabActivity;
import com.ms.hzwllorry.util.SharePerfrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
	}

	@Test
	public void loginSavesTheAccountAndOpensTheTabs() throws Exception {
		MainTabActivity tabs = Jobs.signIn();
		// The seeded owner's id 1001 must agree across the activity's userinfo extra and the JPush
		// alias, and SharePerfrence must hold the signed-in phone number as the account.
		assertEquals("1001", Jobs.account(tabs).getId());
		assertEquals("13800000000", SharePerfrence.getUserInfo(tabs).getZhanghao());
		assertEquals("1001", JPushInterface.getAlias());
	}

	@Test
	public void wrongPasswordAndDisabledAccountStayOnLogin() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		Jobs.type(login, R.id.ed_phone, Jobs.OWNER);
		Jobs.type(login, R.id.ed_pwd, "654321");
		login.findViewById(R.id.bt_login).performClick();
		// The same screen is reused for the second attempt, so each wait looks for its specific
		// toast text rather than for any toast.
		Jobs.waitForToast("密码错误");
		Jobs.type(login, R.id.ed_phone, "13800000001");
		Jobs.type(login, R.id.ed_pwd, "123456");
		login.findViewById(R.id.bt_login).performClick();
		Jobs.waitForToast("你的账号已禁用");
		// After both refusals the screen is still open and has started no other activity.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginScreenShowsThePasswordDialsAndOpensRegisterAndFindPassword() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		EditText pwd = login.findViewById(R.id.ed_pwd);
		CheckBox show = login.findViewById(R.id.ck_showPwd);
		// Each tap toggles the password field between plain and masked text.
		show.performClick();
		assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		show.performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		login.findViewById(R.id.tv_rexian).performClick();
		// Tapping the hotline builds an ACTION_DIAL intent whose tel: number is the text shown on
		// that view, which opens the dialer instead of placing a call.
		Intent dial = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + Jobs.text(login, R.id.tv_rexian), dial.getDataString());
		login.findViewById(R.id.bt_register).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.ll_forgetPwd).performClick();
		assertEquals(FindPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startLogsInAgainWithTheSavedAccountOrOpensLoginWhenRefused() throws Exception {
		MainTabActivity tabs = Jobs.signIn();
		// Only the stored password is changed, to a wrong one, so the launcher's automatic login
		// is refused with 密码错误, opens LoginActivity and finishes itself.
		SharePerfrence.updateUserInfoItem(tabs, SharePerfrence.USER_pwd, "654321");
		FlashActivity flash = Robolectric.setupActivity(FlashActivity.class);
		Jobs.next(flash, LoginActivity.class);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(flash.isFinishing());
		// With the real password restored, the next launch lands on the main tabs, and the token
		// from that new login must also be the one stored.
		SharePerfrence.updateUserInfoItem(tabs, SharePerfrence.USER_pwd, Jobs.PASSWORD);
		flash = Robolectric.setupActivity(FlashActivity.class);
		MainTabActivity again = Jobs.next(flash, MainTabActivity.class);
		assertEquals("1001", Jobs.account(again).getId());
		assertEquals(Jobs.account(again).getToken(), SharePerfrence.getUserInfo(again).getToken());
		assertTrue(flash.isFinishing());
	}
}
