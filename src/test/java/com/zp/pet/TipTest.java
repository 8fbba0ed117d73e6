/*
 * Opens the tip screen from user 1's finished consultation and checks what it does for an empty
 * amount, an unpaid answer and a paid answer. It also checks the two tip lists: a giver's own tips
 * and a doctor's income. PayTask's paid flag is static, so each test sets it and the after-method
 * clears it. The last two tests make a list longer than one page and check that a failed page load
 * is fetched again on a later pull-up.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;

import backend.HomeRows;
import backend.Outage;

/** Tipping a doctor (paid through the Alipay stand-in), my tips and a doctor's tip income. */
@RunWith(RobolectricTestRunner.class)
public class TipTest extends AppTest {

	@After
	public void unpaid() {
		// Clears the static paid flag, so a paid answer set by one test does not carry into the
		// next.
		PayTask.setPaid(false);
	}

	/** As user 1, the tip screen that 打赏 of a finished consultation with 李芳 opens. */
	private static Activity tip() throws Exception {
		Activity mine = ConsultTest.myConsultations(AppRun.launchSignedIn());
		// The 打赏 button sits on the finished consultation's row, found by its question text.
		AppRun.tap(AppRun.row(mine, "宠物病症:泰迪最近掉毛很严重,是什么原因").findViewById(R.id.tv_pay));
		return AppRun.next(mine, DaSangActivity.class);
	}

	/** 我的 → 我的账户 → its history menu → 打赏记录. */
	private static Activity tips(Activity main) throws Exception {
		Activity account = AppRun.open(main, R.id.layout_mine_ll0, AccountActivity.class);
		Activity menu = AppRun.open(account, R.id.top_rignttv, AccountDedailctivity.class);
		return AppRun.open(menu, R.id.layout_mine_ll3, DaSangJiLuActivity.class);
	}

	@Test
	public void aTipIsRecordedAndStaysOpenWhenThePaymentAnswersUnpaid() throws Exception {
		Activity tip = tip();
		assertEquals("李芳", AppRun.text(tip, R.id.tv_doc));
		AppRun.type(tip, R.id.et_money, "20");
		AppRun.click(tip, R.id.tv_sumbit);
		// The reward row is written before payment is asked for, so the server's list for user 1
		// grows from its two rows to three even when payment fails.
		AppRun.until(() -> AppRun.server("myRewardByUserId?user_id=1").getJSONArray("rows").length() == 3);
		AppRun.toast("支付失败!");
		// Gives the screen time to act on the unpaid answer; it must still be open afterwards.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertFalse(tip.isFinishing());

		// On the tip screen the top-right item opens the giver's own tip list.
		Activity mine = AppRun.open(tip, R.id.top_rignttv, DaSangJiLuActivity.class);
		// The new tip comes first among the three rows, naming the doctor it went to.
		assertEquals("李芳", AppRun.cell(mine, 3, 0, R.id.tv_name));
		// The typed 20 shows with two decimals.
		assertEquals("打赏:¥20.00", AppRun.cell(mine, 3, 0, R.id.tv_money));
		assertEquals("未支付", AppRun.cell(mine, 3, 0, R.id.tv_status));
	}

	@Test
	public void aPaidTipClosesTheScreen() throws Exception {
		// Set before the screen opens, so the payment answers paid.
		PayTask.setPaid(true);
		Activity tip = tip();
		AppRun.type(tip, R.id.et_money, "20");
		AppRun.click(tip, R.id.tv_sumbit);
		AppRun.toast("支付成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// A paid tip closes the screen within half a second of the success toast.
		assertTrue(tip.isFinishing());
	}

	@Test
	public void noAmountIsRefused() throws Exception {
		Activity tip = tip();
		AppRun.click(tip, R.id.tv_sumbit);
		// An empty amount is refused on the screen itself, with a toast, and the screen stays
		// open.
		assertEquals("打赏金额不能为0!", ShadowToast.getTextOfLatestToast());
		assertFalse(tip.isFinishing());
	}

	@Test
	public void myTipsListThemAndOnlyADoctorSeesIncome() throws Exception {
		Activity mine = tips(AppRun.me("1", "小明", 120));
		// User 1's older tips: the unpaid one to 李芳 comes first, then a paid one to 王建国.
		assertEquals("李芳 未支付", AppRun.cell(mine, 2, 0, R.id.tv_name) + " " + AppRun.cell(mine, 2, 0, R.id.tv_status));
		assertEquals("王建国 打赏:¥10.00 已支付", AppRun.cell(mine, 2, 1, R.id.tv_name) + " " + AppRun.cell(mine, 2, 1, R.id.tv_money)
				+ " " + AppRun.cell(mine, 2, 1, R.id.tv_status));
		// User 1 is not a doctor, so the top-right income entry is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.top_rignttv).getVisibility());
	}

	@Test
	public void aDoctorsIncomeListsThePaidTipsWithTheirGivers() throws Exception {
		Activity mine = tips(AppRun.me("2", "王建国", 60));
		// For the doctor 王建国 the same top-right item reads 收益 and leads to his income.
		assertEquals("收益", AppRun.text(mine, R.id.top_rignttv));
		Activity income = AppRun.open(mine, R.id.top_rignttv, DaSangJiLuDoctorActivity.class);
		// The income rows name who gave each tip, not the doctor.
		assertEquals("旺财妈妈 打赏:¥200.00", AppRun.cell(income, 2, 0, R.id.tv_name) + " " + AppRun.cell(income, 2, 0, R.id.tv_money));
		assertEquals("小明 已支付", AppRun.cell(income, 2, 1, R.id.tv_name) + " " + AppRun.cell(income, 2, 1, R.id.tv_status));
	}

	@Test
	public void aTipsPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.me("1", "小明", 120);
		// Ten copies of reward row 1 make the list longer than one page.
		HomeRows.copies("reward", "reward_id", "1", 10);
		Activity mine = tips(main);
		// The first page shows 10 rows.
		MallTest.list(mine, 10);
		// The next request for user 1's tips fails, so the first pull-up adds nothing; the second
		// must ask for the same page again, which brings the list to 12.
		Outage.next("myRewardByUserId");
		AppRun.pullUp(mine);
		AppRun.pullUp(mine);
		MallTest.list(mine, 12);
	}

	@Test
	public void anIncomePageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.me("2", "王建国", 60);
		HomeRows.copies("reward", "reward_id", "1", 10);
		// The doctor's income screen is reached through his own tip list.
		Activity income = AppRun.open(tips(main), R.id.top_rignttv, DaSangJiLuDoctorActivity.class);
		MallTest.list(income, 10);
		// Same check as for a giver's list, on the doctor's income request: 10 rows, a failed
		// pull-up, then 12.
		Outage.next("myRewardByDoctorId");
		AppRun.pullUp(income);
		AppRun.pullUp(income);
		MallTest.list(income, 12);
	}
}
