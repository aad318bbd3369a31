package com.ms.hzwllorry.login;

import static org.junit.Assert.assertEquals;

import com.ms.hzwllorry.Jobs;
import com.ms.hzwllorry.maintab.MainTabActivity;
import com.ms.hzwllorry.util.SharePerfrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
	}

	@Test
	public void loginSavesTheAccountAndOpensTheTabs() throws Exception {
		MainTabActivity tabs = Jobs.signIn();
		assertEquals("1001", Jobs.account(tabs).getId());
		assertEquals("13800000000", SharePerfrence.getUserInfo(tabs).getZhanghao());
	}
}
