/*
 * Robolectric tests for the pet form (CertificationPetActivity) and the My Pet screen. The form is
 * reached either from the 我的 tab or straight after sign-up. The same 我的 row, layout_mine_ll2,
 * opens the form for a user with no pet and MyPetActivity once a pet exists. fill() types the four
 * text fields, and sex and the yes/no choices are set by clicking their toggles. Results are
 * checked against the server's getPetInfo JSON and, for edits, against the user bean that
 * SzApplication keeps. After sign-up the form always goes on to the city picker, whether it is
 * submitted or skipped.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.common.SzApplication;

/** My pet: registering it (from the 我的 tab or after sign-up) and editing it. */
@RunWith(RobolectricTestRunner.class)
public class PetTest extends AppTest {

	/**
	 * An empty string leaves that field empty, which is how the weight refusal is triggered.
	 */
	private static void fill(Activity form, String name, String breed, String weight, String birthday) {
		AppRun.type(form, R.id.et_name, name);
		AppRun.type(form, R.id.et_pinzhong, breed);
		AppRun.type(form, R.id.et_zhongliang, weight);
		AppRun.type(form, R.id.et_brithday, birthday);
	}

	@Test
	public void anOwnerWithoutPetRegistersOneAndMyPetThenShowsIt() throws Exception {
		// User 5 with 20 points has no pet, so this row opens the registration form.
		Activity main = AppRun.me("5", "喵星人", 20);
		Activity form = AppRun.open(main, R.id.layout_mine_ll2, CertificationPetActivity.class);
		fill(form, "咪咪", "英短", "4", "2016-05-01");
		AppRun.click(form, R.id.tv_mu);
		// These two clicks lead the server to store sex 2 and is_quchong 1, while is_yimiao stays
		// 0, as the assert below reads.
		AppRun.click(form, R.id.tv_isqucong);
		AppRun.photo(form, R.id.ll_head);
		AppRun.click(form, R.id.tv_sumbit);
		AppRun.toast("提交成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(form.isFinishing());
		// AppRun.server reads the server's JSON directly, without going through the app.
		JSONObject pet = AppRun.server("getPetInfo?user_id=5").getJSONObject("pet_info");
		assertEquals("咪咪 英短 4 2 1 0 2016-05-01", pet.getString("pet_name") + " " + pet.getString("pet_type") + " " + pet.getString("weight")
				+ " " + pet.getString("sex") + " " + pet.getString("is_quchong") + " " + pet.getString("is_yimiao") + " " + pet.getString("pet_birthday"));
		// The stored image name is that of the uploaded photo (up1.png), not a local path.
		assertTrue(pet.getString("pet_img").endsWith("/img/up1.png"));

		AppRun.back(main);
		// Now that user 5 has a pet, the same row opens MyPetActivity, which shows what was saved.
		Activity mine = AppRun.open(main, R.id.layout_mine_ll2, MyPetActivity.class);
		assertEquals("咪咪", AppRun.text(mine, R.id.et_petname));
		assertEquals("英短", AppRun.text(mine, R.id.et_pinzhong));
		assertTrue(mine.findViewById(R.id.tv_mu).isSelected());
		assertTrue(mine.findViewById(R.id.tv_isqucong).isSelected());
	}

	@Test
	public void missingWeightOrPhotoIsRefused() throws Exception {
		Activity form = AppRun.open(AppRun.me("5", "喵星人", 20), R.id.layout_mine_ll2, CertificationPetActivity.class);
		// Opened from the 我的 tab, the form hides its skip button; after sign-up the button reads
		// 跳过 instead.
		assertEquals(View.GONE, form.findViewById(R.id.top_rignttv).getVisibility());
		fill(form, "咪咪", "英短", "", "2016-05-01");
		AppRun.click(form, R.id.tv_sumbit);
		assertEquals("请输入宠物体重!", ShadowToast.getTextOfLatestToast());
		AppRun.type(form, R.id.et_zhongliang, "4");
		AppRun.click(form, R.id.tv_sumbit);
		assertEquals("请选择宠物头像!", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// No pet_info key means the refused submits sent nothing to the server.
		assertFalse(AppRun.server("getPetInfo?user_id=5").has("pet_info"));
	}

	/** Signs up, fills in the profile, and returns the pet form that sign-up goes on to. */
	private static Activity afterSignUp() throws Exception {
		// The new account is the one the skip test later looks up as user 7.
		Activity info = SignUpTest.signUp(AppRun.launchToLogin(), "13900000009", "abc123");
		AppRun.type(info, R.id.et_name, "阿狗");
		AppRun.photo(info, R.id.iv_head);
		AppRun.click(info, R.id.tv_submit);
		AppRun.toast("提交成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// Submitting the profile goes straight on to the pet form.
		return AppRun.next(info, CertificationPetActivity.class);
	}

	@Test
	public void aPetRegisteredAfterSignUpGoesOnThroughTheCityPickerWithoutBackToTheMainScreen() throws Exception {
		Activity form = afterSignUp();
		fill(form, "阿黄", "土狗", "8", "2017-03-01");
		AppRun.photo(form, R.id.ll_head);
		AppRun.click(form, R.id.tv_sumbit);
		AppRun.toast("提交成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Activity city = AppRun.next(form, PickerCityActivity.class);
		// The picker's back view is gone, so the user cannot return from it without picking a
		// city.
		assertEquals(View.GONE, city.findViewById(R.id.back).getVisibility());
		((ListView) city.findViewById(R.id.listview_all_city)).performItemClick(null, 2, 0);
		AppRun.next(city, MainActivity.class);
	}

	@Test
	public void skippingItAfterSignUpOpensTheCityPickerWithoutBack() throws Exception {
		Activity form = afterSignUp();
		assertEquals("跳过", AppRun.text(form, R.id.top_rignttv));
		AppRun.click(form, R.id.top_rignttv);
		assertTrue(form.isFinishing());
		Activity city = AppRun.next(form, PickerCityActivity.class);
		assertEquals(View.GONE, city.findViewById(R.id.back).getVisibility());
		// No pet was stored for the user who has just signed up.
		assertFalse(AppRun.server("getPetInfo?user_id=7").has("pet_info"));
	}

	@Test
	public void myPetsFieldsAreEditedAndSaved() throws Exception {
		Activity main = AppRun.me("1", "小明", 120);
		Activity mine = AppRun.open(main, R.id.layout_mine_ll2, MyPetActivity.class);
		assertEquals("豆豆", AppRun.text(mine, R.id.et_petname));
		assertEquals("5.2", AppRun.text(mine, R.id.et_petweight));
		// User 1's seed pet is shown with its name, weight and the gong toggle already selected.
		assertTrue(mine.findViewById(R.id.tv_gong).isSelected());
		AppRun.type(mine, R.id.et_petname, "");
		AppRun.click(mine, R.id.tv_sumbit);
		// Emptying the name is refused before anything is sent.
		assertEquals("宠物名不能为空!", ShadowToast.getTextOfLatestToast());

		AppRun.type(mine, R.id.et_petname, "豆豆");
		AppRun.type(mine, R.id.et_petweight, "6");
		AppRun.click(mine, R.id.tv_mu);
		AppRun.click(mine, R.id.tv_isdazheng);
		AppRun.click(mine, R.id.tv_sumbit);
		AppRun.toast("提交成功");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(mine.isFinishing());
		JSONObject pet = AppRun.server("getPetInfo?user_id=1").getJSONObject("pet_info");
		// After toggling mu and tv_isdazheng, the server holds weight 6, sex 2 and is_yimiao 0,
		// and pet_type keeps its seed value.
		assertEquals("6 2 0 泰迪", pet.getString("weight") + " " + pet.getString("sex") + " " + pet.getString("is_yimiao") + " " + pet.getString("pet_type"));
		// No new photo was picked, so the stored image stays pet1.png.
		assertTrue(pet.getString("pet_img").endsWith("/img/pet1.png"));
		// Saving also updates the pet in the user bean that SzApplication caches.
		assertEquals("6", SzApplication.getInstance().getUserBean().getPetBean().getPet_weight());
	}

	@Test
	public void myPetsPhotoIsUploaded() throws Exception {
		Activity mine = AppRun.open(AppRun.me("1", "小明", 120), R.id.layout_mine_ll2, MyPetActivity.class);
		String path = AppRun.photo(mine, R.id.iv_head);
		AppRun.click(mine, R.id.tv_sumbit);
		AppRun.toast("提交成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(mine.isFinishing());
		assertTrue(AppRun.server("getPetInfo?user_id=1").getJSONObject("pet_info").getString("pet_img").endsWith("/img/up1.png"));
		assertEquals("file://" + path, SzApplication.getInstance().getUserBean().getPetBean().getPet_img());
	}
}
