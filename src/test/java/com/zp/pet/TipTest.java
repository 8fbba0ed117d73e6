package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;

/** Tipping a doctor (paid through the Alipay stand-in), my tips and a doctor's tip income. */
@RunWith(RobolectricTestRunner.class)
public class TipTest {

	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	/**
	 * As user 1, the tip screen as a finished consultation's row opens it (WenZheng_History, whose
	 * row layout is issue 9's): with the doctor's id and name.
	 */
	private static Activity tip() throws Exception {
		Activity main = MeTest.me("1", "小明", 120);
		return AppRun.start(new Intent(main, DaSangActivity.class).putExtra("doctor_id", "1").putExtra("doctor_name", "王建国"));
	}

	@Test
	public void aTipIsRecordedAndStaysOpenWhenThePaymentAnswersUnpaid() throws Exception {
		Activity tip = tip();
		assertEquals("王建国", MeTest.text(tip, R.id.tv_doc));
		AppRun.type(tip, R.id.et_money, "20");
		AppRun.click(tip, R.id.tv_sumbit);
		AppRun.until(() -> MeTest.server("myRewardByUserId?user_id=1").getJSONArray("rows").length() == 3);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertNotEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(tip.isFinishing());

		AppRun.click(tip, R.id.top_rignttv);
		Activity mine = AppRun.next(tip, DaSangJiLuActivity.class);
		assertEquals("王建国", MeTest.cell(mine, 3, 0, R.id.tv_name));
		assertEquals("打赏:¥20.00", MeTest.cell(mine, 3, 0, R.id.tv_money));
		assertEquals("未支付", MeTest.cell(mine, 3, 0, R.id.tv_status));
	}

	@Test
	public void aPaidTipClosesTheScreen() throws Exception {
		PayTask.setPaid(true);
		Activity tip = tip();
		AppRun.type(tip, R.id.et_money, "20");
		AppRun.click(tip, R.id.tv_sumbit);
		AppRun.toast("支付成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(tip.isFinishing());
	}

	@Test
	public void noAmountIsRefused() throws Exception {
		Activity tip = tip();
		AppRun.click(tip, R.id.tv_sumbit);
		assertEquals("打赏金额不能为0!", ShadowToast.getTextOfLatestToast());
		assertFalse(tip.isFinishing());
	}

	@Test
	public void myTipsListThemAndOnlyADoctorSeesIncome() throws Exception {
		Activity account = MeTest.open(MeTest.me("1", "小明", 120), R.id.layout_mine_ll0, AccountActivity.class);
		AppRun.click(account, R.id.top_rignttv);
		Activity menu = AppRun.next(account, AccountDedailctivity.class);
		AppRun.click(menu, R.id.layout_mine_ll3);
		Activity mine = AppRun.next(menu, DaSangJiLuActivity.class);
		assertEquals("李芳 未支付", MeTest.cell(mine, 2, 0, R.id.tv_name) + " " + MeTest.cell(mine, 2, 0, R.id.tv_status));
		assertEquals("王建国 打赏:¥10.00 已支付", MeTest.cell(mine, 2, 1, R.id.tv_name) + " " + MeTest.cell(mine, 2, 1, R.id.tv_money)
				+ " " + MeTest.cell(mine, 2, 1, R.id.tv_status));
		assertEquals(View.GONE, mine.findViewById(R.id.top_rignttv).getVisibility());
	}

	@Test
	public void aDoctorsIncomeListsThePaidTipsWithTheirGivers() throws Exception {
		Activity account = MeTest.open(MeTest.me("2", "王建国", 60), R.id.layout_mine_ll0, AccountActivity.class);
		AppRun.click(account, R.id.top_rignttv);
		Activity menu = AppRun.next(account, AccountDedailctivity.class);
		AppRun.click(menu, R.id.layout_mine_ll3);
		Activity mine = AppRun.next(menu, DaSangJiLuActivity.class);
		assertEquals("收益", MeTest.text(mine, R.id.top_rignttv));
		AppRun.click(mine, R.id.top_rignttv);
		Activity income = AppRun.next(mine, DaSangJiLuDoctorActivity.class);
		assertEquals("旺财妈妈 打赏:¥200.00", MeTest.cell(income, 2, 0, R.id.tv_name) + " " + MeTest.cell(income, 2, 0, R.id.tv_money));
		assertEquals("小明 已支付", MeTest.cell(income, 2, 1, R.id.tv_name) + " " + MeTest.cell(income, 2, 1, R.id.tv_status));
	}
}
