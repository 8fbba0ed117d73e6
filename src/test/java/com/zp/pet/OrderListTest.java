/*
 * Robolectric tests drive the order screen, which opens from the fifth main tab (index 4) through
 * layout_mine_ll1. Each order state is one ViewPager page, and the tests reach its list through
 * the FragmentPagerAdapter's fragment views. tab() only reads a page's list, while select() also
 * switches to the page, runs the looper and waits for a given row count. Each action is checked
 * twice, once by the list count on screen and once by the backend's own API answer, so screen and
 * server must agree. Every test starts with orders() or ordersWithTenMoreUnpaid(), whose Activity
 * the other helpers take.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.HomeRows;
import backend.Outage;

/** My orders by state: cancel, pay, confirm receipt, review and delete. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppTest {

	@Test
	public void unpaidOrdersAreCancelledOrPaid() throws Exception {
		Activity orders = orders();
		AdapterView<?> unpaid = tab(orders, 0);
		// Tab 0 is the page shown on open, so it needs no select, only a wait for its two unpaid
		// orders to load.
		AppRun.until(() -> unpaid.getCount() == 2);
		View first = AppRun.row(unpaid, 0);
		assertNotNull(AppRun.find(first, "共1件商品        合计:¥45.00"));
		first.findViewById(R.id.tv_pay).performClick();
		// Starting the pay screen leaves the orders screen and its row views in place, so the same
		// row view is used next to cancel.
		Activity pay = AppRun.next(orders, PlaceOrderToPayActivity.class);
		assertEquals("您需支付¥45.00\n订单号:201601010830000006", AppRun.text(pay, R.id.tv_money));

		first.findViewById(R.id.tv_cancel).performClick();
		AppRun.dialog("确定");
		AppRun.toast("订单已取消");
		// The cancelled order leaves the list at once, and the server's unpaid list also drops
		// from two to one.
		assertEquals(1, unpaid.getCount());
		assertEquals(1, AppRun.api("allNoPayOrder?user_id=1&page=1").length());
		// the last one cancelled leaves the empty view, not the error view
		AppRun.row(unpaid, 0).findViewById(R.id.tv_cancel).performClick();
		AppRun.dialog("确定");
		AppRun.until(() -> unpaid.getCount() == 0);
		// The empty layout is not inside the list but in the page two parents up.
		View empty = ((View) unpaid.getParent().getParent()).findViewById(R.id.emptyLayout);
		assertTrue(AppRun.find(empty, "暂无数据").isShown());
		// 全部订单 shows it cancelled
		AdapterView<?> all = select(orders, 3, 6);
		assertNotNull(AppRun.find(AppRun.row(all, 0), "订单已取消"));
		assertNotNull(AppRun.find(AppRun.row(all, 1), "订单已取消"));
	}

	@Test
	public void receiptIsConfirmedThenTheGoodsReviewedAndAnOrderDeleted() throws Exception {
		Activity orders = orders();
		// Tab 1 starts with two orders; confirming receipt of one leaves one.
		AdapterView<?> toReceive = select(orders, 1, 2);
		AppRun.row(toReceive, 0).findViewById(R.id.tv_shoouhuo).performClick();
		AppRun.toast("确认收货成功");
		assertEquals(1, toReceive.getCount());

		// The order just received now appears first among the two on tab 2.
		AdapterView<?> toReview = select(orders, 2, 2);
		View received = AppRun.row(toReview, 0);
		assertNotNull(AppRun.find(received, "订单号:201601010830000004"));
		AppRun.row(toReview, 1).findViewById(R.id.tv_pinjia).performClick();
		Activity review = AppRun.next(orders, EvaluateContentActivity.class);
		// The review screen gets order 2 and goods 5 as string extras, joined here with a space so
		// one assert checks both.
		assertEquals("2 5", review.getIntent().getStringExtra("order_id") + " " + review.getIntent().getStringExtra("good_ids"));
		((RatingBar) review.findViewById(R.id.item_mysocre)).setRating(4);
		AppRun.type(review, R.id.et_content, "猫咪很喜欢");
		AppRun.click(review, R.id.tv_sumbit);
		AppRun.toast("评价成功");
		assertEquals("8.0 猫咪很喜欢", AppRun.api("goodAllEvaluation?good_id=5&page=1").getJSONObject(0).getString("star_num") + " "
				+ AppRun.api("goodAllEvaluation?good_id=5&page=1").getJSONObject(0).getString("content"));
		AppRun.back(orders);
		// After coming back to the orders screen, idling lets the review tab reload, and the
		// reviewed order drops out of it.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		AppRun.until(() -> toReview.getCount() == 1);

		// a finished order is deleted from 全部订单
		AdapterView<?> all = select(orders, 3, 6);
		// Row 5 is the last of the six, and it is the one checked to be finished before it is
		// deleted.
		View done = AppRun.row(all, 5);
		assertNotNull(AppRun.find(done, "已完成"));
		done.findViewById(R.id.tv_del).performClick();
		AppRun.dialog("确定");
		AppRun.toast("删除成功");
		assertEquals(5, all.getCount());
		assertEquals(5, AppRun.api("allOrder?user_id=1&page=1").length());
	}

	@Test
	public void anOrderPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity orders = ordersWithTenMoreUnpaid();
		AdapterView<?> all = select(orders, 3, 10);
		// Only the next allOrder call fails, so the first pull-up gets the error and the second
		// must ask for the same page again; the list then reaches all 16 orders (6 seeded plus 10
		// copies).
		Outage.next("allOrder");
		AppRun.pullUp(page(orders, 3));
		AppRun.pullUp(page(orders, 3));
		AppRun.until(() -> all.getCount() == 16);
	}

	@Test
	public void anUnpaidOrderPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity orders = ordersWithTenMoreUnpaid();
		AdapterView<?> unpaid = tab(orders, 0);
		// The first page holds 10 of the 12 unpaid orders, and the rest come only by pull-up.
		AppRun.until(() -> unpaid.getCount() == 10);
		Outage.next("allNoPayOrder");
		AppRun.pullUp(page(orders, 0));
		AppRun.pullUp(page(orders, 0));
		AppRun.until(() -> unpaid.getCount() == 12);
	}

	@Test
	public void anOrderDeletedJustBeforeTheOrdersClosedIsDeletedWithoutACrash() throws Exception {
		Activity orders = orders();
		AdapterView<?> all = select(orders, 3, 6);
		AppRun.row(all, 5).findViewById(R.id.tv_del).performClick();
		// The dialog is confirmed without waiting for the answer, and the screen is closed while
		// the request is still running. settle then lets it finish, and the server must still show
		// the deletion.
		AppRun.dialogAtOnce("确定");
		AppRun.leave(orders);
		AppRun.settle();
		assertEquals(5, AppRun.api("allOrder?user_id=1&page=1").length());
	}

	@Test
	public void anOrderCancelledJustBeforeTheOrdersClosedIsCancelledWithoutACrash() throws Exception {
		Activity orders = orders();
		AdapterView<?> unpaid = tab(orders, 0);
		AppRun.until(() -> unpaid.getCount() == 2);
		AppRun.row(unpaid, 0).findViewById(R.id.tv_cancel).performClick();
		AppRun.dialogAtOnce("确定");
		AppRun.leave(orders);
		AppRun.settle();
		assertEquals(1, AppRun.api("allNoPayOrder?user_id=1&page=1").length());
	}

	/** 我的 → 我的订单 once user 1 has ten more unpaid orders than the seed's, on its first tab 待付款. */
	private static Activity ordersWithTenMoreUnpaid() throws Exception {
		Activity main = AppRun.launchSignedIn();
		// Ten copies of seed order 6 are added before the orders screen opens, so its first load
		// already sees them.
		HomeRows.copies("orders", "order_id", "6", 10);
		AppRun.tab(main, 4);
		Activity orders = AppRun.open(main, R.id.layout_mine_ll1, OrderActivity.class);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return orders;
	}

	/** The page of tab i, its list and refresh view. */
	private static View page(Activity orders, int i) {
		// Returns the fragment's root view, which is what pullUp acts on, rather than the list
		// inside it.
		return ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
	}

	/** 我的 → 我的订单, on its first tab 待付款. */
	static Activity orders() throws Exception {
		Activity main = AppRun.launchSignedIn();
		AppRun.tab(main, 4);
		Activity orders = AppRun.open(main, R.id.layout_mine_ll1, OrderActivity.class);
		// Idling 100 ms lets the screen start loading its first tab.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return orders;
	}

	/** The order list of tab i. */
	static AdapterView<?> tab(Activity orders, int i) {
		ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
		// Nothing is selected or awaited here, so callers wait for the count they expect
		// themselves.
		return (AdapterView<?>) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.listview);
	}

	/** Selects tab i and waits until its list shows n orders. */
	static AdapterView<?> select(Activity orders, int i, int n) throws Exception {
		((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(i);
		// A second of looper time lets the page switch and that tab's load begin before its count
		// is polled.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AdapterView<?> list = tab(orders, i);
		AppRun.until(() -> list.getCount() == n);
		// Settling after the count is reached lets leftover work finish before the caller starts
		// clicking.
		AppRun.settle();
		return list;
	}
}
