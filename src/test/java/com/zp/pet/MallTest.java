package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.zp.pet.common.Constant;

/** The 商城 tab, the product lists and the shops. Its helpers serve the other shop tests too. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Test
	public void theMallTabShowsBannerHotProductsAndShopsAndOpensEach() throws Exception {
		Activity main = mall();
		View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("商城").getView();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.adv_pager)).getAdapter().getCount());
		AdapterView<?> shops = (AdapterView<?>) tab.findViewById(R.id.noScrollgridview3);
		assertEquals(2, shops.getCount());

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
		assertEquals(4, list.getCount());
		clickRow(list, 3);
		assertEquals("6", AppRun.next(hot, ProductInfoActivity.class).getIntent().getStringExtra("good_id"));

		// the home page's category 3
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		AppRun.click(main, R.id.iv_img3);
		Activity cat = AppRun.next(main, ProductMainListActivity.class);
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
		AppRun.click(shop, R.id.tv_more);
		Activity all = AppRun.next(shop, ProductListActivity.class);
		assertNotNull(find(row(list(all, 3), 1), "幼犬营养粮"));

		// the orphan featured-shop page, started as the manifest allows
		Activity second = AppRun.start(new Intent(main, ShopProductMainListActivity.class).putExtra("type", "2"));
		AdapterView<?> goods = (AdapterView<?>) second.findViewById(R.id.noScrollgridview);
		AppRun.until(() -> goods.getCount() == 3);
		assertNotNull(find(row(goods, 0), "宠物驱虫滴剂"));
	}

	/** Signed in as user 1, on the 商城 tab once it shows the server's hot products. */
	static Activity mall() throws Exception {
		Activity main = AppRun.launchSignedIn();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		AppRun.until(() -> main.findViewById(R.id.noScrollgridview) != null
				&& ((AdapterView<?>) main.findViewById(R.id.noScrollgridview)).getCount() == 4);
		return main;
	}

	/** The screen's list once its first load (after its 100 ms delay) shows n rows. */
	static AdapterView<?> list(Activity activity, int n) throws Exception {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.listview);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppRun.until(() -> list.getCount() == n && !loading(activity));
		return list;
	}

	static boolean loading(Activity activity) {
		View empty = activity.findViewById(R.id.emptyLayout);
		return empty != null && find(empty, "加载中...").isShown();
	}

	/** Row i of the list, as its adapter draws it. */
	static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static void clickRow(AdapterView<?> list, int i) {
		list.performItemClick(row(list, i), i, list.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent that "from" started last, of the expected class. */
	static Intent started(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A pull down (refresh) or up (load more) on the screen's refresh view, until the server's answer stopped it. */
	static void pull(Activity activity, boolean down) throws Exception {
		View refresh = activity.findViewById(R.id.custom_view);
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, down ? 600 : 0, 0));
		Field busy = refresh.getClass().getDeclaredField(down ? "refreshing" : "loadingMore");
		busy.setAccessible(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppRun.until(() -> !busy.getBoolean(refresh));
	}

	/** The data that the backend stand-in answers for this path and query, as the app would get it. */
	static JSONArray api(String query) throws Exception {
		try (InputStream in = new URL(Constant.BASE + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
		}
	}

	/** The text view under root that shows text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
