/*
 * Robolectric walkthrough of the frequent-routes tab against the test server's seed data, driven
 * through Jobs. It signs in, opens the routes page, has an empty add refused and then adds a
 * route, deletes the first route, and publishes from the new first row. The test ends when that
 * posting is at the top of the postings list. Each step after a request waits for the answer
 * before asserting, because replies arrive asynchronously.
 */
package com.ms.hzwllorry.always;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.hzwllorry.Jobs;
import com.ms.hzwllorry.R;
import com.ms.hzwllorry.cityandtrack.CityListActivity;
import com.ms.hzwllorry.cityandtrack.ShujuzidianActivity;
import com.ms.hzwllorry.maintab.MainTabActivity;
import com.ms.hzwllorry.publish.PublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The frequent routes tab: its list, adding, deleting, publishing a route. */
@RunWith(RobolectricTestRunner.class)
public class AlwaysJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
	}

	/**
	 * Renders row i through the unwrapped adapter and joins its start and end cities with a dash,
	 * for example 杭州市-上海市.
	 */
	private static String row(ListView routes, int i) {
		View row = Jobs.rows(routes).getView(i, null, routes);
		return ((TextView) row.findViewById(R.id.p_tv_start)).getText() + "-" + ((TextView) row.findViewById(R.id.p_tv_end)).getText();
	}

	@Test
	public void routesAddDeleteAndPublish() throws Exception {
		MainTabActivity tabs = Jobs.signIn();
		tabs.findViewById(R.id.btn_address_list).performClick();
		// Page 1 is the routes list because the routes button was just tapped; Jobs.list waits
		// until that page exists.
		ListView routes = Jobs.list(tabs, 1);
		View page = ((ViewGroup) tabs.findViewById(R.id.fragment_container)).getChildAt(1);
		Jobs.waitFor(() -> Jobs.rows(routes) != null && Jobs.rows(routes).getCount() == 2);
		assertEquals("杭州市-上海市", row(routes, 0));

		page.findViewById(R.id.bt_addways).performClick();
		// With no destination chosen, the add is refused locally with a toast, so it can be
		// checked right away without waiting.
		assertEquals("请选择目的地和出发地", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.tv_mudidi).performClick();
		// Row 7 of the city list becomes the destination; the later check expects 广州市, with the
		// start left as 杭州市.
		Jobs.pick(tabs, CityListActivity.class, R.id.lv_city, 7);
		page.findViewById(R.id.bt_addways).performClick();
		Jobs.waitForToast("添加成功");
		Jobs.waitFor(() -> Jobs.rows(routes).getCount() == 3 && row(routes, 2).equals("杭州市-广州市"));

		// Deleting row 0 removes 杭州市-上海市, so the other seeded route moves to the top.
		Jobs.rows(routes).getView(0, null, routes).findViewById(R.id.bt_delete).performClick();
		Jobs.waitForToast("删除成功");
		assertEquals("杭州市-南京市", row(routes, 0));
		// Publishing from the row opens PublishActivity with start and end already copied in; only
		// the two dictionary pickers and the weight are then filled.
		Jobs.rows(routes).getView(0, null, routes).findViewById(R.id.bt_fabu).performClick();
		PublishActivity publish = Jobs.next(tabs, PublishActivity.class);
		assertEquals("杭州市-南京市", Jobs.text(publish, R.id.ed_start) + "-" + Jobs.text(publish, R.id.ed_finish));
		publish.findViewById(R.id.tv_chechang).performClick();
		Jobs.pick(publish, ShujuzidianActivity.class, R.id.lv_shujuzidian, 3);
		publish.findViewById(R.id.tv_chexing).performClick();
		Jobs.pick(publish, ShujuzidianActivity.class, R.id.lv_shujuzidian, 0);
		Jobs.type(publish, R.id.ed_weight, "8");
		publish.findViewById(R.id.bt_publish).performClick();
		Jobs.waitForToast("发布成功");
		ListView postings = Jobs.list(tabs, 0);
		// The new posting must appear first on page 0, the postings list.
		Jobs.waitFor(() -> row(postings, 0).equals("杭州市-南京市"));
	}
}
