/*
 * Checks the home tab: the city's banner, the recommended doctors strip and two hospitals, and the
 * screens they open. It also checks the category and shop entries and the dog and cat article
 * lists down to the web page of one article. It reuses HospitalTest.strip and DoctorTest's list
 * helpers, so the same list ids apply here.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zp.pet.common.Constant;

/** The 首页 tab and the pet articles it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

	@Test
	public void theHomePageShowsTheCitysAdsDoctorsHospitalsAndOpensThemTheCategoriesAndShops() throws Exception {
		Activity main = AppRun.launchSignedIn();
		ViewPager banner = (ViewPager) main.findViewById(R.id.adv_pager);
		ViewGroup doctors = HospitalTest.strip(main);
		// The banner and the doctor strip load separately, so the wait holds until both have their
		// data.
		AppRun.ticking(() -> banner.getAdapter().getCount() == 2 && doctors.getChildCount() == 3);
		// A set is compared because the order of the two hospital names is not fixed.
		assertEquals(new HashSet<>(Arrays.asList("常州爱宠动物医院", "常州宠福康动物医院")),
				new HashSet<>(Arrays.asList(AppRun.text(main, R.id.tv_hosname1), AppRun.text(main, R.id.tv_hosname2))));
		// Child 0 is the best-rated doctor, so that doctor's page is expected to open.
		doctors.getChildAt(0).performClick(); // the best rated first
		Activity doctor = AppRun.next(main, DoctorInfoActivity.class);
		AppRun.until(() -> AppRun.text(doctor, R.id.tv_name).equals("王建国"));
		Activity hospital = AppRun.open(main, R.id.ll_hospital2, HosipitalInfoActivity.class);
		// The second hospital card must open whichever hospital it shows.
		AppRun.until(() -> AppRun.text(hospital, R.id.tv_name).equals(AppRun.text(main, R.id.tv_hosname2)));
		int[] categories = { R.id.iv_img1, R.id.iv_img2, R.id.iv_img3 };
		// Category i starts ProductMainListActivity with type i+1, so the three images give "1",
		// "2" and "3".
		for (int i = 0; i < 3; i++) {
			AppRun.click(main, categories[i]);
			assertEquals(i + 1 + "", AppRun.started(main, ProductMainListActivity.class).getStringExtra("type"));
		}
		Activity shop = AppRun.open(main, R.id.iv_img5, ShopProductListActivity.class);
		assertEquals("喵喵宠物用品店", AppRun.text(shop, R.id.txt_title));
	}

	@Test
	public void dogAndCatArticlesListTheirOwnAndOneOpensInTheWebPage() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity cats = AppRun.open(main, R.id.ll_cat, PetAricleActivity.class);
		assertEquals("养猫知识", AppRun.text(cats, R.id.txt_title));
		DoctorTest.shows(cats.getWindow().getDecorView(), R.id.tv_title, "猫咪驱虫的频率", "猫咪为什么爱挠沙发");
		Activity dogs = AppRun.open(main, R.id.ll_dog, PetAricleActivity.class);
		DoctorTest.shows(dogs.getWindow().getDecorView(), R.id.tv_introduce, "避开正午遛狗,随时备好清水。", "幼犬六到八周开始接种,每隔三到四周一针。");
		// Row 1 of the dog list opens WebActivity loading the article-info URL with article_id=1.
		Activity page = DoctorTest.open(dogs, dogs.getWindow().getDecorView(), 1, WebActivity.class);
		assertEquals("文章详情", AppRun.text(page, R.id.txt_title));
		assertEquals(Constant.URL_getarticleInfo + "?article_id=1", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
