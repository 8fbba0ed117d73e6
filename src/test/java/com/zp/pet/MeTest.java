/*
 * Tests the 我的 tab: daily sign-in and points, the screen each row opens, and the profile editor's
 * nickname and photo upload. me() opens the tab as a given user with a given point total. Changes
 * are checked three ways: on the tab's texts, on the server's user record, and in the locally
 * stored user bean. Editor tests wait until the current nickname has loaded before typing, so the
 * server's value does not overwrite the typed one.
 */
package com.zp.pet;

import static com.zp.pet.AppRun.back;
import static com.zp.pet.AppRun.me;
import static com.zp.pet.AppRun.meText;
import static com.zp.pet.AppRun.open;
import static com.zp.pet.AppRun.photo;
import static com.zp.pet.AppRun.server;
import static com.zp.pet.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.zp.pet.common.SzApplication;

/** The 我的 tab: profile, points and daily sign-in, its rows, and the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTest {

	@Test
	public void signingInRaisesThePointsAndStaysSignedOnReturn() throws Exception {
		// The user starts with 120 points and is not yet signed in for the day.
		Activity main = me("1", "小明", 120);
		assertEquals("签到", meText(main, R.id.tv_sign));
		AppRun.click(main, R.id.tv_sign);
		AppRun.toast("签到成功!");
		// Signing in adds 5 points, so 120 becomes 125. The button then shows 已签到 and is disabled.
		assertEquals("我的积分125分", meText(main, R.id.tv_jifen));
		assertEquals("已签到", meText(main, R.id.tv_sign));
		assertFalse(main.findViewById(R.id.tv_sign).isEnabled());
		assertEquals("1", server("getPetInfo?user_id=1").getString("is_sign"));

		// Opening another screen and coming back reloads the tab, and the signed state must
		// survive that reload.
		open(main, R.id.layout_mine_ll0, AccountActivity.class);
		back(main);
		assertEquals("已签到", meText(main, R.id.tv_sign));
		assertFalse(main.findViewById(R.id.tv_sign).isEnabled());
		assertEquals("我的积分125分", meText(main, R.id.tv_jifen));
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		Activity main = me("1", "小明", 120);
		int[] rows = { R.id.mine_edit, R.id.mine_setting, R.id.layout_mine_ll0, R.id.layout_mine_ll1, R.id.layout_mine_ll2,
				R.id.layout_mine_ll3, R.id.layout_mine_ll3a, R.id.layout_gps, R.id.layout_mine_ll4, R.id.layout_mine_ll5a,
				R.id.layout_mine_ll6, R.id.layout_mine_ll7, R.id.layout_mine_ll8, R.id.layout_mine_ll9 };
		Class<?>[] screens = { ChangePersonalInfoActivity.class, SettingActivity.class, AccountActivity.class, OrderActivity.class,
				MyPetActivity.class, MyQuanActivity.class, MallIntegralActivity.class, WebActivity.class, CollectActivity.class,
				AddressManageActivity.class, ElectronicRecordsActivity.class, CertificationDoctorActivity.class,
				CertificationShopActivity.class, InvitateActivity.class };
		// The rows and screens arrays pair up by index, so adding a row means adding its screen at
		// the same position.
		for (int i = 0; i < rows.length; i++) {
			AppRun.click(main, rows[i]);
			AppRun.started(main, screens[i]);
		}
	}

	@Test
	public void aNewNicknameIsSavedAndShowsOnTheTab() throws Exception {
		Activity main = me("1", "小明", 120);
		Activity edit = open(main, R.id.mine_edit, ChangePersonalInfoActivity.class);
		AppRun.until(() -> text(edit, R.id.et_name).equals("小明"));
		AppRun.type(edit, R.id.et_name, "明明");
		AppRun.click(edit, R.id.tv_sumbit);
		AppRun.toast("修改成功");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(edit.isFinishing());
		assertEquals("明明", server("getPetInfo?user_id=1").getString("alias"));
		back(main);
		assertEquals("明明", meText(main, R.id.tv_name));
	}

	@Test
	public void aNewPhotoIsUploadedWithTheNickname() throws Exception {
		Activity main = me("1", "小明", 120);
		Activity edit = open(main, R.id.mine_edit, ChangePersonalInfoActivity.class);
		AppRun.until(() -> text(edit, R.id.et_name).equals("小明"));
		// photo() picks a picture for the head image and returns its local path.
		String path = photo(edit, R.id.iv_head);
		AppRun.type(edit, R.id.et_name, "明明");
		AppRun.click(edit, R.id.tv_sumbit);
		AppRun.toast("提交成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(edit.isFinishing());
		// The stored bean keeps the local file as a file URI, while the server stores its own
		// uploaded image path.
		assertEquals("file://" + path, SzApplication.getInstance().getUserBean().getHeadimg());
		JSONObject user = server("getPetInfo?user_id=1");
		assertEquals("明明", user.getString("alias"));
		assertTrue(user.getString("headimgurl").endsWith("/img/up1.png"));
		back(main);
		assertEquals("明明", meText(main, R.id.tv_name));
	}

	@Test
	public void anEmptyNicknameIsRefusedWithOrWithoutPhoto() throws Exception {
		Activity main = me("1", "小明", 120);
		Activity edit = open(main, R.id.mine_edit, ChangePersonalInfoActivity.class);
		AppRun.until(() -> text(edit, R.id.et_name).equals("小明"));
		// Clearing the name is refused both before and after a photo is chosen, because the upload
		// takes a separate submit path.
		AppRun.type(edit, R.id.et_name, "");
		AppRun.click(edit, R.id.tv_sumbit);
		AppRun.toast("昵称不能为空!");
		// With a photo chosen the same toast must still appear, and the server's nickname must
		// remain 小明.
		photo(edit, R.id.iv_head);
		AppRun.click(edit, R.id.tv_sumbit);
		AppRun.toast("昵称不能为空!");
		assertFalse(edit.isFinishing());
		assertEquals("小明", server("getPetInfo?user_id=1").getString("alias"));
	}
}
