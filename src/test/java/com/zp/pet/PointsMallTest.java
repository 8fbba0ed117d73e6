/*
 * Robolectric tests for points and the points mall. The points history is reached through account
 * and its menu. The mall is MallIntegralActivity, whose grid has two header cells before the
 * items, so every item index is shifted by 2. The helpers open the mall for user 1 with 120
 * points, wait for a given item count, and open an item's detail screen. Load failures are made
 * with Outage.next on a named endpoint: the failing call shows an error, and the next pull-up or
 * retry must load the same page again. Web pages are checked by title and the last part of the
 * URL.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.HomeRows;
import backend.Outage;

/** Points: their history and rules, and the points mall (items, redeeming to an address, records, lottery). */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest extends AppTest {

	/** The points mall of user 1 (120 points), once its grid (after a two-cell header) shows the 4 items. */
	private static Activity mall() throws Exception {
		// layout_mine_ll3a is the 我的 row that opens the mall.
		Activity mall = AppRun.open(AppRun.me("1", "小明", 120), R.id.layout_mine_ll3a, MallIntegralActivity.class);
		GridView grid = (GridView) mall.findViewById(R.id.gridView);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Six cells in all: the two header cells and the four seed items.
		AppRun.until(() -> grid.getAdapter().getCount() == 2 + 4);
		return mall;
	}

	/** As mall(), with 10 copies of item 1 added (14 items), once the grid shows the first page of 10. */
	private static Activity longMall() throws Exception {
		Activity main = AppRun.me("1", "小明", 120);
		// The ten copies are added before the mall opens, so it holds 14 items and its first load
		// shows a page of 10.
		HomeRows.copies("exgoods", "goods_id", "1", 10);
		Activity mall = AppRun.open(main, R.id.layout_mine_ll3a, MallIntegralActivity.class);
		items(mall, 10);
		return mall;
	}

	/** Waits, as time passes, until the mall's grid shows n items and no longer loads. */
	private static void items(Activity mall, int n) throws Exception {
		GridView grid = (GridView) mall.findViewById(R.id.gridView);
		// Time is ticked forward while polling, and the two header cells are added to n.
		AppRun.ticking(() -> grid.getAdapter().getCount() == 2 + n && !MallTest.loading(mall));
	}

	private static View item(Activity mall, int i) {
		GridView grid = (GridView) mall.findViewById(R.id.gridView);
		// Builds a new view for the item without a recycled view, so its fields reflect the
		// adapter's current data.
		return grid.getAdapter().getView(2 + i, null, grid);
	}

	/** Taps item i of the mall and returns its detail screen once loaded. */
	private static Activity open(Activity mall, int i) throws Exception {
		GridView grid = (GridView) mall.findViewById(R.id.gridView);
		// The item id is taken from the adapter, so the click carries the same values a real tap
		// on the grid would.
		grid.performItemClick(null, 2 + i, grid.getAdapter().getItemId(2 + i));
		Activity info = AppRun.next(mall, MallIntegralInfoActivity.class);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The detail screen loads its item after it starts, so the wait lasts until the product
		// name is filled.
		AppRun.until(() -> !AppRun.text(info, R.id.tv_productname).isEmpty());
		return info;
	}

	/** The web page that the screen started, with its title. */
	private static String page(Activity from) throws Exception {
		Activity web = AppRun.next(from, WebActivity.class);
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// For a URL ending in /jifenInfo and the title 积分介绍, this gives "积分介绍 jifenInfo".
		return AppRun.text(web, R.id.txt_title) + " " + url.substring(url.lastIndexOf('/') + 1);
	}

	@Test
	public void thePointsHistoryListsGainsAndSpendingAndLinksTheRules() throws Exception {
		Activity account = AppRun.open(AppRun.me("1", "小明", 120), R.id.layout_mine_ll0, AccountActivity.class);
		Activity menu = AppRun.open(account, R.id.top_rignttv, AccountDedailctivity.class);
		Activity points = AppRun.open(menu, R.id.layout_mine_ll1, JiFenActivity.class);
		assertEquals("每日签到 +5", AppRun.cell(points, 3, 0, R.id.tv_title) + " " + AppRun.cell(points, 3, 0, R.id.tv_mon));
		assertEquals("兑换宠物玩具球 -100", AppRun.cell(points, 3, 1, R.id.tv_title) + " " + AppRun.cell(points, 3, 1, R.id.tv_mon));
		AppRun.click(points, R.id.top_rignttv);
		assertEquals("积分介绍 jifenInfo", page(points));
	}

	@Test
	public void itemsShowWhetherTheyCanBeRedeemed() throws Exception {
		Activity mall = mall();
		assertEquals("宠物饮水器", ((TextView) item(mall, 1).findViewById(R.id.tv_name)).getText().toString());
		// With 120 points, item 1 shows the tv_buzhu marker and item 3 does not.
		assertEquals(View.VISIBLE, item(mall, 1).findViewById(R.id.tv_buzhu).getVisibility());
		assertEquals(View.GONE, item(mall, 3).findViewById(R.id.tv_buzhu).getVisibility());

		Activity info = open(mall, 0);
		assertEquals("宠物玩具球 100积分", AppRun.text(info, R.id.tv_productname) + " " + AppRun.text(info, R.id.tv_price));
		// Item 0 was already redeemed by user 1, so its button is disabled.
		assertEquals("已兑换", AppRun.text(info, R.id.tv_sumbit));
		assertFalse(info.findViewById(R.id.tv_sumbit).isEnabled());
		info = open(mall, 2);
		// Item 2 cannot be redeemed with the points user 1 has, so its button is disabled and
		// shows 积分不足.
		assertEquals("积分不足", AppRun.text(info, R.id.tv_sumbit));
		assertFalse(info.findViewById(R.id.tv_sumbit).isEnabled());
	}

	@Test
	public void anItemIsRedeemedToAChosenAddressAndThePointsDrop() throws Exception {
		Activity mall = mall();
		Activity info = open(mall, 3);
		assertEquals("鸡肉冻干,100g", AppRun.text(info, R.id.tv_introduce));
		assertEquals("兑换", AppRun.text(info, R.id.tv_sumbit));
		Activity redeem = AppRun.open(info, R.id.tv_sumbit, MallSelectAddressActivity.class);
		assertEquals("宠物零食 50积分", AppRun.text(redeem, R.id.tv_name) + " " + AppRun.text(redeem, R.id.tv_integral));
		AppRun.click(redeem, R.id.tv_sumbit);
		// Redeeming with no address chosen is refused.
		assertEquals("还没选择收货地址!", ShadowToast.getTextOfLatestToast());

		AppRun.click(redeem, R.id.ll_address);
		// peek leaves the started intent in place, so AppRun.next can still take it below.
		Intent choose = shadowOf(redeem).peekNextStartedActivity();
		// The extra type=choose makes the address list return a tapped address instead of opening
		// it.
		assertEquals("choose", choose.getStringExtra("type"));
		Activity addresses = AppRun.next(redeem, AddressManageActivity.class);
		ListView list = (ListView) addresses.findViewById(R.id.listview);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		AppRun.until(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		// Passes the address list's result back to the redeem screen, which then shows the chosen
		// address.
		AppRun.result(redeem, addresses);
		assertTrue(AppRun.text(redeem, R.id.tv_address).endsWith("收货地址:常州市钟楼区南大街100号"));
		AppRun.click(redeem, R.id.tv_sumbit);
		AppRun.toast("兑换成功");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// A successful redeem closes both the redeem screen and the item detail behind it.
		assertTrue(redeem.isFinishing() && info.isFinishing());
		// 120 points less the 50-point item leaves 70.
		assertEquals("70", AppRun.server("getPetInfo?user_id=1").getString("integral"));

		Activity records = AppRun.open(mall, R.id.top_rignttv, MallIntegralRecordActivity.class);
		// The new exchange heads the records, with the user's name as receiver.
		assertEquals("宠物零食 50积分", AppRun.cell(records, 3, 0, R.id.tv_name) + " " + AppRun.cell(records, 3, 0, R.id.tv_integral));
		assertTrue(AppRun.cell(records, 3, 0, R.id.tv_address).startsWith("收货人:小明"));
	}

	@Test
	public void theRecordsTellExchangesFromLotteryPrizesAndTheBannerOpensTheLottery() throws Exception {
		Activity mall = mall();
		Activity records = AppRun.open(mall, R.id.top_rignttv, MallIntegralRecordActivity.class);
		assertEquals("宠物饮水器", AppRun.cell(records, 2, 0, R.id.tv_name));
		// The first record is a lottery prize and the second an exchange, and the prefix of the
		// time field tells them apart.
		assertTrue(AppRun.cell(records, 2, 0, R.id.tv_time).startsWith("抽奖时间:"));
		assertTrue(AppRun.cell(records, 2, 1, R.id.tv_time).startsWith("兑换时间:"));

		AppRun.click(mall, R.id.iv_image);
		assertEquals("抽奖 choujiang1", page(mall));
	}

	@Test
	public void aPointsPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.me("1", "小明", 120);
		// Ten copies of seed row 1 bring the history to 13 entries, of which the first page shows
		// 10.
		HomeRows.copies("integral", "int_id", "1", 10);
		Activity account = AppRun.open(main, R.id.layout_mine_ll0, AccountActivity.class);
		Activity menu = AppRun.open(account, R.id.top_rignttv, AccountDedailctivity.class);
		Activity points = AppRun.open(menu, R.id.layout_mine_ll1, JiFenActivity.class);
		MallTest.list(points, 10);
		Outage.next("getIntegral");
		AppRun.pullUp(points);
		// The first pull-up hits the failure, and the second must load the same page again.
		AppRun.pullUp(points);
		MallTest.list(points, 13);
	}

	@Test
	public void aMallThatFailedToOpenShowsTheErrorAndLoadsOnRetry() throws Exception {
		Activity main = AppRun.me("1", "小明", 120);
		Outage.next("exchangeGoodsList");
		Activity mall = AppRun.open(main, R.id.layout_mine_ll3a, MallIntegralActivity.class);
		// When the mall's first load fails, the error button shows, and tapping it loads the four
		// items.
		AppRun.ticking(() -> mall.findViewById(R.id.buttonError).isShown());
		AppRun.click(mall, R.id.buttonError);
		items(mall, 4);
	}

	@Test
	public void aMallPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity mall = longMall();
		Outage.next("exchangeGoodsList");
		AppRun.pullUpGrid(mall);
		// The second pull-up loads the page that failed, bringing the grid from 10 to all 14
		// items.
		AppRun.pullUpGrid(mall);
		items(mall, 14);
	}

	@Test
	public void aBroadcastReloadsTheMallFromItsFirstPageOnResume() throws Exception {
		Activity mall = longMall();
		AppRun.pullUpGrid(mall);
		items(mall, 14);
		// The broadcast alone does not reload the grid; after back brings the mall to the front
		// again, it starts over from its first page of 10.
		mall.sendBroadcast(new Intent(MallIntegralActivity.Tag));
		ShadowLooper.idleMainLooper();
		AppRun.back(mall);
		items(mall, 10);
	}
}
