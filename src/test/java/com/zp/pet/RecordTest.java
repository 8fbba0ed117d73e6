/*
 * Tests case records from both sides. A pet owner reads records but cannot edit or delete them,
 * while a doctor edits one, writes one from a chat and deletes one with a long press. Two more
 * tests cover paging: a failed page load, and the reload after an edit. records and doctorRecords
 * reach the records screen from tab 4, the doctor through the identity picker. cells waits for a
 * given cell count with loading finished. day formats a date the way the doctor's cells print it,
 * so rows are found by their date relative to today.
 */
package com.zp.pet;

import static com.zp.pet.ConsultTest.deleteRow;
import static com.zp.pet.AppRun.find;
import static com.zp.pet.AppRun.next;
import static com.zp.pet.AppRun.row;
import static com.zp.pet.AppRun.tab;
import static com.zp.pet.AppRun.tapRow;
import static com.zp.pet.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.HomeRows;
import backend.Outage;

/** Case records (ElectronicRecordsActivity, ElectronicRecordInfoActivity) of a pet owner and of a doctor. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest extends AppTest {

	@Test
	public void anOwnerReadsTheirPetsRecordsAndCannotDeleteThem() throws Exception {
		Activity records = records(AppRun.launchSignedIn());
		// Both of the owner's records must show, each found by its pet owner's name.
		row(records, "王建国");
		View cell = row(records, "李芳");
		AdapterView<?> grid = (AdapterView<?>) cell.getParent();
		// The dialog shown last is kept, so that an unchanged latest dialog after the long press
		// proves that no delete question opened.
		Dialog before = ShadowDialog.getLatestDialog();
		// The listener is called directly, with the cell's own position from getPositionForView.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell, grid.getPositionForView(cell), 0);
		assertSame("no question to delete", before, ShadowDialog.getLatestDialog());
		tapRow(cell);
		Activity info = next(records, ElectronicRecordInfoActivity.class);
		assertEquals("病历详情", text(info, R.id.txt_title));
		assertEquals("李芳", text(info, R.id.et_name));
		assertEquals("季节性掉毛", text(info, R.id.et_bin));
		assertEquals("补充卵磷脂,每日梳毛", text(info, R.id.et_druginfo));
		// The submit button is gone, so an owner's record view is read-only.
		assertEquals(View.GONE, info.findViewById(R.id.tv_sumbit).getVisibility());
	}

	@Test
	public void aDoctorEditsARecordAndTheOwnerReadsTheChange() throws Exception {
		// Signs in as user 2, 王建国, who reaches the doctor-side records through the identity
		// picker.
		Activity records = doctorRecords(AppRun.launchSignedIn("2", "王建国", "1"));
		// The doctor's cells are labelled by date. This is the record from three days ago.
		tapRow(row(records, day(-3)));
		Activity edit = next(records, ElectronicRecordInfoActivity.class);
		assertEquals("病历编辑", text(edit, R.id.txt_title));
		assertEquals("耳螨", text(edit, R.id.et_bin));
		// An emptied prescription is refused before anything is sent.
		AppRun.type(edit, R.id.et_druginfo, "");
		AppRun.click(edit, R.id.tv_sumbit);
		assertEquals("处方不能为空!", ShadowToast.getTextOfLatestToast());
		AppRun.type(edit, R.id.et_druginfo, "耳肤灵滴耳,每日一次,再用三天");
		AppRun.click(edit, R.id.tv_sumbit);
		AppRun.toast("病历修改成功");
		// After the success toast the edit screen closes on its own, so the looper is run half a
		// second first.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(edit.isFinishing());

		// User 1 starts with the tables kept, so the change just saved must show in their record.
		Activity own = records(AppRun.launchSignedInKeepingTables("1", "小明", "0"));
		tapRow(row(own, "王建国"));
		Activity info = next(own, ElectronicRecordInfoActivity.class);
		assertEquals("耳肤灵滴耳,每日一次,再用三天", text(info, R.id.et_druginfo));
	}

	@Test
	public void aDoctorWritesARecordFromTheChatAndDeletesOneWithALongPress() throws Exception {
		Activity main = AppRun.launchSignedIn("2", "王建国", "1");
		Activity mine = DoctorSideTest.diagnoses(main);
		tapRow(row(mine, "宠物病症:狗狗这两天不爱吃东西,精神也不太好"));
		Activity chat = next(mine, ChatActivity.class);
		// Tapping 病历 in the chat opens the record form, and the chat itself finishes.
		AppRun.tap(chat, "病历");
		Activity write = next(chat, ElectronicRecordInfoActivity.class);
		assertTrue(chat.isFinishing());
		assertEquals("填写病历", text(write, R.id.txt_title));
		// The name is filled in with the chat's pet owner.
		assertEquals("小明", text(write, R.id.et_name));
		AppRun.click(write, R.id.tv_sumbit);
		// The disease name is checked first, so an empty form gets this toast.
		AppRun.toast("患病名称不能为空!");
		AppRun.type(write, R.id.et_bin, "肠胃炎");
		AppRun.type(write, R.id.et_info, "食欲差,精神萎靡");
		AppRun.type(write, R.id.et_druginfo, "禁食一天,口服益生菌");
		AppRun.click(write, R.id.tv_sumbit);
		AppRun.toast("病历添加成功");

		Activity records = doctorRecords(main);
		// The new record shows at today's date.
		row(records, day(0));
		// Deletes the record of six days ago through ConsultTest's long-press helper and its
		// confirm question. The record of three days ago must stay.
		deleteRow(row(records, day(-6)), "是否删除该病历?");
		AppRun.toast("删除成功");
		assertNull(find(records.getWindow().getDecorView(), day(-6)));
		row(records, day(-3));
	}

	@Test
	public void aRecordsPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
		Activity main = AppRun.launchSignedIn();
		// With these copies the owner has more records than one page holds. The first page shows
		// 10 cells, and the next page brings the count to 12.
		HomeRows.copies("cases", "case_id", "1", 10);
		Activity records = records(main);
		cells(records, 10);
		// Only the next caseListByUser request fails. The first pull-up gets no rows, and the
		// second must still load that same page.
		Outage.next("caseListByUser");
		AppRun.pullUpGrid(records);
		AppRun.pullUpGrid(records);
		cells(records, 12);
	}

	@Test
	public void anEditedRecordReloadsTheListFromItsFirstPage() throws Exception {
		Activity main = AppRun.launchSignedIn("2", "王建国", "1");
		HomeRows.copies("cases", "case_id", "1", 10);
		Activity records = doctorRecords(main);
		cells(records, 10);
		AppRun.pullUpGrid(records);
		cells(records, 12);
		tapRow(row(records, day(-6)));
		Activity edit = next(records, ElectronicRecordInfoActivity.class);
		AppRun.type(edit, R.id.et_druginfo, "药浴,每周一次");
		AppRun.click(edit, R.id.tv_sumbit);
		AppRun.toast("病历修改成功");
		// Back from the edit, the list is loaded again from its first page, so the count returns
		// to 10 instead of staying at 12 or growing.
		AppRun.back(records);
		cells(records, 10);
	}

	/** Waits until the records' grid has n cells and the loading view is gone. */
	private static void cells(Activity records, int n) throws Exception {
		GridView grid = (GridView) records.findViewById(R.id.gridView);
		// Runs the looper a second first, so the replies can land before the wait starts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppRun.until(() -> grid.getCount() == n && !MallTest.loading(records));
	}

	/** 电子病历 from the 我的 tab, as a pet owner. */
	private static Activity records(Activity main) throws Exception {
		// Tab 4 is 我的. For an owner, layout_mine_ll6 opens the records directly.
		tab(main, 4);
		return AppRun.open(main, R.id.layout_mine_ll6, ElectronicRecordsActivity.class);
	}

	/** 电子病历 from the 我的 tab, as a doctor: through 选择身份. */
	private static Activity doctorRecords(Activity main) throws Exception {
		tab(main, 4);
		// For the doctor side the same entry opens SelectIdentityActivity first, and et_doctor
		// goes on to the records.
		Activity identity = AppRun.open(main, R.id.layout_mine_ll6, SelectIdentityActivity.class);
		return AppRun.open(identity, R.id.et_doctor, ElectronicRecordsActivity.class);
	}

	/** The day d days from today, as the cells write it. */
	private static String day(int d) {
		// For example, day(-6) is the date six days before today in yyyy年MM月dd日 form, the form the
		// cells print.
		return LocalDate.now().plusDays(d).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
	}
}
