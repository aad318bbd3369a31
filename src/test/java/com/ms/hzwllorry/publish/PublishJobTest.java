/*
 * Plays the posting tab under Robolectric: paging the list, publishing with each input check, a
 * posting's detail (hand to a driver, publish again, cancel), tabs restored after recreation, and
 * an unverified owner sent to verification. Lists are found through Jobs.list, and rows are built
 * fresh from their adapter to read their texts. Results of started screens are handed back to the
 * tabs by hand, and waits cover the work the app does in the background. setUp resets through
 * Jobs.fresh() before each test.
 */
package com.ms.hzwllorry.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.hzwllorry.Jobs;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.cityandtrack.CityListActivity;
import com.ms.hzwllorry.cityandtrack.ShujuzidianActivity;
import com.ms.hzwllorry.login.GotoAuthActivity;
import com.ms.hzwllorry.maintab.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The posting tab: its list, publishing, a posting's detail, and the owner not verified yet. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
	}

	private static MainTabActivity postings() throws Exception {
		// The signed-in owner's first page holds 10 postings, shown in the tv_tiaoshu count, so
		// each test starts from that count.
		MainTabActivity tabs = Jobs.signIn();
		Jobs.waitFor(() -> "10".equals(Jobs.text(tabs, R.id.tv_tiaoshu)));
		return tabs;
	}

	private static View page(MainTabActivity tabs, int i) throws Exception {
		Jobs.list(tabs, i);
		// Takes child i of the fragment container as tab i's page, so its views can be found.
		return ((android.view.ViewGroup) tabs.findViewById(R.id.fragment_container)).getChildAt(i);
	}

	/** The texts of row i of the posting list, joined. */
	private static String row(ListView list, int i) {
		// A null convert view makes the adapter build a new row, so the texts are read from the
		// current data.
		View row = Jobs.rows(list).getView(i, null, list);
		StringBuilder b = new StringBuilder();
		for (int id : new int[] {R.id.p_tv_start, R.id.p_tv_end, R.id.p_tv_time, R.id.p_tv_car, R.id.p_tv_publishtime}) {
			// Each text is followed by '|', so five texts give "a|b|c|d|e|" with a trailing bar.
			b.append(((TextView) row.findViewById(id)).getText()).append('|');
		}
		return b.toString();
	}

	/** A finger pulling the posting list down from its top, or up from its end. */
	private static void pull(MainTabActivity tabs, boolean down) throws Exception {
		ListView list = Jobs.list(tabs, 0);
		View pulled = page(tabs, 0).findViewById(R.id.lv_refresh);
		// Scrolls to the first row for a pull down, or to the last row before the footers for a
		// pull up.
		list.setSelection(down ? 0 : list.getCount() - 1 - list.getFooterViewsCount());
		// Lets the scroll settle before the touch starts.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// Starts at mid-height; 20 moves of 20 pixels drag the finger 400 pixels, downward or
		// upward.
		float y = pulled.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 20; i++) {
			pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y += down ? 20 : -20, 0));
		}
		pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
	}

	@Test
	public void postingsPageReloadAndComplete() throws Exception {
		MainTabActivity tabs = postings();
		ListView list = Jobs.list(tabs, 0);
		assertTrue(row(list, 0), row(list, 0).matches("杭州市\\|合肥市\\|\\d+分钟前\\|25吨 13米  化肥\\|\\d{4}-.+\\|"));
		// The first pull up loads the next page, raising the count from 10 to 12.
		pull(tabs, false);
		Jobs.waitFor(() -> "12".equals(Jobs.text(tabs, R.id.tv_tiaoshu)));
		pull(tabs, false);
		// A second pull up finds nothing more and only toasts.
		Jobs.waitForToast("没有更多内容了");
		// Pulling down reloads the first page, setting the count back to 10.
		pull(tabs, true);
		Jobs.waitFor(() -> "10".equals(Jobs.text(tabs, R.id.tv_tiaoshu)));
		Jobs.rows(list).getView(1, null, list).findViewById(R.id.p_ll_wancheng).performClick();
		Jobs.waitForToast("操作成功");
		Jobs.rows(list).getView(0, null, list).findViewById(R.id.p_ll_wancheng).performClick();
		// Completing the top posting is answered that the deal does not exist.
		Jobs.waitForToast("该交易不存在");
	}

	private static void publish(PublishActivity pub, String toast) {
		pub.findViewById(R.id.bt_publish).performClick();
		// Each check toasts at once, so the latest toast is read without waiting.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsComeBackWhenTheScreenIsRecreated() throws Exception {
		MainTabActivity tabs = Jobs.signIn();
		// Builds the tabs from the same intent, then recreates them, so the list must refill from
		// restored state.
		MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class, tabs.getIntent()).setup().recreate().get();
		ListView restored = Jobs.list(again, 0);
		Jobs.waitFor(() -> Jobs.rows(restored) != null && Jobs.rows(restored).getCount() == 10);
	}

	@Test
	public void publishWithItsChecks() throws Exception {
		MainTabActivity tabs = postings();
		page(tabs, 0).findViewById(R.id.bt_rightButton).performClick();
		PublishActivity pub = Jobs.next(tabs, PublishActivity.class);
		// The publish checks run in order: place, name length, truck length, truck type, quantity,
		// then remark length.
		publish(pub, "请选择目的地或者出发地");
		pub.findViewById(R.id.ll_finish).performClick();
		Jobs.pick(pub, CityListActivity.class, R.id.lv_city, 2);
		// A 7-character name is too long, and an empty name passes that check.
		Jobs.type(pub, R.id.ed_huowu, "一二三四五六七");
		publish(pub, "填写的名称内容过长");
		Jobs.type(pub, R.id.ed_huowu, "");
		publish(pub, "请选择车长");
		pub.findViewById(R.id.tv_chechang).performClick();
		Jobs.pick(pub, ShujuzidianActivity.class, R.id.lv_shujuzidian, 3);
		publish(pub, "请选择车型");
		pub.findViewById(R.id.tv_chexing).performClick();
		Jobs.pick(pub, ShujuzidianActivity.class, R.id.lv_shujuzidian, 0);
		publish(pub, "请填写数量");
		Jobs.type(pub, R.id.ed_weight, "8");
		// This remark has 21 characters, one more than the limit of 20.
		Jobs.type(pub, R.id.ed_beizhu, "一二三四五六七八九十一二三四五六七八九十一");
		publish(pub, "备注输入字数超过20字");
		Jobs.type(pub, R.id.ed_beizhu, "小心轻放");
		// The unit choices load in the background, so the unit list is opened only once danwei is
		// set.
		Jobs.waitFor(() -> pub.danwei != null);
		pub.findViewById(R.id.ll_danwei).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_data)).performItemClick(null, 2, 2);
		pub.findViewById(R.id.rl_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so 2030, 0, 5 is shown as "2030-01-05".
		date.updateDate(2030, 0, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date opens the time picker next.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.waitFor(() -> "2030-01-05 08:30:00".equals(Jobs.text(pub, R.id.tv_publishtime)));
		pub.findViewById(R.id.bt_publish).performClick();
		Jobs.waitForToast("发布成功");
		shadowOf(tabs).receiveResult(pub.getIntent(), shadowOf(pub).getResultCode(), shadowOf(pub).getResultIntent());
		ListView list = Jobs.list(tabs, 0);
		// City position 2, length position 3, type position 0 and unit position 2 give the row
		// "上海市 … 8件 9.6米  普货" with the chosen time.
		Jobs.waitFor(() -> row(list, 0).equals("杭州市|上海市|刚刚|8件 9.6米  普货|2030-01-05 08:30:00|"));
	}

	private static HuoyuanXinxiDetailActivity detail(MainTabActivity tabs, int i) throws Exception {
		ListView list = Jobs.list(tabs, 0);
		// The adapter position counts the list's header rows, so they are added; the id is the
		// data index.
		list.performItemClick(null, i + list.getHeaderViewsCount(), i);
		return Jobs.next(tabs, HuoyuanXinxiDetailActivity.class);
	}

	@Test
	public void detailHandsItToADriver() throws Exception {
		MainTabActivity tabs = postings();
		tabs.findViewById(R.id.btn_train).performClick();
		ListView deals = Jobs.list(tabs, 2);
		// The deals tab holds 4 deals before the hand-over.
		Jobs.waitFor(() -> Jobs.rows(deals) != null && Jobs.rows(deals).getCount() == 4);
		HuoyuanXinxiDetailActivity detail = detail(tabs, 0);
		assertEquals("化肥 合肥市 13米", Jobs.text(detail, R.id.tv_huowu_name) + " " + Jobs.text(detail, R.id.tv_e) + " "
				+ Jobs.text(detail, R.id.tv_chechang));
		for (String[] c : new String[][] {{"1390000000", "请输入正确的手机号"}, {"13900000009", "该手机号不是平台司机"},
				{"13900000002", "操作成功"}}) {
			detail.findViewById(R.id.bt_xiafajiaoyi).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			((TextView) d.findViewById(R.id.ed_phone)).setText(c[0]);
			d.findViewById(R.id.bt_xiafa_xiafa).performClick();
			Jobs.waitForToast(c[1]);
		}
		assertTrue(detail.isFinishing());
		// The successful hand-over closes the detail and adds a fifth deal.
		Jobs.waitFor(() -> Jobs.rows(deals).getCount() == 5);
	}

	@Test
	public void detailPublishesAgainAndCancels() throws Exception {
		MainTabActivity tabs = postings();
		ListView list = Jobs.list(tabs, 0);
		pull(tabs, false);
		Jobs.waitFor(() -> "12".equals(Jobs.text(tabs, R.id.tv_tiaoshu)));
		HuoyuanXinxiDetailActivity detail = detail(tabs, 0);
		detail.findViewById(R.id.bt_zaicifabu).performClick();
		PublishActivity pub = Jobs.next(detail, PublishActivity.class);
		// Publishing again fills the form from the posting: destination, goods, quantity, length
		// and type.
		assertEquals("合肥市 化肥 25 13 平板车", Jobs.text(pub, R.id.ed_finish) + " " + Jobs.text(pub, R.id.ed_huowu) + " "
				+ Jobs.text(pub, R.id.ed_weight) + " " + Jobs.text(pub, R.id.tv_chechang) + " " + Jobs.text(pub, R.id.tv_chexing));
		pub.findViewById(R.id.bt_publish).performClick();
		Jobs.waitForToast("发布成功");
		Jobs.waitFor(() -> row(list, 0).startsWith("杭州市|合肥市|刚刚|"));
		// The list reloads its first page after publishing, so the count is back at 10.
		assertEquals("10", Jobs.text(tabs, R.id.tv_tiaoshu));
		pull(tabs, false);
		// Loading more now reaches 13, one more than before because of the new posting.
		Jobs.waitFor(() -> "13".equals(Jobs.text(tabs, R.id.tv_tiaoshu)));
		HuoyuanXinxiDetailActivity old = detail(tabs, 1);
		old.findViewById(R.id.bt_quxiao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_yes).performClick();
		Jobs.waitForToast("操作成功");
		// Hands the cancelling detail's result back to the tabs, after which the cancelled posting
		// leaves row 1.
		shadowOf(tabs).receiveResult(old.getIntent(), shadowOf(old).getResultCode(), shadowOf(old).getResultIntent());
		Jobs.waitFor(() -> row(list, 1).startsWith("杭州市|上海市|1小时前|"));
		assertEquals("10", Jobs.text(tabs, R.id.tv_tiaoshu));
	}

	/** The showing dialog that holds that view. */
	private static View inDialog(int id) {
		// Several dialogs may have been shown, so the one that is still showing and holds the view
		// is picked.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d.findViewById(id);
			}
		}
		throw new AssertionError("no dialog shows it");
	}

	@Test
	public void unverifiedOwnerIsSentToVerify() throws Exception {
		String phone = "13800000008";
		MainTabActivity tabs = Jobs.register(phone, "654321");

		View page = page(tabs, 0);
		// An unverified owner gets no postings, and a dialog offers verification.
		Jobs.waitFor(() -> page.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		inDialog(R.id.bt_cancel_yes).performClick();
		Jobs.next(tabs, GotoAuthActivity.class);
		// The publish button also asks first, and its yes leads to verification.
		page.findViewById(R.id.bt_rightButton).performClick();
		inDialog(R.id.bt_cancel_yes).performClick();
		Jobs.next(tabs, GotoAuthActivity.class);

		tabs.findViewById(R.id.btn_address_list).performClick();
		ListView routes = Jobs.list(tabs, 1);
		View always = page(tabs, 1);
		always.findViewById(R.id.tv_mudidi).performClick();
		// Picking a destination, adding a route and publishing on that route is refused through a
		// dialog whose yes also leads to verification.
		Jobs.pick(tabs, CityListActivity.class, R.id.lv_city, 2);
		always.findViewById(R.id.bt_addways).performClick();
		Jobs.waitFor(() -> Jobs.rows(routes) != null);
		Jobs.rows(routes).getView(0, null, routes).findViewById(R.id.bt_fabu).performClick();
		inDialog(R.id.bt_yes).performClick();
		Jobs.next(tabs, GotoAuthActivity.class);
	}
}
