/*
 * Robolectric tests of the transactions tab against the local server's four seeded deals. setUp
 * signs in, opens the tab and waits for all four rows. The helpers read rows straight from the
 * adapter wrapped inside the list's HeaderViewListAdapter, fire the pull-to-refresh listener by
 * reflection, open a row's detail, and hand a closed detail's result back to the tabs. Tests press
 * row, dialog, detail, driver and map buttons and check toasts, started call intents and the
 * reloaded row states. Some tests add deals on the server directly over HTTP.
 */
package com.ms.hzwllorry.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.hzwllorry.Jobs;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.bean.TrainItem;
import com.ms.hzwllorry.maintab.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The transactions tab (交易): list, cancel, re-dispatch, call, detail, driver, map; rows 3001 待接受, 3002 已下发, 3003 已拒绝, 3004 已完成. */
@RunWith(RobolectricTestRunner.class)
public class TrainJobTest {
	MainTabActivity mTabs;
	/**
	 * mRefresh and mList are set in setUp. The offline test points them at its second sign-in's
	 * list, and the helpers then read that list.
	 */
	PullToRefreshListView mRefresh;
	ListView mList;

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
		mTabs = Jobs.signIn();
		mTabs.findViewById(R.id.btn_train).performClick();
		ViewGroup c = mTabs.findViewById(R.id.fragment_container);
		// Waiting for the third page keeps getChildAt(2) from being null before the transactions
		// page is attached.
		Jobs.waitFor(() -> c.getChildCount() == 3);
		mRefresh = c.getChildAt(2).findViewById(R.id.lv_refresh);
		mList = mRefresh.getRefreshableView();
		// states() is empty while the adapter is null, so this waits for the first load of all
		// four rows.
		Jobs.waitFor(() -> states().size() == 4);
	}

	View row(int i) {
		// Rows are built from the wrapped adapter's current data. The waits therefore call row()
		// inside their lambdas instead of keeping a row from before a change.
		return ((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter().getView(i, null, mList);
	}

	List<String> states() {
		List<String> s = new ArrayList<>();
		ListAdapter a = mList.getAdapter();
		// The null check is part of the loop condition, so a list with no adapter yet gives an
		// empty list rather than throwing.
		for (int i = 0; a != null && i < ((HeaderViewListAdapter) a).getWrappedAdapter().getCount(); i++) {
			s.add(text(row(i), R.id.tv_zhuangtai));
		}
		return s;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** What the list does when the user pulls it down (or up) and lets go. */
	@SuppressWarnings("unchecked")
	void pull(boolean up) throws Exception {
		// The listener is read from the library's private mOnRefreshListener2 field and called
		// directly, skipping the drag gesture. If the app had set no OnRefreshListener2, l would
		// be null and the call would throw.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(mRefresh);
		if (up) {
			l.onPullUpToRefresh(mRefresh);
		} else {
			l.onPullDownToRefresh(mRefresh);
		}
	}

	static void assertCall(Activity from, String phone) {
		// getNextStartedActivity removes the intent it returns, so repeated calls check calls in
		// the order they were started.
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/** Opens row i's detail from its message area. */
	TrainDetailActivity detail(int i) throws Exception {
		row(i).findViewById(R.id.rl_msg).performClick();
		return Jobs.next(mTabs, TrainDetailActivity.class);
	}

	/** The detail closes with its result, which the tab receives. */
	void closes(TrainDetailActivity detail) throws Exception {
		// The detail's result is only checked once it is finishing. Robolectric does not deliver
		// it to the tabs by itself, so receiveResult is given the detail's start intent to match
		// the pending request, along with the code and data the detail set.
		Jobs.waitFor(detail::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		shadowOf(mTabs).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	@Test
	public void listShowsEachRowWithItsStatePanelAndPages() throws Exception {
		assertEquals(List.of("待接受", "已下发", "已拒绝", "已完成"), states());
		View r = row(1);
		assertEquals("杭州市", text(r, R.id.p_tv_start));
		assertEquals("南京市", text(r, R.id.p_tv_end));
		assertEquals("300件 6.8米 服装", text(r, R.id.tv_car));
		assertEquals("赵磊", text(r, R.id.tv_lianxirenName));
		assertEquals("5小时前", text(r, R.id.tv_timepublish));
		// The driver's head image loads after the row is built. The wait lasts until it replaces
		// the head_temp placeholder.
		Jobs.waitFor(() -> shadowOf(((ImageView) row(1).findViewById(R.id.iv_head)).getDrawable())
				.getCreatedFromResId() != R.drawable.head_temp);
		// The panels are listed in the rows' state order. Row i must show only panels[i]: row 0
		// (待接受) shows only ll_daijieshou, row 3 (已完成) only ll_wancheng.
		int[] panels = {R.id.ll_daijieshou, R.id.ll_yixiafa, R.id.ll_yijujue, R.id.ll_wancheng};
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 4; k++) {
				assertEquals(i == k, row(i).findViewById(panels[k]).getVisibility() == View.VISIBLE);
			}
		}
		// With four rows there is no second page, so pulling up gives the no-more toast and no
		// growth. Pulling down reloads the same four.
		pull(true);
		Jobs.waitForToast("没有更多内容了");
		assertEquals(4, states().size());
		pull(false);
		Jobs.waitFor(() -> !mRefresh.isRefreshing());
		assertEquals(4, states().size());
	}

	@Test
	public void cancelAfterTheConfirmRemovesTheRow() throws Exception {
		// The row is removed only after the confirm dialog's yes. Deal 3001 leaves and the other
		// three keep their order.
		row(0).findViewById(R.id.radio_daijieshou_quxiao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
		Jobs.waitForToast("操作成功");
		assertEquals(List.of("已下发", "已拒绝", "已完成"), states());
	}

	@Test
	public void redispatchHandsItToTheDriverAndReloads() throws Exception {
		// Re-dispatching refused deal 3003 to 13900000001 drops the 已拒绝 row. A new waiting deal
		// heads the list, with end 宁波市 and contact 王强.
		row(2).findViewById(R.id.radio_yijujue_zaicixiafa).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.ed_phone)).setText("13900000001");
		d.findViewById(R.id.bt_xiafa_xiafa).performClick();
		Jobs.waitForToast("下发成功");
		Jobs.waitFor(() -> states().equals(List.of("待接受", "待接受", "已下发", "已完成")));
		assertEquals("宁波市", text(row(0), R.id.p_tv_end));
		assertEquals("王强", text(row(0), R.id.tv_lianxirenName));
	}

	@Test
	public void contactDialsTheDriverFromEveryRowAndTheDetail() throws Exception {
		int[] buttons = {R.id.radio_daijieshou_lianxi, R.id.radio_xiafa_lianxi, R.id.radio_jujue_lianxi, R.id.radio_wancheng_lianxi};
		// phones[i] is the number row i must dial. Rows 0 and 3 share a driver.
		String[] phones = {"13900000001", "13900000002", "13900000003", "13900000001"};
		for (int i = 0; i < 4; i++) {
			row(i).findViewById(buttons[i]).performClick();
			assertCall(mTabs, phones[i]);
		}
		int[] details = {R.id.bt_daijieshou_lianxisiji, 0, R.id.bt_jujue_lianxisiji, R.id.bt_finish_lianxisiji};
		// Only the waiting, refused and done rows' details are opened. Each detail's driver button
		// must dial the same number as its row.
		for (int i : new int[] {0, 2, 3}) {
			TrainDetailActivity detail = detail(i);
			detail.findViewById(details[i]).performClick();
			assertCall(detail, phones[i]);
		}
	}

	@Test
	public void detailCompletesAnIssuedOneAndTheListReloads() throws Exception {
		TrainDetailActivity detail = detail(1);
		assertEquals("服装", Jobs.text(detail, R.id.tv_huowu_name));
		assertEquals("13900000002", Jobs.text(detail, R.id.tv_phone));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_yixiafa).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_daijieshou).getVisibility());
		// Completing issued deal 3002 turns row 1 into 已完成 and leaves the order unchanged.
		detail.findViewById(R.id.bt_yixiafa_finish).performClick();
		closes(detail);
		Jobs.waitFor(() -> states().equals(List.of("待接受", "已完成", "已拒绝", "已完成")));
	}

	@Test
	public void detailCancelsAWaitingOneAfterTheConfirm() throws Exception {
		TrainDetailActivity detail = detail(0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_daijieshou).getVisibility());
		detail.findViewById(R.id.bt_daijieshou_quxiao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
		closes(detail);
		Jobs.waitFor(() -> states().equals(List.of("已下发", "已拒绝", "已完成")));
	}

	@Test
	public void detailRedispatchesARefusedOneAfterThePhoneCheck() throws Exception {
		TrainDetailActivity detail = detail(2);
		detail.findViewById(R.id.bt_jujue_zaicixiafa).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.ed_phone)).setText("1390000000");
		d.findViewById(R.id.bt_xiafa_xiafa).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing() && !detail.isFinishing());
		((TextView) d.findViewById(R.id.ed_phone)).setText("13900000001");
		d.findViewById(R.id.bt_xiafa_xiafa).performClick();
		closes(detail);
		Jobs.waitFor(() -> states().equals(List.of("待接受", "待接受", "已下发", "已完成")));
		assertEquals("王强", text(row(0), R.id.tv_lianxirenName));
	}

	/** Seven more deals through the server, on postings 3005 to 3011: eleven in all, two pages. */
	void sevenMoreDeals() throws Exception {
		// With the four seeded deals this makes eleven. Page one holds ten and a pull for more
		// adds the eleventh.
		for (int id = 3005; id <= 3011; id++) {
			new URL("http://127.0.0.1:7011/wuliu/wuliuController.do?xiafaJiaoyi&huozhuId=1001&huoyuanId=" + id
					+ "&sijiShoujihao=13900000001&token=" + Jobs.account(mTabs).getToken()).openStream().close();
		}
	}

	@Test
	public void refreshAndDetailReloadShowPageOneAfterAPullForMore() throws Exception {
		sevenMoreDeals();
		// Posting the event reloads the list without a push, which shows page one's ten rows.
		EventBus.getDefault().post(new TrainEvent("03"));
		Jobs.waitFor(() -> states().size() == 10);
		pull(true);
		Jobs.waitFor(() -> states().size() == 11);
		TrainDetailActivity detail = detail(0);
		detail.findViewById(R.id.bt_daijieshou_quxiao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
		closes(detail);
		// After the cancel ten deals remain. The reload shows page one again, not the two pages
		// loaded before.
		Jobs.waitFor(() -> states().size() == 10);
	}

	@Test
	public void pullForMoreAfterAnOfflineFirstLoadShowsTheNextPage() throws Exception {
		sevenMoreDeals();
		MainTabActivity tabs = Jobs.signIn();
		ConnectivityManager cm = (ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the first load fails with the connection toast. The network info
		// is then restored for the pull.
		shadowOf(cm).setActiveNetworkInfo(null);
		tabs.findViewById(R.id.btn_train).performClick();
		Jobs.waitForToast("网络连接失败，请检查网络连接");
		shadowOf(cm).setActiveNetworkInfo(online);
		ViewGroup c = tabs.findViewById(R.id.fragment_container);
		mRefresh = c.getChildAt(2).findViewById(R.id.lv_refresh);
		mList = mRefresh.getRefreshableView();
		pull(true);
		// Page one was never loaded, yet the pull for more fetches the next page. That page holds
		// only the eleventh deal.
		Jobs.waitFor(() -> states().size() == 1);
	}

	@Test
	public void driverShowsHisAccountAndDials() throws Exception {
		TrainDetailActivity detail = detail(1);
		detail.findViewById(R.id.bt_yixiafa_chezhu).performClick();
		TrackDetailActivity track = Jobs.next(detail, TrackDetailActivity.class);
		Jobs.waitFor(() -> !Jobs.text(track, R.id.tv_xingming).isEmpty());
		// ids[i] must show shown[i] for issued deal 3002's driver. Both the account and the phone
		// field show 13900000002.
		int[] ids = {R.id.tv_zhanghao, R.id.tv_xingming, R.id.tv_xingbie, R.id.tv_chepai, R.id.tv_chexing, R.id.tv_chechang,
				R.id.tv_zaizhogn, R.id.tv_phone};
		String[] shown = {"13900000002", "赵磊", "男", "浙B67890", "高栏车", "13", "25吨", "13900000002"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], Jobs.text(track, ids[i]));
		}
		track.findViewById(R.id.ll_cointact).performClick();
		assertCall(track, "13900000002");
		TrainDetailActivity waiting = detail(0);
		waiting.findViewById(R.id.bt_daijieshou_chakanchezhu).performClick();
		Intent unknown = new Intent(Jobs.next(waiting, TrackDetailActivity.class).getIntent());
		((TrainItem) unknown.getSerializableExtra("trainItem")).setSijiId("1999");
		TrackDetailActivity none = Robolectric.buildActivity(TrackDetailActivity.class, unknown).setup().get();
		Jobs.waitForToast("司机不存在");
		assertEquals("", Jobs.text(none, R.id.tv_xingming));
	}

	@Test
	public void mapCentresTheMarkerOnTheDriverFromTheRowAndTheDetail() throws Exception {
		row(1).findViewById(R.id.radio_xiafa_dingwei).performClick();
		assertDriverOnMap(Jobs.next(mTabs, MapActivity.class));
		TrainDetailActivity detail = detail(1);
		detail.findViewById(R.id.bt_yixiafa_dingwei).performClick();
		assertDriverOnMap(Jobs.next(detail, MapActivity.class));
		TrainDetailActivity refused = detail(2);
		// On the refused deal's detail this button id gives the 无法点位 toast and starts no map.
		refused.findViewById(R.id.bt_yixiafa_dingwei).performClick();
		assertEquals("无法点位", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(refused).getNextStartedActivity());
	}

	static void assertDriverOnMap(MapActivity map) throws Exception {
		ViewGroup ll = map.findViewById(R.id.ll_map);
		// The MapView is added to ll_map later. Once it exists, the first overlay must be the
		// p_end marker at the driver's point, and the map must be centred there within 1e-6.
		Jobs.waitFor(() -> ll.getChildCount() == 1);
		BaiduMap bm = ((MapView) ll.getChildAt(0)).getMap();
		MarkerOptions m = (MarkerOptions) bm.getOverlays().get(0);
		assertEquals(R.drawable.p_end, m.getIcon().getResourceId());
		assertEquals(29.868336, m.getPosition().latitude, 1e-6);
		assertEquals(121.544990, m.getPosition().longitude, 1e-6);
		assertEquals(29.868336, bm.getMapStatus().target.latitude, 1e-6);
		assertEquals(121.544990, bm.getMapStatus().target.longitude, 1e-6);
	}
}
