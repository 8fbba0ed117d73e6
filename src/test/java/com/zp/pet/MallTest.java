/*
 * Tests the 商城 tab and the product and shop list screens it opens, checking row counts, row texts
 * and the extras passed to each started screen. mall(), list(), loading() and pull() are
 * package-visible helpers that other shop tests reuse. list() waits out a screen's first delayed
 * load. pull() fakes a drag on the refresh view and waits on that view's private busy flag. The
 * failed-page tests add ten copies of a row on the server so the first page is full. They then
 * make the next page request fail once, and expect the second pull-up to fetch the same page
 * again.
 */
package com.zp.pet;

import static com.zp.pet.AppRun.clickRow;
import static com.zp.pet.AppRun.find;
import static com.zp.pet.AppRun.row;
import static com.zp.pet.AppRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.HomeRows;
import backend.Outage;

/** The 商城 tab, the product lists and the shops. Its helpers serve the other shop tests too. */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends AppTest {

	@Test
	public void theMallTabShowsBannerHotProductsAndShopsAndOpensEach() throws Exception {
		Activity main = mall();
		View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("商城").getView();
		// The seeded banner has two pages and there are two shops.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.adv_pager)).getAdapter().getCount());
		AdapterView<?> shops = (AdapterView<?>) tab.findViewById(R.id.noScrollgridview3);
		assertEquals(2, shops.getCount());

		// Row 1 of the hot products is the product with id 3, and row 1 of the shops is shop 2.
		// Each click must pass those ids as extras.
		clickRow((AdapterView<?>) tab.findViewById(R.id.noScrollgridview), 1);
		assertEquals("3", started(main, ProductInfoActivity.class).getStringExtra("good_id"));
		clickRow(shops, 1);
		Intent shop = started(main, ShopProductListActivity.class);
		assertEquals("2", shop.getStringExtra("shop_id"));
		assertEquals("喵喵宠物用品店", shop.getStringExtra("shop_name"));
		tab.findViewById(R.id.tv_more).performClick();
		assertEquals("goods", started(main, ProductListActivity.class).getStringExtra("goods"));
		tab.findViewById(R.id.tv_moreshop).performClick();
		started(main, ShopListActivity.class);
		tab.findViewById(R.id.top_rignttv).performClick();
		started(main, ProductBuyCarListActivity.class);
	}

	@Test
	public void productListsArePagedAndOpenAProduct() throws Exception {
		Activity main = mall();
		main.findViewById(R.id.tv_more).performClick();
		Activity hot = AppRun.next(main, ProductListActivity.class);
		AdapterView<?> list = list(hot, 4);
		assertNotNull(find(row(list, 0), "皇家小型犬成犬粮"));
		assertNotNull(find(row(list, 0), "¥128.00"));
		// the next page is empty, so the list stays as it is
		pull(hot, false);
		// After an empty next page the count must stay at the four seeded products.
		assertEquals(4, list.getCount());
		clickRow(list, 3);
		assertEquals("6", AppRun.next(hot, ProductInfoActivity.class).getIntent().getStringExtra("good_id"));

		// the home page's category 3
		AppRun.tab(main, 0);
		// The third category image on the home tab opens the category list, whose second row is
		// checked.
		Activity cat = AppRun.open(main, R.id.iv_img3, ProductMainListActivity.class);
		assertNotNull(find(row(list(cat, 2), 1), "宠物外出牵引绳"));
	}

	@Test
	public void shopsListedPagedOpenTheirPageAndAllTheirProducts() throws Exception {
		Activity main = mall();
		main.findViewById(R.id.tv_moreshop).performClick();
		Activity shops = AppRun.next(main, ShopListActivity.class);
		AdapterView<?> list = list(shops, 2);
		View first = row(list, 0);
		assertNotNull(find(first, "旺财宠物生活馆"));
		assertNotNull(find(first, "共3件宝贝"));
		find(first, "进店逛逛").performClick();
		Activity shop = AppRun.next(shops, ShopProductListActivity.class);
		AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.noScrollgridview);
		AppRun.until(() -> grid.getCount() == 3);
		assertEquals(2, ((ViewPager) shop.findViewById(R.id.adv_pager)).getAdapter().getCount());
		clickRow(grid, 2);
		assertEquals("6", started(shop, ProductInfoActivity.class).getStringExtra("good_id"));
		Activity all = AppRun.open(shop, R.id.tv_more, ProductListActivity.class);
		assertNotNull(find(row(list(all, 3), 1), "幼犬营养粮"));

		// the orphan featured-shop page, started as the manifest allows
		Activity second = AppRun.start(new Intent(main, ShopProductMainListActivity.class).putExtra("type", "2"));
		// This screen is started directly, with type "2" in its extras, since no button in the app
		// opens it.
		AdapterView<?> goods = (AdapterView<?>) second.findViewById(R.id.noScrollgridview);
		AppRun.until(() -> goods.getCount() == 3);
		assertNotNull(find(row(goods, 0), "宠物驱虫滴剂"));
	}

	@Test
	public void aShopPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = mall();
		// Ten more shop rows make 12 in all: a full first page of 10, and a second page of 2.
		HomeRows.copies("shop", "shop_id", "1", 10);
		main.findViewById(R.id.tv_moreshop).performClick();
		Activity shops = AppRun.next(main, ShopListActivity.class);
		list(shops, 10);
		// Only the next shopList request fails, so the first pull-up comes back empty and the
		// second must fetch the same page again.
		Outage.next("shopList");
		AppRun.pullUp(shops);
		AppRun.pullUp(shops);
		// Reaching 12 shows the failed page was asked for again rather than skipped.
		list(shops, 12);
	}

	@Test
	public void aHotProductPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = mall();
		HomeRows.copies("goods", "goods_id", "1", 10);
		main.findViewById(R.id.tv_more).performClick();
		Activity hot = AppRun.next(main, ProductListActivity.class);
		list(hot, 10);
		Outage.next("goodsListMore");
		AppRun.pullUp(hot);
		AppRun.pullUp(hot);
		// The four seeded products plus ten copies give 14, so the retried page adds four rows.
		list(hot, 14);
	}

	@Test
	public void aCategoryPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.launchSignedIn();
		HomeRows.copies("goods", "goods_id", "4", 10);
		Activity cat = AppRun.open(main, R.id.iv_img2, ProductMainListActivity.class);
		list(cat, 10);
		Outage.next("goodsList2More");
		AppRun.pullUp(cat);
		AppRun.pullUp(cat);
		// Ten copies in category 4 fill the first page, and 12 rows show the retried page brought
		// the remaining two.
		list(cat, 12);
	}

	@Test
	public void theProductListStartedWithoutAKindListsTheHotProducts() throws Exception {
		Activity main = mall();
		// No "goods" extra is given, so the screen has to fall back to the hot products.
		Activity hot = AppRun.start(new Intent(main, ProductListActivity.class));
		assertNotNull(find(row(list(hot, 4), 0), "皇家小型犬成犬粮"));
	}

	@Test
	public void aMallRefreshPulledJustBeforeTheAppClosedIsDropped() throws Exception {
		Activity main = mall();
		View refresh = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("商城").getView().findViewById(R.id.custom_view);
		// A drag from y 300 down to 600 starts a refresh on the 商城 tab's refresh view.
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
		// The screen is left while the refresh is still pending. There is no assertion, so the
		// test fails only if the late answer throws once the screen is gone.
		AppRun.leave(main);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void theMallBannerComesBackAfterTheMainScreenIsRecreatedOnAnotherTab() throws Exception {
		Activity main = mall();
		AppRun.tab(main, 0);
		// The state is saved while 首页 is showing, so on recreation the 商城 page is built later,
		// from saved state, when its tab is picked.
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(main, state);
		AppRun.leave(main);
		// The new screen must load the banner again, so the wait is for the two banner pages.
		Activity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
		AppRun.tab(again, 2);
		View tab = ((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("商城").getView();
		AppRun.until(() -> ((ViewPager) tab.findViewById(R.id.adv_pager)).getAdapter().getCount() == 2);
	}

	/** Signed in as user 1, on the 商城 tab once it shows the server's hot products. */
	static Activity mall() throws Exception {
		// The 商城 grid only exists once its page is built, so the wait checks for null before
		// counting the four hot products.
		Activity main = AppRun.launchSignedIn();
		AppRun.tab(main, 2);
		AppRun.until(() -> main.findViewById(R.id.noScrollgridview) != null
				&& ((AdapterView<?>) main.findViewById(R.id.noScrollgridview)).getCount() == 4);
		return main;
	}

	/** The screen's list once its first load (after its 100 ms delay) shows n rows. */
	static AdapterView<?> list(Activity activity, int n) throws Exception {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.listview);
		// A second of looper time covers the list's 100 ms delay, so the first load has been
		// started before the wait begins.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppRun.until(() -> list.getCount() == n && !loading(activity));
		return list;
	}

	static boolean loading(Activity activity) {
		View empty = activity.findViewById(R.id.emptyLayout);
		// The list is still loading while the empty layout is shown with its loading text. A
		// matching count alone could be stale.
		return empty != null && empty.isShown() && find(empty, "加载中...") != null;
	}

	/** A pull down (refresh) or up (load more) on the screen's refresh view, until the server's answer stopped it. */
	static void pull(Activity activity, boolean down) throws Exception {
		View refresh = activity.findViewById(R.id.custom_view);
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
		// The touch ends at y 600 for a pull down and at y 0 for a pull up, moving from the same
		// start at 300.
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, down ? 600 : 0, 0));
		// The refresh view keeps separate private flags for refreshing and loading more. The one
		// matching the gesture is read by reflection, and the wait ends when it is cleared.
		Field busy = refresh.getClass().getDeclaredField(down ? "refreshing" : "loadingMore");
		busy.setAccessible(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppRun.until(() -> !busy.getBoolean(refresh));
	}
}
