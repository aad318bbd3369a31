/*
 * Checks LoginActivity's local validation. Each call builds a fresh login screen, fills in the
 * phone and password, taps login and returns the text of the latest toast.
 */
package com.ms.hzwllorry.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ms.hzwllorry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity's own checks, before any request is sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckTest {

	private String loginWith(String phone, String pwd) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.ed_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.ed_pwd)).setText(pwd);
		activity.findViewById(R.id.bt_login).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void invalidPhoneAndEmptyPasswordAreRefused() {
		// Neither case needs the server, because the refusal toast is read right after the click.
		assertEquals("请输入正确的手机号", loginWith("1234", "123456"));
		assertEquals("请填写密码", loginWith("13800000000", ""));
	}
}
