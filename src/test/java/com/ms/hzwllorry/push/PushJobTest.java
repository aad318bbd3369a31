/*
 * Robolectric tests that fake JPush broadcasts inside the app's own package and check how the
 * signed-in tab screen reacts. A type "03" message, sent after a deal is cancelled directly on the
 * local server, must reload the transactions list one row shorter. Types "07" and "06" must switch
 * the me tab's verification state and the saved user info. An opened "03" notification must start
 * the flash screen, which leads to the tabs opened on the transactions tab. tab() and shown() find
 * the single visible page in the fragment container and check it by its title.
 */
package com.ms.hzwllorry.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.hzwllorry.Jobs;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.login.FlashActivity;
import com.ms.hzwllorry.maintab.MainTabActivity;
import com.ms.hzwllorry.util.SharePerfrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import cn.jpush.android.api.JPushInterface;

/** Push: messages while the tabs are in front, and an opened notification. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
	}

	private static void push(String action, String type) {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage keeps the broadcast inside this app. The message type travels in the extra
		// the push receiver reads.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, type));
	}

	/** Taps that tab and returns the page showing. */
	private static View tab(MainTabActivity tabs, int button, String title) {
		tabs.findViewById(button).performClick();
		// Idling the main looper runs the work the click posted, so the page switch is done before
		// shown() looks.
		shadowOf(Looper.getMainLooper()).idle();
		return shown(tabs, title);
	}

	/** The one tab page showing, checked by its title. */
	private static View shown(MainTabActivity tabs, String title) {
		ViewGroup pages = tabs.findViewById(R.id.fragment_container);
		View shown = null;
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
				// A second visible page fails here. With no visible page, the title lookup below
				// throws instead.
				assertNull(shown);
				shown = pages.getChildAt(i);
			}
		}
		assertEquals(title, ((TextView) shown.findViewById(R.id.tv_titleName)).getText().toString());
		return shown;
	}

	@Test
	public void transactionMessageRefreshesTheList() throws Exception {
		MainTabActivity tabs = Jobs.signIn();
		ListView list = ((PullToRefreshListView) tab(tabs, R.id.btn_train, "交易").findViewById(R.id.lv_refresh)).getRefreshableView();
		// Waiting for the first load makes count the real row count and not zero.
		Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		int count = list.getAdapter().getCount();
		// The cancel goes to the local server, not through the app. The test therefore checks that
		// the "03" push makes the list reload one row shorter.
		new URL("http://127.0.0.1:7011/wuliu/wuliuController.do?quxiaoJiaoyi&huozhuId=1001&jiaoyiId=3001&token="
				+ Jobs.account(tabs).getToken()).openStream().close();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "03");
		Jobs.waitFor(() -> list.getAdapter().getCount() == count - 1);
	}

	@Test
	public void verificationMessagesUpdateTheMeTab() throws Exception {
		MainTabActivity tabs = Jobs.signIn();
		View me = tab(tabs, R.id.btn_setting, "我的");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "07");
		// Type "07" must show the go-to-verify button, set the status text and store 未通过 in the
		// saved user info. The "06" push below reverses all three.
		Jobs.waitFor(() -> me.findViewById(R.id.bt_gotoAuth).getVisibility() == View.VISIBLE);
		assertEquals("未通过认证", Jobs.text(tabs, R.id.tv_zhuangtai));
		assertEquals("未通过", SharePerfrence.getUserInfo(tabs).getRenzhengZhuangtai());
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "06");
		Jobs.waitFor(() -> me.findViewById(R.id.bt_gotoAuth).getVisibility() == View.GONE);
		assertEquals("已通过认证", Jobs.text(tabs, R.id.tv_zhuangtai));
		assertEquals("已通过", SharePerfrence.getUserInfo(tabs).getRenzhengZhuangtai());
	}

	@Test
	public void openedTransactionNotificationStartsOnTheTransactionsTab() throws Exception {
		Jobs.signIn();
		Application app = RuntimeEnvironment.getApplication();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "03");
		// The opened notification starts its activity from the application, so the intent is read
		// from the application's shadow. The flash screen is then built from that intent by hand.
		Jobs.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		MainTabActivity tabs = Jobs.next(flash, MainTabActivity.class);
		// The push type is carried on as this extra and selects the transactions tab. Tapping
		// another tab afterwards checks that the tab bar still switches.
		assertEquals("03", tabs.getIntent().getStringExtra("nitification"));
		shown(tabs, "交易");
		tab(tabs, R.id.btn_conversation, "发布货源");
	}
}
