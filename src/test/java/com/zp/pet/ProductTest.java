/*
 * Drives the mall's product flows through real screens: searching from the product list, across
 * all shops and inside one shop, the search history and the blank-keyword guard, then the product
 * page with its data, collecting, the spec popup into the cart or straight to an order, its links,
 * and leaving it during a refresh. Every test starts from MallTest.mall() and walks screen to
 * screen with AppRun.next and AppRun.open, so each step works on the screen the step before it
 * opened. The private popup helper is shared by the cart and buy tests. It always leaves the
 * quantity at 2, and their price and money assertions count on that.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.bean.ProductBean;

/** Searching products, and the product page with its spec popup. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest extends AppTest {

	@Test
	public void searchAllShopsOrOneShopWithAHistoryToReuseAndClear() throws Exception {
		Activity main = MallTest.mall();
		// The search button lives on the product list, so the mall's tv_more opens that list
		// first.
		main.findViewById(R.id.tv_more).performClick();
		Activity hot = AppRun.next(main, ProductListActivity.class);
		Activity search = AppRun.open(hot, R.id.top_rigntimg, SearchActivity.class);
		// The title shows the scope of the search: all shops here, and the shop's own name for the
		// in-shop search at the end.
		assertEquals("所有商铺搜索商品", ((TextView) search.findViewById(R.id.txt_title)).getText().toString());
		AppRun.type(search, R.id.edit_text, "宠物");
		Activity found = AppRun.open(search, R.id.search_to, ProductListActivity.class);
		assertEquals("搜索商品列表", ((TextView) found.findViewById(R.id.txt_title)).getText().toString());
		// The leash is looked for in the third result row, at index 2.
		AdapterView<?> results = MallTest.list(found, 3);
		assertNotNull(AppRun.find(AppRun.row(results, 2), "宠物外出牵引绳"));

		// the history row searches again; clearing empties it
		AppRun.back(search);
		AdapterView<?> history = (AdapterView<?>) search.findViewById(R.id.listview);
		assertEquals("宠物", ((TextView) AppRun.row(history, 0).findViewById(R.id.tv_name)).getText().toString());
		// Tapping a history row starts a new result list, with the stored keyword as its searchkey
		// extra.
		AppRun.clickRow(history, 0);
		assertEquals("宠物", AppRun.started(search, ProductListActivity.class).getStringExtra("searchkey"));
		((HeaderViewListAdapter) history.getAdapter()).getView(1, null, history).performClick();
		assertEquals(0, history.getCount());

		// within one shop
		AppRun.clickRow((AdapterView<?>) main.findViewById(R.id.noScrollgridview3), 0);
		Activity shop = AppRun.next(main, ShopProductListActivity.class);
		Activity goods = AppRun.open(shop, R.id.tv_more, ProductListActivity.class);
		Activity inShop = AppRun.open(goods, R.id.top_rigntimg, SearchActivity.class);
		assertEquals("旺财宠物生活馆搜索商品", ((TextView) inShop.findViewById(R.id.txt_title)).getText().toString());
		AppRun.type(inShop, R.id.edit_text, "宠物");
		Activity shopFound = AppRun.open(inShop, R.id.search_to, ProductListActivity.class);
		// The same keyword searched inside the shop must find the leash in the first row.
		assertNotNull(AppRun.find(AppRun.row(MallTest.list(shopFound, 1), 0), "宠物外出牵引绳"));
	}

	@Test
	public void anEmptyKeywordIsNotSearched() throws Exception {
		Activity main = MallTest.mall();
		main.findViewById(R.id.tv_more).performClick();
		Activity search = AppRun.open(AppRun.next(main, ProductListActivity.class), R.id.top_rigntimg, SearchActivity.class);
		// Spaces only: the empty check must look at the trimmed text, or this keyword would be
		// searched.
		AppRun.type(search, R.id.edit_text, "  ");
		AppRun.click(search, R.id.search_to);
		AppRun.toast("搜索不能为空!");
		// No result screen may start after the refused search.
		assertEquals(null, shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void theProductPageShowsItsDataCollectsAndAddsTheChosenSpecToTheCart() throws Exception {
		Activity main = MallTest.mall();
		// The first cell of noScrollgridview opens good 1, the one whose description URL ends in
		// goods_id=1 in the next test.
		AppRun.clickRow((AdapterView<?>) main.findViewById(R.id.noScrollgridview), 0);
		Activity product = AppRun.next(main, ProductInfoActivity.class);
		TextView collect = (TextView) product.findViewById(R.id.tv_collect);
		// The collect label only reads 取消 once the page has loaded and found this good already
		// collected by user 1.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		AppRun.until(() -> "取消".equals(collect.getText().toString()));
		assertEquals("皇家小型犬成犬粮", AppRun.text(product, R.id.tv_productname));
		assertEquals("¥128.00", AppRun.text(product, R.id.tv_price));
		assertEquals(2, ((ViewPager) product.findViewById(R.id.adv_pager)).getAdapter().getCount());
		assertEquals(2, ((AdapterView<?>) product.findViewById(R.id.evaluateListView)).getCount());
		AdapterView<?> more = (AdapterView<?>) product.findViewById(R.id.mygridview2);
		assertNotNull(AppRun.find(AppRun.row(more, 0), "幼犬营养粮"));

		// uncollect and collect again
		AppRun.click(product, R.id.ll_collect);
		AppRun.toast("取消收藏成功!");
		assertEquals("收藏", collect.getText().toString());
		// User 1's collected goods drop to one after the uncollect and rise back to two after
		// collecting again, so the server list follows each tap.
		assertEquals(1, AppRun.api("myGoodsCollect?user_id=1&page=1").length());
		AppRun.click(product, R.id.ll_collect);
		AppRun.toast("收藏成功!");
		assertEquals(2, AppRun.api("myGoodsCollect?user_id=1&page=1").length());

		// 8kg, two of them, into the cart
		View popup = popup(product, R.id.ll_addbuycar, "8kg");
		// tv_nprice shows the unit price of the 8kg spec, not the total: 398.00, while the order
		// in the next test costs 796.00 for two.
		assertEquals("¥398.00", ((TextView) popup.findViewById(R.id.tv_nprice)).getText().toString());
		popup.findViewById(R.id.ll_addbuycar).performClick();
		AppRun.toast("加入购物车成功");
		// The first shop group of the cart, second good: the added item comes after the one
		// already in the cart.
		JSONObject added = AppRun.api("myCart?user_id=1").getJSONObject(0).getJSONArray("good").getJSONObject(1);
		// The four fields are joined into one string so a single assertion shows them all: attr id
		// 12, attr 8kg, price 398.00, number 2.
		assertEquals("12 8kg 398.00 2", added.getString("goods_attr_id") + " " + added.getString("goods_attr") + " "
				+ added.getString("goods_attr_price") + " " + added.getString("goods_number"));
	}

	@Test
	public void theProductPageBuysNowAndOpensCartReviewsWebPageAndRecommended() throws Exception {
		Activity main = MallTest.mall();
		AppRun.clickRow((AdapterView<?>) main.findViewById(R.id.noScrollgridview), 0);
		Activity product = AppRun.next(main, ProductInfoActivity.class);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Waits for the product name here, because collect state is not needed in this test.
		AppRun.until(() -> "皇家小型犬成犬粮".equals(AppRun.text(product, R.id.tv_productname)));
		// The page's ll_buy opens the popup, and the popup's own ll_buy places the order.
		popup(product, R.id.ll_buy, "8kg").findViewById(R.id.ll_buy).performClick();
		Intent buy = AppRun.started(product, PlaceOrderActivity.class);
		// The money is 2 × 398.00 = 796.00, the quantity times the 8kg price.
		assertEquals("796.00", buy.getStringExtra("money"));
		ProductBean item = ((ArrayList<ProductBean>) buy.getSerializableExtra("beans")).get(0);
		// Product 1, attr 12, 8kg, 2 pieces, shop 1 are checked together as one joined string.
		assertEquals("1 12 8kg 2 1", item.getProductId() + " " + item.getProductAttrId() + " " + item.getProductAttr() + " "
				+ item.getNum() + " " + item.getShopId());

		AppRun.click(product, R.id.ll_buycar);
		AppRun.started(product, ProductBuyCarListActivity.class);
		Activity reviews = AppRun.open(product, R.id.tv_morepinjia, EvaluateActivity.class);
		assertEquals("商品评价", AppRun.text(reviews, R.id.txt_title));
		DoctorTest.shows(reviews.getWindow().getDecorView(), R.id.tv_pinjia, "物流很快", "狗狗很爱吃");
		// Tapping the product name opens the description web page of good 1 with type "3".
		AppRun.click(product, R.id.tv_productname);
		Intent web = AppRun.started(product, WebActivity.class);
		assertTrue(web.getStringExtra("url").endsWith("goodsDesc?goods_id=1"));
		assertEquals("3", web.getStringExtra("type"));
		AppRun.clickRow((AdapterView<?>) product.findViewById(R.id.mygridview2), 0);
		// The first recommended cell opens another product page, good 2.
		assertEquals("2", AppRun.started(product, ProductInfoActivity.class).getStringExtra("good_id"));
	}

	@Test
	public void aProductPageLeftWhileARefreshIsPendingClosesItsPopupAndIgnoresTheReply() throws Exception {
		Activity main = MallTest.mall();
		AppRun.clickRow((AdapterView<?>) main.findViewById(R.id.noScrollgridview), 0);
		Activity product = AppRun.next(main, ProductInfoActivity.class);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		AppRun.until(() -> "皇家小型犬成犬粮".equals(AppRun.text(product, R.id.tv_productname)));
		// tv_select opens the spec popup. The test needs it showing before the page is left.
		AppRun.click(product, R.id.tv_select);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View refresh = product.findViewById(R.id.custom_view);
		// A down at y 300 and an up at y 600 on custom_view drag it 300 pixels down, which starts
		// the refresh whose reply is still pending when the page is left.
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
		// Earlier toasts are cleared so the count at the end only sees toasts shown after leaving.
		ShadowToast.reset();
		AppRun.leave(product);
		// Leaving the page must also dismiss its popup.
		assertFalse(popup.isShowing());
		// Running the looper a second lets the pending reply arrive after the page is gone.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppRun.settle();
		// no error toast from a reply to a closed page
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** Opens the spec popup with the page's button, picks the spec and raises the quantity to 2; the popup's own button does the job. */
	private static View popup(Activity product, int button, String spec) {
		AppRun.click(product, button);
		// The application's shadow gives the popup window shown last, which is the one the click
		// just opened.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.find(popup, spec).performClick();
		// One tap on tv_add must bring et_num to 2. The callers' totals count on this quantity.
		popup.findViewById(R.id.tv_add).performClick();
		assertEquals("2", ((TextView) popup.findViewById(R.id.et_num)).getText().toString());
		return popup;
	}
}
