/*
 * Books a doctor's slot through the form and the slot picker, after three refused submits that
 * each name the first missing field. It also checks that a slot taken by another form in the
 * meantime is refused. The other tests cover the two pages of my appointments (current and past),
 * delete by long press, and a doctor's list of who booked them. The paging tests seed more than
 * one page of rows and check the reload after a failed load, and the restart from the first page
 * when another appointments screen opens. The helpers at the end find a page's fragment view, wait
 * for row counts and format days the way the rows show them.
 */
package com.zp.pet;

import static com.zp.pet.ConsultTest.deleteRow;
import static com.zp.pet.ConsultTest.doctorPage;
import static com.zp.pet.AppRun.find;
import static com.zp.pet.AppRun.row;
import static com.zp.pet.AppRun.tab;
import static com.zp.pet.AppRun.tapRow;
import static com.zp.pet.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.fragment.YuYue_Current;
import com.zp.pet.fragment.YuYue_History;

import backend.HomeRows;
import backend.Outage;

/** Booking a doctor (YuYueActivity, YuYueSelectTimeActivity), my appointments (MsgYuYueActivity), a doctor's bookings. */
@RunWith(RobolectricTestRunner.class)
public class YuYueTest extends AppTest {

	@Test
	public void aFreeSlotIsBookedFromTheDoctorsPageAndThenShowsOnlyAsBooked() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity doctor = doctorPage(main, "李芳");
		Activity form = AppRun.open(doctor, R.id.tv_yuyue, YuYueActivity.class);
		// The form opens with the doctor's name already filled in.
		assertEquals("李芳", text(form, R.id.et_name));
		// Each submit stops at the first empty field, in the order name, phone, time, and shows a
		// toast for it.
		AppRun.click(form, R.id.tv_sumbit);
		assertEquals("名字不能为空!", ShadowToast.getTextOfLatestToast());
		AppRun.type(form, R.id.et_yuyuename, "小明");
		AppRun.click(form, R.id.tv_sumbit);
		assertEquals("手机不能为空!", ShadowToast.getTextOfLatestToast());
		AppRun.type(form, R.id.et_yuyuetel, "13800000001");
		AppRun.click(form, R.id.tv_sumbit);
		assertEquals("请选择时间!", ShadowToast.getTextOfLatestToast());
		Activity select = AppRun.open(form, R.id.ll_time, YuYueSelectTimeActivity.class);
		// Tomorrow's date in yyyy-MM-dd form, a space, then the hour range, which is how the
		// picker labels this slot.
		String slot = LocalDate.now().plusDays(1) + " 09:00-10:00";
		View free = row(select, slot);
		// Only one slot is free for this doctor at this point.
		assertEquals(1, rows(select));
		tapRow(free);
		// Hands the picker's result back to the form, which then shows the chosen slot in et_time.
		AppRun.result(form, select);
		assertEquals(slot, text(form, R.id.et_time));
		AppRun.click(form, R.id.tv_sumbit);
		AppRun.toast("预约成功,请按时就诊");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// A booked form closes itself shortly after the success toast.
		assertTrue(form.isFinishing());

		// no free slot left: the doctor's page shows the bookings instead
		doctor = doctorPage(main, "李芳");
		Activity shown = AppRun.open(doctor, R.id.tv_yuyue, YuYueSelectTimeActivity.class);
		// With nothing free, the page opens the slot list titled 预约时间.
		assertEquals("预约时间", text(shown, R.id.txt_title));
		// The booked slot is marked by its tv_type view.
		assertEquals(View.VISIBLE, row(shown, slot).findViewById(R.id.tv_type).getVisibility());
		assertEquals(3, rows(shown)); // the doctor's slots, not the free ones picked before
	}

	@Test
	public void aSlotBookedMeanwhileIsRefusedAndTheFormStaysOpen() throws Exception {
		Activity main = AppRun.launchSignedIn();
		// Two forms pick the same slot before either one submits.
		Activity first = pickedForm(doctorPage(main, "李芳"));
		Activity second = pickedForm(doctorPage(main, "李芳"));
		AppRun.click(first, R.id.tv_sumbit);
		AppRun.toast("预约成功,请按时就诊");
		AppRun.click(second, R.id.tv_sumbit);
		// The second submit is refused because the first already took the slot.
		AppRun.toast("该时间段已被预约,请重新选择");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// A refused booking leaves the form open so that another time can be picked.
		assertFalse(second.isFinishing());
	}

	/** The booking form, filled in with the doctor's first free slot. */
	private static Activity pickedForm(Activity doctor) throws Exception {
		Activity form = AppRun.open(doctor, R.id.tv_yuyue, YuYueActivity.class);
		AppRun.type(form, R.id.et_yuyuename, "小明");
		AppRun.type(form, R.id.et_yuyuetel, "13800000001");
		Activity select = AppRun.open(form, R.id.ll_time, YuYueSelectTimeActivity.class);
		tapRow(row(select, LocalDate.now().plusDays(1) + " 09:00-10:00"));
		AppRun.result(form, select);
		return form;
	}

	@Test
	public void myAppointmentsListCurrentAndPastOnesAndALongPressDeletesOne() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity mine = myAppointments(main);
		// This user is not a doctor, so the entry to a doctor's bookings is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.top_rignttv).getVisibility());
		row(mine, "王建国");
		deleteRow(row(mine, "李芳"), "是否删除该预约?");
		AppRun.toast("删除成功");
		// After the delete, no view anywhere in the window shows 李芳.
		assertNull(find(mine.getWindow().getDecorView(), "李芳"));

		((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1);
		row(mine, "李芳");
		// The date runs straight into the hour range with no space, for example the day three days
		// ago followed by 10:00-11:00.
		assertEquals("预约时间：" + day(-3) + "10:00-11:00", cell(row(mine, "李芳"), R.id.tv_content));
	}

	@Test
	public void aDoctorListsWhoBookedThem() throws Exception {
		// User 2, 王建国, is a doctor, so the top-right entry to his bookings is shown.
		Activity mine = myAppointments(AppRun.launchSignedIn("2", "王建国", "1"));
		Activity booked = AppRun.open(mine, R.id.top_rignttv, YuYueListActivity.class);
		// A booking row shows the booker's name, two spaces, then the phone number.
		View first = row(booked, "小明  13800000001");
		assertEquals("预约时间：" + day(-2) + "09:00-10:00", cell(first, R.id.tv_content));
		// Exactly two bookings for this doctor.
		assertEquals(2, rows(booked));
	}

	@Test
	public void aCurrentAppointmentsPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.launchSignedIn();
		// Ten copies of booking row 1 make 12 current appointments, more than one page of 10.
		HomeRows.copies("reserve", "id", "1", 10);
		View current = page(myAppointments(main), YuYue_Current.class);
		shows(current, 10);
		// The next current-list request fails, so the first pull-up adds nothing and the second
		// loads the missing page.
		Outage.next("reserveMyList");
		AppRun.pullUp(current);
		AppRun.pullUp(current);
		shows(current, 12);
	}

	@Test
	public void aPastAppointmentsPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		View past = pastOfTwelve(AppRun.launchSignedIn());
		Outage.next("reserveMyPassList");
		AppRun.pullUp(past);
		AppRun.pullUp(past);
		shows(past, 12);
	}

	@Test
	public void pastAppointmentsReloadFromTheirFirstPageWhenAnotherAppointmentsScreenOpensThem() throws Exception {
		Activity main = AppRun.launchSignedIn();
		View past = pastOfTwelve(main);
		// The second page brings the past list to all 12 rows.
		AppRun.pullUp(past);
		shows(past, 12);
		// A second appointments screen opened over the first one.
		Activity again = AppRun.open(main, R.id.ll_yuyuemsg, MsgYuYueActivity.class);
		((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
		AppRun.settle();
		// The first screen's past list drops back to its first 10 rows once the other screen shows
		// its past page.
		shows(past, 10);
	}

	/** The view of the page (YuYue_Current or YuYue_History) of my appointments. */
	private static View page(Activity mine, Class<? extends Fragment> page) {
		// Takes the first fragment of the given class that the activity's support fragment manager
		// holds.
		for (Fragment f : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) return f.getView();
		}
		// Fails the test when the pager has not created that page yet.
		throw new AssertionError("no " + page.getSimpleName());
	}

	/** Waits until the page's list shows n rows. */
	private static void shows(View page, int n) throws Exception {
		ListView list = (ListView) page.findViewById(R.id.listview);
		AppRun.ticking(() -> list.getCount() == n);
	}

	/** The past page of 预约消息 once it shows the first 10 of 12 past appointments (seed row 2 and 10 copies). */
	private static View pastOfTwelve(Activity main) throws Exception {
		HomeRows.copies("reserve", "id", "2", 10);
		Activity mine = myAppointments(main);
		((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1);
		View past = page(mine, YuYue_History.class);
		shows(past, 10);
		return past;
	}

	/** 预约消息, from the 社交 tab's message page. */
	private static Activity myAppointments(Activity main) throws Exception {
		tab(main, 3);
		return AppRun.open(main, R.id.ll_yuyuemsg, MsgYuYueActivity.class);
	}

	/** The day d days from today, as the rows write it. */
	private static String day(int d) {
		// For example, a day formats as four-digit year, 年, two-digit month, 月, two-digit day, 日.
		return LocalDate.now().plusDays(d).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int rows(Activity activity) {
		// Counts the adapter's items, not the row views that happen to be laid out on screen.
		return ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount();
	}
}
