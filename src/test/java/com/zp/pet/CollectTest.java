/*
 * Covers the favourites screens reached from the profile tab, where saved doctors, hospitals and
 * products are listed, opened and removed. favourites() moves to tab 4, opens the favourites hub,
 * and then opens the list of the given row. remove() long-presses a row and answers the confirm
 * dialog. After each action HomeRows counts the server's collect rows to show whether the row was
 * kept or removed. The paging test adds saved rows and fails one page request through Outage.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.HomeRows;
import backend.Outage;

/** 我的收藏: the saved products, hospitals and doctors, opening one and removing one. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest extends AppTest {

	/** From the main screen: 我的, 我的收藏, then the list of the row id. */
	static Activity favourites(Activity main, int row, Class<? extends Activity> cls) throws Exception {
		AppRun.tab(main, 4);
		return AppRun.open(AppRun.open(main, R.id.layout_mine_ll4, CollectActivity.class), row, cls);
	}

	/** Long-presses row i and answers the confirm with the button of this text. */
	static void remove(Activity list, int i, String answer) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// The long-press listener is called directly with a row view built by the adapter, with
		// both the position and the id set to i.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(i, null, lv), i, i);
		// The confirm dialog appears through the main looper, so it is drained before the dialog
		// is answered.
		ShadowLooper.idleMainLooper();
		AppRun.dialog(answer);
	}

	@Test
	public void savedDoctorsOpenAndOneIsRemovedAfterTheConfirmOnly() throws Exception {
		Activity list = favourites(AppRun.launchSignedIn(), R.id.layout_mine_ll3, CollectDoctorActivity.class);
		View screen = list.getWindow().getDecorView();
		DoctorTest.shows(screen, R.id.tv_name, "李芳", "王建国");
		Activity doctor = DoctorTest.open(list, screen, 0, DoctorInfoActivity.class);
		AppRun.until(() -> AppRun.text(doctor, R.id.tv_name).equals("李芳"));
		remove(list, 1, "取消");
		// Cancelling keeps both saved doctors on the server.
		assertEquals(2, HomeRows.count("collect", "user_id", "1", "type_id", "3"));
		remove(list, 1, "确定");
		AppRun.toast("删除成功");
		DoctorTest.shows(screen, R.id.tv_name, "李芳");
		// Confirming removes the collect row for doctor 1 on the server.
		assertEquals(0, HomeRows.count("collect", "user_id", "1", "doctor_id", "1"));
	}

	@Test
	public void aSavedDoctorsPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.launchSignedIn();
		// Adds ten copies of collect row 5, giving 12 saved doctors, of which the first page shows
		// 10.
		HomeRows.copies("collect", "collect_id", "5", 10);
		Activity list = favourites(main, R.id.layout_mine_ll3, CollectDoctorActivity.class);
		MallTest.list(list, 10);
		// The next list request fails, so the first pull-up loads nothing and the second loads the
		// last 2 doctors.
		Outage.next("myDoctorCollect");
		AppRun.pullUp(list);
		AppRun.pullUp(list);
		MallTest.list(list, 12);
	}

	@Test
	public void aHospitalUncollectedOnItsPageLeavesTheListAndOneIsRemoved() throws Exception {
		Activity list = favourites(AppRun.launchSignedIn(), R.id.layout_mine_ll2, CollectHosipitalActivity.class);
		View screen = list.getWindow().getDecorView();
		DoctorTest.shows(screen, R.id.tv_name, "常州宠福康动物医院", "常州爱宠动物医院");
		Activity hospital = DoctorTest.open(list, screen, 1, HosipitalInfoActivity.class);
		AppRun.until(() -> AppRun.text(hospital, R.id.tv_name).equals("常州爱宠动物医院"));
		// Uncollecting on the hospital's own page also drops it from the list once the list is
		// shown again.
		AppRun.click(hospital, R.id.top_rigntimg);
		AppRun.toast("取消收藏成功!");
		AppRun.back(list);
		DoctorTest.shows(screen, R.id.tv_name, "常州宠福康动物医院");
		remove(list, 0, "确定");
		// Called with no names, shows expects the list to be empty.
		DoctorTest.shows(screen, R.id.tv_name);
		assertEquals(0, HomeRows.count("collect", "user_id", "1", "type_id", "2"));
	}

	@Test
	public void savedProductsOpenTheProductAndOneIsRemoved() throws Exception {
		Activity list = favourites(AppRun.launchSignedIn(), R.id.layout_mine_ll1, CollectProductActivity.class);
		View screen = list.getWindow().getDecorView();
		DoctorTest.shows(screen, R.id.tv_name, "宠物驱虫滴剂", "皇家小型犬成犬粮");
		ListView lv = (ListView) list.findViewById(R.id.listview);
		lv.performItemClick(null, 0, 0);
		Activity product = AppRun.next(list, ProductInfoActivity.class);
		// The product page loads its name asynchronously, so the test polls for it while the clock
		// runs.
		AppRun.ticking(() -> AppRun.text(product, R.id.tv_productname).equals("宠物驱虫滴剂"));
		remove(list, 0, "确定");
		DoctorTest.shows(screen, R.id.tv_name, "皇家小型犬成犬粮");
		// Removing the product deletes its collect row with good_id 3.
		assertEquals(0, HomeRows.count("collect", "user_id", "1", "good_id", "3"));
	}
}
