/*
 * Exercises the 寻医 hospital list (filter, sort, paging, retry after a failed page), the hospital
 * page (details, doctors, reviews, dialling, map, collecting) and writing a review. hospital and
 * strip are helpers; hospital opens a row through DoctorTest's list helpers and waits for the
 * expected name. Extra rows are seeded with HomeRows.copies before a reload so that paging can be
 * checked. The review test goes from writing back to the hospital page and pulls down to make it
 * reload.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.HomeRows;
import backend.Outage;

/** The 寻医 hospital list, the hospital page, its reviews and writing one. */
@RunWith(RobolectricTestRunner.class)
public class HospitalTest extends AppTest {

	/** Opens the hospital of row i of the 寻医 hospital list, once it shows its name. */
	static Activity hospital(Activity main, int i, String name) throws Exception {
		Activity h = DoctorTest.open(main, DoctorTest.findTab(main, 1), i, HosipitalInfoActivity.class);
		// The page first shows without the server's data, so the name is awaited before the page
		// is returned.
		AppRun.until(() -> AppRun.text(h, R.id.tv_name).equals(name));
		return h;
	}

	/** The row of items that the screen's horizontal list shows. */
	static ViewGroup strip(Activity a) {
		// Child 0 of the horizontal list is the container whose children are the items.
		return (ViewGroup) ((ViewGroup) a.findViewById(R.id.horizon_listview1)).getChildAt(0);
	}

	@Test
	public void theHospitalListShowsAllOrThoseWithDoctorsSortedPagedAndOpensOne() throws Exception {
		Activity main = AppRun.launchSignedIn();
		View list = DoctorTest.findTab(main, 1);
		DoctorTest.shows(list, R.id.tv_name, "常州爱宠动物医院", "常州宠福康动物医院", "武进小动物诊所");
		// Index 1 keeps only hospitals with resident doctors, which drops the third one.
		DoctorTest.choose(list, R.id.ll_layout2, 1); // 已入驻医生
		DoctorTest.shows(list, R.id.tv_name, "常州爱宠动物医院", "常州宠福康动物医院");
		DoctorTest.choose(list, R.id.ll_layout2, 0);
		DoctorTest.choose(list, R.id.ll_layout3, 1); // 距离最近
		DoctorTest.shows(list, R.id.tv_name, "常州宠福康动物医院", "常州爱宠动物医院", "武进小动物诊所");
		DoctorTest.choose(list, R.id.ll_layout3, 2); // 评分最高
		DoctorTest.shows(list, R.id.tv_name, "常州爱宠动物医院", "常州宠福康动物医院", "武进小动物诊所");
		// Ten copies of hospital 3 give 13 rows: 10 on the first page, and 3 more after a pull-up.
		HomeRows.copies("hospital", "hospital_id", "3", 10);
		DoctorTest.choose(list, R.id.ll_layout3, 0);
		AppRun.ticking(() -> DoctorTest.rows(list, R.id.tv_name).size() == 10);
		DoctorTest.pullUp(list);
		AppRun.ticking(() -> DoctorTest.rows(list, R.id.tv_name).size() == 13);
		Activity h = DoctorTest.open(main, list, 1, HosipitalInfoActivity.class);
		AppRun.until(() -> AppRun.text(h, R.id.tv_name).equals("常州宠福康动物医院"));
	}

	@Test
	public void aHospitalPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.launchSignedIn();
		HomeRows.copies("hospital", "hospital_id", "3", 10);
		View list = DoctorTest.findTab(main, 1);
		AppRun.ticking(() -> DoctorTest.rows(list, R.id.tv_name).size() == 10);
		// After the outage the first pull-up fails, and the second must still bring the page of 3.
		Outage.next("HospitalList");
		AppRun.pullUp(list);
		AppRun.pullUp(list);
		AppRun.ticking(() -> DoctorTest.rows(list, R.id.tv_name).size() == 13);
	}

	@Test
	public void theHospitalPageShowsItsDetailsDoctorsAndReviewsAndCallsMapsCollectsAndOpens() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity h = hospital(main, 0, "常州爱宠动物医院");
		assertEquals("营业时间:08:30-20:00", AppRun.text(h, R.id.tv_office_time));
		assertEquals("钟楼区南大街88号", AppRun.text(h, R.id.tv_address));
		assertEquals(View.VISIBLE, h.findViewById(R.id.iv_ruzhu).getVisibility());
		// Two doctors in the strip and two reviews below.
		assertEquals(2, strip(h).getChildCount());
		assertEquals(2, ((ListView) h.findViewById(R.id.evaluateListView)).getAdapter().getCount());
		AppRun.click(h, R.id.ll_call);
		// Calling starts the dial action with the hospital's number, not a direct call.
		Intent dial = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0519-86660001", dial.getDataString());
		Activity map = AppRun.open(h, R.id.ll_address, WebActivity.class);
		// The map opens as a web page whose URL ends with the hospital's coordinates.
		assertTrue(shadowOf((android.webkit.WebView) map.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("coord=31.805,119.98"));
		// Hospital 1 starts collected, so the first tap cancels (count 0) and the second adds a
		// row with type_id 2.
		AppRun.click(h, R.id.top_rigntimg);
		AppRun.toast("取消收藏成功!");
		assertEquals(0, HomeRows.count("collect", "user_id", "1", "hospital_id", "1"));
		AppRun.click(h, R.id.top_rigntimg);
		AppRun.toast("收藏成功!");
		assertEquals(1, HomeRows.count("collect", "user_id", "1", "type_id", "2", "hospital_id", "1"));
		// The strip's second doctor opens that doctor's page.
		strip(h).getChildAt(1).performClick();
		Activity doctor = AppRun.next(h, DoctorInfoActivity.class);
		AppRun.until(() -> AppRun.text(doctor, R.id.tv_name).equals("陈静"));
	}

	@Test
	public void allReviewsArePagedAndPullingPastTheEndKeepsThem() throws Exception {
		Activity main = AppRun.launchSignedIn();
		// Ten copies of review 6 plus the hospital's two give 12: 10 on the first page and 2 after
		// a pull-up, the last being the copied text.
		HomeRows.copies("evaluation", "evaluation_id", "6", 10);
		Activity h = hospital(main, 0, "常州爱宠动物医院");
		Activity reviews = AppRun.open(h, R.id.tv_morepinjia, EvaluateActivity.class);
		View screen = reviews.getWindow().getDecorView();
		assertEquals("医院评价", AppRun.text(reviews, R.id.txt_title));
		AppRun.ticking(() -> DoctorTest.rows(screen, R.id.tv_pinjia).size() == 10);
		DoctorTest.pullUp(screen);
		AppRun.ticking(() -> DoctorTest.rows(screen, R.id.tv_pinjia).size() == 12);
		assertEquals("环境干净,医生负责", DoctorTest.rows(screen, R.id.tv_pinjia).get(11));
		// A pull past the end must neither add duplicates nor clear the rows, so the count stays
		// 12.
		DoctorTest.pullUp(screen);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(12, DoctorTest.rows(screen, R.id.tv_pinjia).size());
	}

	@Test
	public void aReviewPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.launchSignedIn();
		HomeRows.copies("evaluation", "evaluation_id", "6", 10);
		Activity h = hospital(main, 0, "常州爱宠动物医院");
		Activity reviews = AppRun.open(h, R.id.tv_morepinjia, EvaluateActivity.class);
		MallTest.list(reviews, 10);
		Outage.next("evaluationHospitalList");
		AppRun.pullUp(reviews);
		AppRun.pullUp(reviews);
		MallTest.list(reviews, 12);
	}

	@Test
	public void aReviewWithStarsAndTextShowsOnTheHospitalAndAnEmptyOneIsRefused() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity h = hospital(main, 1, "常州宠福康动物医院");
		Activity write = AppRun.open(h, R.id.ll_submit, EvaluateContentActivity.class);
		assertEquals("医院评价", AppRun.text(write, R.id.txt_title));
		AppRun.click(write, R.id.tv_sumbit);
		AppRun.toast("说的什么吧!");
		((RatingBar) write.findViewById(R.id.item_mysocre)).setRating(4);
		AppRun.type(write, R.id.et_content, "晚上急诊很及时");
		AppRun.click(write, R.id.tv_sumbit);
		AppRun.toast("评价成功");
		AppRun.ticking(write::isFinishing);
		assertEquals(1, HomeRows.count("evaluation", "hospital_id", "2", "star_num", "8.0", "content", "晚上急诊很及时"));
		AppRun.back(h);
		// Down at y 10, move to 200, up at 200: a 190 px downward drag that refreshes the hospital
		// page.
		View refresh = h.findViewById(R.id.custom_view);
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 200 } };
		for (int[] m : moves) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
		ListView reviews = (ListView) h.findViewById(R.id.evaluateListView);
		// After the refresh the newest review, the one just written, is the first row.
		AppRun.ticking(() -> ((TextView) reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.tv_pinjia))
				.getText().toString().equals("晚上急诊很及时"));
	}
}
