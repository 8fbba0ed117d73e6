/*
 * Drives the account screens end to end against the backend's seed data, signing in as a doctor
 * (user 2) or as a pet owner (user 1). Each test reaches the account screen from the 我的 tab, then
 * checks the balance and points, the withdrawal form's checks, the history menu's per-role gates,
 * and paging of the withdrawal list. Waits go through AppRun, so server replies are handled before
 * each assertion.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.HomeRows;
import backend.Outage;

/** My account: points and balance, its history menu, and withdrawals (doctors only). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/** Seed user 2, the doctor 王建国, whose tips come to ¥210 of which ¥70 are withdrawn. */
	private static Activity doctorsAccount() throws Exception {
		Activity account = AppRun.open(AppRun.me("2", "王建国", 60), R.id.layout_mine_ll0, AccountActivity.class);
		// The balance arrives from the server after the screen opens, so it is waited for: 210 −
		// 70 = 140.
		AppRun.until(() -> AppRun.text(account, R.id.tv_yue).equals("¥140.00"));
		return account;
	}

	@Test
	public void aDoctorWithdrawsAndTheBalanceDrops() throws Exception {
		Activity account = doctorsAccount();
		assertEquals("60分", AppRun.text(account, R.id.tv_jifen));
		Activity take = AppRun.open(account, R.id.tv_sumbit, AccountTiXianActivity.class);
		assertEquals("¥140.00", AppRun.text(take, R.id.tv_jifen));
		AppRun.type(take, R.id.et_zhifubao, "wjg@example.com");
		AppRun.type(take, R.id.et_money, "100");
		AppRun.click(take, R.id.tv_sumbit);
		AppRun.toast("提现申请已提交");
		// Advances the clock half a second so the form's delayed finish runs before it is checked.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(take.isFinishing());
		AppRun.back(account);
		// The balance reloads when the account screen resumes: 140 − 100 = 40.
		AppRun.until(() -> AppRun.text(account, R.id.tv_yue).equals("¥40.00"));

		Activity menu = AppRun.open(account, R.id.top_rignttv, AccountDedailctivity.class);
		Activity history = AppRun.open(menu, R.id.layout_mine_ll2, AccountTiXianJiLuActivity.class);
		// The new, pending request is row 0, and the seed's paid ¥50 is row 2 of the three.
		assertEquals("wjg@example.com提现100.00", AppRun.cell(history, 3, 0, R.id.tv_title));
		assertEquals("审核中", AppRun.cell(history, 3, 0, R.id.tv_mon));
		assertEquals("13800000002提现50.00", AppRun.cell(history, 3, 2, R.id.tv_title));
		assertEquals("已提现", AppRun.cell(history, 3, 2, R.id.tv_mon));
	}

	@Test
	public void theWithdrawalFormChecksAccountAmountAndBalance() throws Exception {
		Activity account = doctorsAccount();
		Activity take = AppRun.open(account, R.id.tv_sumbit, AccountTiXianActivity.class);
		AppRun.type(take, R.id.et_money, "100");
		AppRun.click(take, R.id.tv_sumbit);
		// These three refusals are read right after the tap, so they are raised without waiting on
		// a server reply; only the balance refusal below is waited for.
		assertEquals("支付宝账户不能为空!", ShadowToast.getTextOfLatestToast());
		AppRun.type(take, R.id.et_zhifubao, "wjg@example.com");
		AppRun.type(take, R.id.et_money, "");
		AppRun.click(take, R.id.tv_sumbit);
		assertEquals("提现金额不能为空!", ShadowToast.getTextOfLatestToast());
		AppRun.type(take, R.id.et_money, "50");
		AppRun.click(take, R.id.tv_sumbit);
		assertEquals("提现金额需满100!", ShadowToast.getTextOfLatestToast());
		AppRun.type(take, R.id.et_money, "200");
		AppRun.click(take, R.id.tv_sumbit);
		AppRun.toast("余额不足");
		// A refused amount leaves the form open.
		assertFalse(take.isFinishing());
	}

	@Test
	public void aPetOwnerSeesPointsAndBalanceButNeitherWithdrawsNorSeesWithdrawals() throws Exception {
		Activity account = AppRun.open(AppRun.me("1", "小明", 120), R.id.layout_mine_ll0, AccountActivity.class);
		AppRun.until(() -> AppRun.text(account, R.id.tv_yue).equals("¥0.00"));
		assertEquals("120分", AppRun.text(account, R.id.tv_jifen));
		AppRun.click(account, R.id.tv_sumbit);
		assertEquals("提现必须满100!", ShadowToast.getTextOfLatestToast());
		// The balance is below 100, so no form opens.
		assertEquals(null, shadowOf(account).getNextStartedActivity());

		Activity menu = AppRun.open(account, R.id.top_rignttv, AccountDedailctivity.class);
		AppRun.click(menu, R.id.layout_mine_ll2);
		assertEquals("只能医生查看!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		AppRun.open(menu, R.id.layout_mine_ll1, JiFenActivity.class);
		AppRun.open(menu, R.id.layout_mine_ll3, DaSangJiLuActivity.class);
	}

	@Test
	public void aWithdrawalPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity account = doctorsAccount();
		// Ten copies of a seed withdrawal join the doctor's two, so the history holds 12 rows,
		// more than the first page of 10.
		HomeRows.copies("take", "take_id", "1", 10);
		Activity menu = AppRun.open(account, R.id.top_rignttv, AccountDedailctivity.class);
		Activity history = AppRun.open(menu, R.id.layout_mine_ll2, AccountTiXianJiLuActivity.class);
		MallTest.list(history, 10);
		Outage.next("rewardTakeList");
		// The first pull-up hits the failing request; the second must fetch that same page again,
		// bringing the list to 12.
		AppRun.pullUp(history);
		AppRun.pullUp(history);
		MallTest.list(history, 12);
	}
}
