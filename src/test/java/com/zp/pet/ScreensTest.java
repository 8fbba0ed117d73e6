/*
 * Starts screens that no other screen opens by building their intents directly, then checks that
 * they lay out and react. A signed-in launch supplies the context and user for the time-limited
 * sale screen. A plain launch is enough for the test screen, whose buttons show a loading fragment
 * and dialog and switch an empty-state layout through its states.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens that the manifest declares and no screen opens, started by their intents. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

	@Test
	public void limitTimeShowsItsFiveTabs() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity limit = AppRun.start(new Intent(main, LimitTimeActivity.class));
		// Settling lets the pager's pages load before its tabs are looked for.
		AppRun.settle();
		assertEquals("限时抢", AppRun.text(limit, R.id.txt_title));
		assertEquals(5, ((ViewPager) limit.findViewById(R.id.viewpager)).getAdapter().getCount());
		for (String tab : new String[] { "待付款", "待收货", "待评价", "全部订单", "退换记录" }) {
			// Each of the five tab titles must be on screen.
			assertTrue(tab, AppRun.shows(limit, tab));
		}
	}

	@Test
	public void theTestButtonsShowTheCatLoadingAndEachStateOfTheEmptyLayout() throws Exception {
		Activity test = AppRun.start(new Intent(AppRun.launch(), TestActivity.class));
		AppRun.tap(test, "猫");
		// Tapping 猫 must add a fragment and show a dialog.
		assertTrue(((FragmentActivity) test).getSupportFragmentManager().findFragmentByTag("") != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		String[][] states = { { "加载", "加载中..." }, { "空", "暂无数据" }, { "错误", "加载失败" } };
		for (String[] state : states) {
			AppRun.tap(test, state[0]);
			// Each button replaces the empty layout's state, so the text of the state just chosen
			// must show.
			assertTrue(state[1], AppRun.shows(test, state[1]));
		}
		// After the error state, the empty state's text must be gone: the states replace each
		// other.
		assertFalse(AppRun.shows(test, "暂无数据"));
		AppRun.tap(test, "隐藏");
		// 隐藏 hides the whole empty layout.
		assertEquals(View.GONE, test.findViewById(R.id.emptyLayout).getVisibility());
	}
}
