/*
 * Robolectric test of a cold start with no saved account. It starts the test server, launches
 * FlashActivity, lets main-looper time pass, and checks that the launcher asks for LoginActivity.
 * It then builds LoginActivity from that same intent, prints the screen reached and its title, and
 * checks the title.
 */
package com.ms.hzwllorry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ms.hzwllorry.login.FlashActivity;
import com.ms.hzwllorry.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import wuliu.WuliuServer;

/** The start: boots the launcher and follows it to the screen it reaches, printing its title. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startWithNoSavedAccountEndsOnLogin() {
		WuliuServer.startOnce();
		Activity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		// Advancing the main looper by three seconds runs any work the launcher posted with a
		// delay up to that point, before the next started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(flash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		String title = ((TextView) screen.findViewById(R.id.tv_titleName)).getText().toString();
		System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " - " + title);
		assertEquals("登录", title);
	}
}
