/*
 * Exercises the 寻医 doctor list and the doctor page: filtering by level, three sort orders, paging
 * by pulling up, retrying a failed page, and following a doctor. The static helpers are shared
 * with HospitalTest and HomeTest. findTab locates the page fragment and waits for rows, rows and
 * shows read the list's texts, choose drives the filter drop-downs, pullUp simulates a finger drag
 * past the end, and open starts a row's screen. Tests seed extra rows with HomeRows.copies before
 * a reload so that a second page exists.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.HomeRows;
import backend.Outage;

/** The 寻医 doctor list and the doctor page. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest extends AppTest {

	/** The page (0 doctors, 1 hospitals) of the 寻医 tab, once its list shows rows. */
	static View findTab(Activity main, int page) throws Exception {
		// Tab 1 is 寻医. The hospitals page needs the switch_right toggle before its fragment is
		// used.
		AppRun.tab(main, 1);
		if (page == 1) AppRun.click(main, R.id.switch_right);
		// The 寻医 fragment is found by its tag, and its child fragments are indexed by page: 0 is
		// doctors and 1 is hospitals.
		View v = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("寻医")
				.getChildFragmentManager().getFragments().get(page).getView();
		// The helper returns only once the list has at least one row, so callers never read an
		// empty first load.
		AppRun.ticking(() -> ((ListView) v.findViewById(R.id.listview)).getCount() > 0);
		return v;
	}

	/** The text of view id in each row of the list. */
	static List<String> rows(View screen, int id) {
		ListView lv = (ListView) screen.findViewById(R.id.listview);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh with getView(i, null), so rows scrolled off screen are
			// counted too, not only the attached children.
			r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return r;
	}

	/** Waits until the rows' texts of view id are these. */
	static void shows(View screen, int id, String... texts) throws Exception {
		try {
			AppRun.ticking(() -> rows(screen, id).equals(Arrays.asList(texts)));
		} catch (AssertionError e) {
			// The wait's failure is rethrown with the rows actually shown, so a failing test
			// reports what it saw.
			throw new AssertionError("rows " + rows(screen, id));
		}
	}

	/** Taps the filter bar entry, then row i of the drop-down it opens. */
	static void choose(View screen, int bar, int i) throws Exception {
		screen.findViewById(bar).performClick();
		// The drop-down opened by the bar entry is the application's latest popup window; its row
		// is clicked with a null view and id 0.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.listview)).performItemClick(null, i, 0);
		// Idles so the popup's click handler and the reload it starts have run before the caller
		// reads rows.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		AppRun.settle();
	}

	/** Scrolls the list to its end and pulls up past it, as a finger does. */
	static void pullUp(View screen) throws Exception {
		ListView lv = (ListView) screen.findViewById(R.id.listview);
		// Selecting the last row puts the list at its end, which the pull-up gesture needs in
		// order to load more.
		lv.setSelection(lv.getCount() - 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		View refresh = screen.findViewById(R.id.custom_view);
		long t = SystemClock.uptimeMillis();
		// All three events share time t and x 50: down at y 200, move to 20, up at 20, which is a
		// 180 px upward drag.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 200 }, { MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_UP, 20 } };
		for (int[] m : moves) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	/** Opens row i of a list that the activity or the fragment of from shows, and returns the screen it starts. */
	static Activity open(Activity from, View screen, int i, Class<? extends Activity> cls) throws Exception {
		ListView lv = (ListView) screen.findViewById(R.id.listview);
		// The freshly built row view is passed with its position as the id.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		return AppRun.next(from, cls);
	}

	@Test
	public void theDoctorListFiltersByLevelSortsThreeWaysPagesAndOpensADoctor() throws Exception {
		Activity main = AppRun.launchSignedIn();
		View doctors = findTab(main, 0);
		shows(doctors, R.id.tv_name, "王建国", "李芳", "陈静");
		// Index 2 picks 主任医师 as ordered by the start-up data, leaving one matching doctor.
		choose(doctors, R.id.ll_layout2, 2); // 主任医师, as the levels the start loaded list them
		assertEquals("主任医师", ((TextView) doctors.findViewById(R.id.tv_doctor)).getText().toString());
		shows(doctors, R.id.tv_name, "王建国");
		choose(doctors, R.id.ll_layout2, 0);
		choose(doctors, R.id.ll_layout3, 2); // 评分最高
		shows(doctors, R.id.tv_score, "9.00分", "8.50分", "8.00分");
		choose(doctors, R.id.ll_layout3, 1); // 距离最近: 李芳's hospital is the nearest
		shows(doctors, R.id.tv_name, "李芳", "王建国", "陈静");
		// Ten copies of doctor 3 make 13 doctors. The first page shows 10, and a pull-up loads the
		// remaining 3.
		HomeRows.copies("doctor", "doctor_id", "3", 10);
		// Choosing the default sort again reloads the list so the copies appear.
		choose(doctors, R.id.ll_layout3, 0);
		AppRun.ticking(() -> rows(doctors, R.id.tv_name).size() == 10);
		pullUp(doctors);
		AppRun.ticking(() -> rows(doctors, R.id.tv_name).size() == 13);
		Activity doctor = open(main, doctors, 1, DoctorInfoActivity.class);
		AppRun.until(() -> AppRun.text(doctor, R.id.tv_name).equals("李芳"));
	}

	@Test
	public void aDoctorPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.launchSignedIn();
		HomeRows.copies("doctor", "doctor_id", "3", 10);
		View doctors = findTab(main, 0);
		AppRun.ticking(() -> rows(doctors, R.id.tv_name).size() == 10);
		// The first pull-up after Outage.next fails. The second must still load the missing 3
		// rows, so a failed page cannot be skipped.
		Outage.next("octorList");
		AppRun.pullUp(doctors);
		AppRun.pullUp(doctors);
		AppRun.ticking(() -> rows(doctors, R.id.tv_name).size() == 13);
	}

	@Test
	public void theDoctorPageShowsTheProfileAndOpensTheHospitalReviewsBookingAndAsking() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity doctor = open(main, findTab(main, 0), 0, DoctorInfoActivity.class);
		AppRun.until(() -> AppRun.text(doctor, R.id.tv_name).equals("王建国"));
		assertEquals("主任医师", AppRun.text(doctor, R.id.tv_yishi));
		assertEquals("常州爱宠动物医院", AppRun.text(doctor, R.id.tv_hosipital));
		assertEquals("粉丝2人", AppRun.text(doctor, R.id.tv_fans));
		// Answers, good ratings and recommendations are read together so a mismatch reports all
		// three.
		assertEquals(Arrays.asList("2", "2", "1"), Arrays.asList(AppRun.text(doctor, R.id.tv_jieda), AppRun.text(doctor, R.id.tv_haopin), AppRun.text(doctor, R.id.tv_tuijian)));
		assertEquals("9.0分", AppRun.text(doctor, R.id.htv_score));
		ListView answers = (ListView) doctor.findViewById(R.id.rlistview);
		assertEquals("旺财妈妈:狗狗体检前需要空腹吗", ((TextView) answers.getAdapter().getView(0, null, answers)
				.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(2, ((ListView) doctor.findViewById(R.id.evaluateListView)).getAdapter().getCount());
		Activity hospital = AppRun.open(doctor, R.id.ll_hospital, HosipitalInfoActivity.class);
		AppRun.until(() -> AppRun.text(hospital, R.id.tv_name).equals("常州爱宠动物医院"));
		// The decor view serves as the screen because rows and shows look up R.id.listview inside
		// it.
		View reviews = AppRun.open(doctor, R.id.tv_morepinjia, EvaluateActivity.class).getWindow().getDecorView();
		shows(reviews, R.id.tv_pinjia, "回复很快,讲得很清楚", "王医生很耐心,豆豆吃了药就好了");
		AppRun.click(doctor, R.id.tv_yuyue);
		Intent booking = AppRun.started(doctor, YuYueActivity.class);
		assertEquals("1", booking.getStringExtra("doctor_id"));
		assertEquals("王建国", booking.getStringExtra("name"));
		AppRun.click(doctor, R.id.ll_submit);
		AppRun.started(doctor, ConsultingActivity.class);
	}

	@Test
	public void followingTogglesOnTheServerAndTheDoctorShowsInTheFavourites() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity doctor = open(main, findTab(main, 0), 2, DoctorInfoActivity.class);
		AppRun.until(() -> AppRun.text(doctor, R.id.tv_name).equals("陈静"));
		assertEquals("关注", AppRun.text(doctor, R.id.tv_attention));
		String[] toasts = { "关注成功!", "取消关注成功!", "关注成功!" };
		// Even steps follow and odd steps unfollow. With i=0 the collect count is 1, i=1 gives 0,
		// and i=2 gives 1 again, so a second follow adds no duplicate row.
		for (int i = 0; i < 3; i++) {
			AppRun.click(doctor, R.id.tv_attention);
			AppRun.toast(toasts[i]);
			assertEquals(i % 2 == 0 ? "取消关注" : "关注", AppRun.text(doctor, R.id.tv_attention));
			assertEquals(i % 2 == 0 ? 1 : 0, HomeRows.count("collect", "user_id", "1", "type_id", "3", "doctor_id", "3"));
		}
		// The followed doctor shows first among the favourites, ahead of those already in the
		// data.
		Activity favourites = CollectTest.favourites(main, R.id.layout_mine_ll3, CollectDoctorActivity.class);
		shows(favourites.getWindow().getDecorView(), R.id.tv_name, "陈静", "李芳", "王建国");
	}
}
