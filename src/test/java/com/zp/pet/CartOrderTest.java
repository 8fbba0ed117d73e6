/*
 * Drives the cart from the mall tab through quantity changes, deletions, checkout, placing an
 * order and paying, and checks each on-screen total against what the app's API then reports. Each
 * test starts with cart(), which presses the mall fragment's cart button and returns the activity
 * that press started. Each test then waits for the cart's two rows through MallTest.list. Rows can
 * be edited only after the top-right text switches to edit mode. The payment result is set with
 * PayTask.setPaid, and a teardown resets it to unpaid so no test inherits another's outcome.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.alipay.sdk.app.PayTask;
import com.zp.pet.bean.ProductBean;

/** The cart, placing an order and paying it. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest extends AppTest {

	/**
	 * Runs after every test, so a paid flag set by the ordering test cannot leak into later tests.
	 */
	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	@Test
	public void theCartTotalsChangesQuantitiesDeletesAndChecksOut() throws Exception {
		Activity cart = cart();
		AdapterView<?> list = MallTest.list(cart, 2);
		assertEquals("总额:¥260.0", AppRun.text(cart, R.id.tv_money));
		assertEquals("规格:3支装", ((TextView) AppRun.row(list, 1).findViewById(R.id.tv_attr)).getText().toString());

		// The row add and delete buttons act only in edit mode, and the label turning to 完成 shows
		// that edit mode is on.
		AppRun.click(cart, R.id.top_rignttv);
		assertEquals("完成", AppRun.text(cart, R.id.top_rignttv));
		// One more of row 0 lifts the total from 260 to 388, so that row costs 128. Row 1
		// therefore costs 132.
		AppRun.row(list, 0).findViewById(R.id.tv_add).performClick();
		// The repricing runs on the main looper, so the looper is drained before the total is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("总额:¥388.0", AppRun.text(cart, R.id.tv_money));
		AppRun.row(list, 1).findViewById(R.id.item_del).performClick();
		AppRun.dialog("确定");
		// The row leaves only after the server answers, so the count is polled. The total becomes
		// 2 × 128 = 256.
		AppRun.until(() -> list.getCount() == 1);
		assertEquals("总额:¥256.0", AppRun.text(cart, R.id.tv_money));
		// The server-side cart must agree that one row is left.
		assertEquals(1, AppRun.api("myCart?user_id=1").length());

		AppRun.click(cart, R.id.tv_submit);
		Intent order = AppRun.started(cart, PlaceOrderActivity.class);
		// The order screen gets the total with two decimals, and the kept row carries its raised
		// quantity of 2.
		assertEquals("256.00", order.getStringExtra("money"));
		assertEquals("2", ((ArrayList<ProductBean>) order.getSerializableExtra("beans")).get(0).getNum());
	}

	@Test
	public void anEmptyCartIsNotCheckedOut() throws Exception {
		Activity cart = cart();
		AdapterView<?> list = MallTest.list(cart, 2);
		AppRun.click(cart, R.id.top_rignttv);
		for (int i = 0; i < 2; i++) {
			AppRun.row(list, 0).findViewById(R.id.item_del).performClick();
			AppRun.dialog("确定");
			// left is copied into a local for each pass so the lambda captures 1 and then 0.
			int left = 1 - i;
			AppRun.until(() -> list.getCount() == left);
		}
		AppRun.click(cart, R.id.tv_submit);
		// With no rows, checkout only shows a toast and starts no order screen.
		AppRun.toast("去添加商品吧!");
	}

	@Test
	public void twoRowsDeletedBeforeEitherReplyBothLeaveTheCart() throws Exception {
		Activity cart = cart();
		AdapterView<?> list = MallTest.list(cart, 2);
		AppRun.click(cart, R.id.top_rignttv);
		View first = AppRun.row(list, 0), second = AppRun.row(list, 1);
		first.findViewById(R.id.item_del).performClick();
		// Both confirms are answered before either delete reply is handled, so two deletions are
		// in flight at once.
		AppRun.dialogAtOnce("确定");
		second.findViewById(R.id.item_del).performClick();
		AppRun.dialogAtOnce("确定");
		AppRun.until(() -> list.getCount() == 0);
		assertEquals(0, AppRun.api("myCart?user_id=1").length());
		// The total is recomputed from the rows that remain, giving zero.
		assertEquals("总额:¥0.0", AppRun.text(cart, R.id.tv_money));
	}

	@Test
	public void anOrderTakesTheDefaultOrAChosenAddressAndPointsThenLeavesTheCartAndStaysUnpaid() throws Exception {
		Activity cart = cart();
		MallTest.list(cart, 2);
		Activity place = AppRun.open(cart, R.id.tv_submit, PlaceOrderActivity.class);
		TextView address = (TextView) place.findViewById(R.id.tv_address);
		// The default address loads asynchronously, so the label is polled until it names the
		// consignee.
		AppRun.until(() -> address.getText().toString().startsWith("收货人:小明 "));
		assertEquals("收货人:小明   联系方式:13800000001\n收货地址:常州市钟楼区南大街100号", address.getText().toString());
		assertEquals("总额:¥260.00", AppRun.text(place, R.id.tv_paymoney));
		assertEquals("我的积分120", AppRun.text(place, R.id.tv_myjifen));
		assertEquals("(最多可用120积分)", AppRun.text(place, R.id.tv_maxjifen));
		// points above the most usable are cut to it
		AppRun.click(place, R.id.tv_jifen);
		// The points dialog is the latest dialog; 500 is typed into its field, and confirming must
		// clamp the value to the 120 cap.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.qv_et_change_qty)).setText("500");
		AppRun.dialog("确定");
		assertEquals("120", AppRun.text(place, R.id.tv_jifen));

		Activity choose = AppRun.open(place, R.id.ll_address, AddressManageActivity.class);
		// Choosing the second address finishes the picker, and its result is then delivered to the
		// order screen.
		AppRun.clickRow(MallTest.list(choose, 2), 1);
		assertTrue(choose.isFinishing());
		AppRun.result(place, choose);
		assertTrue(address.getText().toString().startsWith("收货人:小明妈妈"));

		Activity pay = AppRun.open(place, R.id.tv_submit, PlaceOrderToPayActivity.class);
		// The newest unpaid order holds the chosen consignee and address, the 260.00 total and
		// both goods, and placing it empties the cart.
		JSONObject order = AppRun.api("allNoPayOrder?user_id=1&page=1").getJSONObject(0);
		assertEquals("小明妈妈 常州市天宁区青果巷8号 260.00 2", order.getString("consignee") + " " + order.getString("address") + " "
				+ order.getString("order_amount") + " " + order.getJSONArray("goods_list").length());
		assertEquals(0, AppRun.api("myCart?user_id=1").length());
		String sn = order.getString("order_sn");
		assertEquals("您需支付¥260.00\n订单号:" + sn, AppRun.text(pay, R.id.tv_money));

		// the payment stand-in answers unpaid
		AppRun.click(pay, R.id.tv_pay);
		AppRun.toast("支付失败!");
		// A failed payment leaves pay_status at 0 on the server.
		assertEquals("0", AppRun.api("allOrder?user_id=1&page=1").getJSONObject(0).getString("pay_status"));
		Activity orders = AppRun.open(pay, R.id.tv_payinfo, OrderActivity.class);
		// The order list's tabs need time to be created before their lists can be read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The first tab now lists three orders, with the new order number in row 0.
		AppRun.until(() -> OrderListTest.tab(orders, 0).getCount() == 3);
		assertTrue(AppRun.find(AppRun.row(OrderListTest.tab(orders, 0), 0), "订单号:" + sn) != null);

		// once the payment goes through, the screen says so and closes
		PayTask.setPaid(true);
		AppRun.click(pay, R.id.tv_pay);
		AppRun.toast("支付成功!");
		// The pay screen closes after a delay, so the clock is moved on 500 ms before its finish
		// is checked.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(pay.isFinishing());
	}

	/** 商城 → 购物车. */
	private static Activity cart() throws Exception {
		Activity main = MallTest.mall();
		((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("商城").getView().findViewById(R.id.top_rignttv).performClick();
		return AppRun.next(main, ProductBuyCarListActivity.class);
	}
}
