/*
 * Drives the doctor certification form and the shop application form, both reached from the
 * profile tab. The tests cover validation toasts for missing choices or photos, the title and
 * hospital pickers, submission, and the stored server record. Forms open through form(), which
 * also moves the clock 100 ms so the form's first load can start. When a form is reopened, its
 * submit button shows the review state. The button is disabled while the application is under
 * review or has passed, and it stays enabled after a rejection, when the reason is shown.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Doctor certification and the shop application: applying with photos and seeing the review's state. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends AppTest {

	/** Opens the picker list of the form, taps row i once the list has count rows, and hands the choice back. */
	private static void choose(Activity form, int opener, Class<? extends Activity> picker, int count, int i) throws Exception {
		Activity list = AppRun.open(form, opener, picker);
		// The test waits until the picker shows count rows. The level picker labels its rows with
		// a different view id than the hospital picker does.
		AppRun.cell(list, count, i, picker == LevelActivity.class ? R.id.tv_levelname : R.id.tv_name);
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, i, i);
		assertTrue(list.isFinishing());
		// The picker's result is handed back to the form, which fills the matching field.
		AppRun.result(form, list);
	}

	private static Activity form(Activity main, int row, Class<? extends Activity> screen) throws Exception {
		Activity form = AppRun.open(main, row, screen);
		// Moving the clock lets the form's initial request go out before the test continues.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return form;
	}

	@Test
	public void aDoctorAppliesWithTitleHospitalAndPhotosAndThenSeesItUnderReview() throws Exception {
		Activity main = AppRun.me("1", "小明", 120);
		Activity form = form(main, R.id.layout_mine_ll7, CertificationDoctorActivity.class);
		// The name and phone are prefilled from the signed-in user 1.
		assertEquals("小明 13800000001", AppRun.text(form, R.id.et_name) + " " + AppRun.text(form, R.id.et_tel));
		AppRun.type(form, R.id.et_info, "擅长犬类皮肤病");
		AppRun.click(form, R.id.tv_sumbit);
		// The title is checked before any photo, so it is the first thing refused.
		assertEquals("请选择职称!", ShadowToast.getTextOfLatestToast());

		// Row 1 of each four-row picker is stored as id 2, as the server check below shows.
		choose(form, R.id.ll_selectzhicheng, LevelActivity.class, 4, 1);
		choose(form, R.id.ll_selecthos, CertificationDoctorSelectDoctorActivity.class, 4, 1);
		assertEquals("主任医师 常州宠福康动物医院", AppRun.text(form, R.id.et_zhicheng) + " " + AppRun.text(form, R.id.et_hosipital));
		// A head photo alone is not enough; the licence photo is still asked for.
		AppRun.photo(form, R.id.ll_head);
		AppRun.click(form, R.id.tv_sumbit);
		assertEquals("请上传职业兽医师证!", ShadowToast.getTextOfLatestToast());
		AppRun.photo(form, R.id.ll_ziliao);
		AppRun.click(form, R.id.tv_sumbit);
		AppRun.toast("提交成功!");
		// The form closes after a delay, so the clock is moved on 500 ms first.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(form.isFinishing());
		JSONObject doctor = AppRun.server("getMyDoctorInfo?user_id=1");
		// is_passed 0 marks the application as pending, stored with hospital and level ids of 2.
		assertEquals("0 2 2", doctor.getString("is_passed") + " " + doctor.getString("hospital_id") + " " + doctor.getString("doctor_level_id"));
		// The licence path ends with the name of the second upload, because the head photo was
		// uploaded first.
		assertTrue(doctor.getString("license").endsWith("/img/up2.png"));

		Activity again = form(main, R.id.layout_mine_ll7, CertificationDoctorActivity.class);
		// Reopening loads the stored application, and the button label switches only once that
		// load has answered.
		AppRun.until(() -> AppRun.text(again, R.id.tv_sumbit).equals("审核中"));
		assertFalse(again.findViewById(R.id.tv_sumbit).isEnabled());
		assertEquals("常州宠福康动物医院", AppRun.text(again, R.id.et_hosipital));
	}

	@Test
	public void aRejectedDoctorSeesTheReasonAndAppliesAgainAndAPassedOneCannot() throws Exception {
		Activity form = form(AppRun.me("5", "喵星人", 20), R.id.layout_mine_ll7, CertificationDoctorActivity.class);
		// User 5's application was rejected, so the reason is shown and the fields are refilled
		// from the stored application.
		AppRun.until(() -> AppRun.text(form, R.id.tv_error).equals("未通过原因:资格证照片不清晰"));
		assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error).getVisibility());
		assertEquals("赵强", AppRun.text(form, R.id.et_name));
		assertTrue(form.findViewById(R.id.tv_sumbit).isEnabled());
		// applying again keeps the shown title and hospital
		AppRun.photo(form, R.id.ll_head);
		AppRun.photo(form, R.id.ll_ziliao);
		AppRun.click(form, R.id.tv_sumbit);
		AppRun.toast("提交成功!");
		JSONObject doctor = AppRun.server("getMyDoctorInfo?user_id=5");
		// Resubmitting keeps hospital id 3 and level id 4 from the shown application and resets
		// is_passed to 0.
		assertEquals("0 3 4", doctor.getString("is_passed") + " " + doctor.getString("hospital_id") + " " + doctor.getString("doctor_level_id"));

		Activity passed = form(AppRun.me("2", "王建国", 60), R.id.layout_mine_ll7, CertificationDoctorActivity.class);
		// User 2 has already passed, so the button reads that state and cannot be pressed.
		AppRun.until(() -> AppRun.text(passed, R.id.tv_sumbit).equals("已通过"));
		assertFalse(passed.findViewById(R.id.tv_sumbit).isEnabled());
		assertEquals("主任医师", AppRun.text(passed, R.id.et_zhicheng));
	}

	@Test
	public void aShopApplicationNeedsAllPhotosAndThenShowsUnderReview() throws Exception {
		Activity main = AppRun.me("1", "小明", 120);
		Activity form = form(main, R.id.layout_mine_ll8, CertificationShopActivity.class);
		AppRun.type(form, R.id.et_name, "小明宠物店");
		AppRun.type(form, R.id.et_info, "想卖宠物用品");
		AppRun.photo(form, R.id.ll_head);
		AppRun.photo(form, R.id.iv_card1);
		AppRun.photo(form, R.id.ll_yinye);
		AppRun.click(form, R.id.tv_sumbit);
		// The shop form refuses to submit until both sides of the ID card have been uploaded.
		assertEquals("请上传身份证反面!", ShadowToast.getTextOfLatestToast());
		AppRun.photo(form, R.id.iv_card2);
		AppRun.click(form, R.id.tv_sumbit);
		AppRun.toast("提交成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(form.isFinishing());
		JSONObject shop = AppRun.server("getShopInfo?user_id=1");
		assertEquals("0 小明宠物店 13800000001", shop.getString("is_pass") + " " + shop.getString("name") + " " + shop.getString("tel"));
		// id_cart stores the two ID card photos joined by a semicolon, which gives two parts.
		assertEquals(2, shop.getString("id_cart").split(";").length);

		Activity again = form(main, R.id.layout_mine_ll8, CertificationShopActivity.class);
		AppRun.until(() -> AppRun.text(again, R.id.tv_sumbit).equals("审核中"));
		// The reopened form refills the stored description while the application is under review.
		assertEquals("想卖宠物用品", AppRun.text(again, R.id.et_info));
		assertFalse(again.findViewById(R.id.tv_sumbit).isEnabled());
	}

	@Test
	public void aPassedShopShowsAsPassedAndMyShopShowsTheSameApplication() throws Exception {
		Activity main = AppRun.me("4", "旺财妈妈", 80);
		Activity form = form(main, R.id.layout_mine_ll8, CertificationShopActivity.class);
		// User 4's shop has passed review, and the shop name is read from the server.
		AppRun.until(() -> AppRun.text(form, R.id.tv_sumbit).equals("已通过"));
		assertEquals("旺财宠物生活馆", AppRun.text(form, R.id.et_name));

		// no screen opens it; the manifest declares it
		Activity shop = AppRun.start(new Intent(main, MyShopActivity.class));
		AppRun.until(() -> AppRun.text(shop, R.id.et_name).equals("旺财宠物生活馆"));
		assertEquals("经营宠物食品用品多年", AppRun.text(shop, R.id.et_info));
		assertEquals("已通过", AppRun.text(shop, R.id.top_rignttv));
		// On the shop screen the review state is shown at the top right, and submitting is hidden.
		assertEquals(View.GONE, shop.findViewById(R.id.tv_sumbit).getVisibility());
	}
}
