package com.ms.hzwllorry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.login.LoginActivity;
import com.ms.hzwllorry.login.RegisterActivity;
import com.ms.hzwllorry.login.RegisterYuanquActivity;
import com.ms.hzwllorry.maintab.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import wuliu.WuliuServer;

/** The job tests' one helper: the server stand-in up, a signed-in user, waiting for an answer. */
public final class Jobs {
	public static final String OWNER = "13800000000", PASSWORD = "123456";

	/** The server up with its seed data, and no subscribers left on the event bus by an earlier test. */
	public static void fresh() throws Exception {
		WuliuServer.startOnce();
		WuliuServer.reset();
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** Idles the main looper until the condition holds, for at most 10 s (the server answers on Volley's threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		assertTrue("no answer in time", condition.getAsBoolean());
	}

	/** Waits until the activity starts another one, checks its class and brings it up with that intent. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits until a toast shows that text. */
	public static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in on the login screen, as a user would, and returns the main tabs it opens. */
	public static MainTabActivity signIn(String phone, String pwd) throws InterruptedException {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.ed_phone, phone);
		type(login, R.id.ed_pwd, pwd);
		login.findViewById(R.id.bt_login).performClick();
		return next(login, MainTabActivity.class);
	}

	/** The verified cargo owner, signed in. */
	public static MainTabActivity signIn() throws InterruptedException {
		return signIn(OWNER, PASSWORD);
	}

	public static UserInfoItem account(Activity activity) {
		return (UserInfoItem) activity.getIntent().getSerializableExtra("userinfo");
	}

	/** The pull-to-refresh list of the main tabs' page i (pages in the order added: postings, routes, then as opened). */
	public static ListView list(MainTabActivity tabs, int i) throws InterruptedException {
		ViewGroup pages = tabs.findViewById(R.id.fragment_container);
		waitFor(() -> pages.getChildCount() > i);
		return ((PullToRefreshListView) pages.getChildAt(i).findViewById(R.id.lv_refresh)).getRefreshableView();
	}

	/** The list's own rows, without the pull-to-refresh header and footer (null before its first answer). */
	public static ListAdapter rows(ListView list) {
		ListAdapter rows = list.getAdapter();
		return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
	}

	/** Waits for the list screen that from started, taps its row i there and hands its result back to from. */
	public static void pick(Activity from, Class<? extends Activity> screen, int listId, int i) throws InterruptedException {
		Activity picker = next(from, screen);
		ListView list = picker.findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, i, i);
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** A new, unverified cargo owner (no seat), registered through the register screens, on the main tabs. */
	public static MainTabActivity register(String phone, String pwd) throws InterruptedException {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.ed_phone, phone);
		reg.findViewById(R.id.bt_yanzhengma).performClick();
		waitFor(() -> WuliuServer.lastSms(phone) != null);
		type(reg, R.id.ed_yanzhengma, WuliuServer.lastSms(phone).replaceAll("\\D", ""));
		type(reg, R.id.ed_name, "刘洋");
		type(reg, R.id.ed_pwd, pwd);
		type(reg, R.id.ed_rePwd, pwd);
		((CheckBox) reg.findViewById(R.id.ck_xieyi)).setChecked(true);
		reg.findViewById(R.id.bt_next).performClick();
		RegisterYuanquActivity park = next(reg, RegisterYuanquActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		park.findViewById(R.id.ll_yuanqu).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data)).performItemClick(null, 0, 0);
		waitFor(() -> !text(park, R.id.ed_yuanqu).isEmpty());
		park.findViewById(R.id.bt_registerYuanqu).performClick();
		return next(park, MainTabActivity.class);
	}
}
