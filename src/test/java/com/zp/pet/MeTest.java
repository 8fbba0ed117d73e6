package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.zp.pet.bean.UserBean;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.SharedPrefUtil;

/** The 我的 tab: profile, points and daily sign-in, its rows, and the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	/** Launches the app as seed user id (phone 1380000000id) and opens the 我的 tab once it shows the user's points. */
	static Activity me(String id, String nick, int points) throws Exception {
		UserBean user = new UserBean();
		user.setUserId(id);
		user.setUser_nick(nick);
		user.setMobile("1380000000" + id);
		user.setIM("1380000000" + id);
		user.setLocalCity("常州");
		new SharedPrefUtil(RuntimeEnvironment.getApplication()).saveUserBean(user);
		Activity splash = AppRun.launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity main = AppRun.next(splash, MainActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		AppRun.until(() -> tab(main, R.id.tv_jifen).equals("我的积分" + points + "分"));
		return main;
	}

	/** Taps the row of the 我的 tab and starts the screen it opens. */
	static Activity open(Activity main, int row, Class<? extends Activity> screen) throws Exception {
		AppRun.click(main, row);
		return AppRun.next(main, screen);
	}

	/** The text of the view of the 我的 tab (other tabs hold views of the same ids). */
	static String tab(Activity main, int id) {
		return ((TextView) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of view id in row i of the screen's list, once the list (loaded 100 ms after the start) has count rows. */
	static String cell(Activity screen, int count, int i, int id) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		AppRun.until(() -> list.getAdapter().getCount() == count);
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** The screen under a closed one comes back. */
	static void back(Activity to) {
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(to);
		in.callActivityOnResume(to);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the view that opens the photo picker, picks the one picture of the device, and returns its path. */
	static String photo(Activity form, int id) throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		File png = new File(pictures, "pic.png");
		Files.copy(new File("src/main/res/drawable/def_upload_headphoto.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		AppRun.click(form, id);
		Activity picker = AppRun.next(form, com.muzhi.camerasdk.PhotoPickActivity.class);
		ListView photos = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		photos.performItemClick(null, 0, 0);
		AppRun.result(form, picker);
		return png.getAbsolutePath();
	}

	/** What the backend stand-in answers now (its "data", a list under "rows"), e.g. "getPetInfo?user_id=1". */
	static JSONObject server(String call) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:8090/" + call).openStream()) {
			Object data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data");
			return data instanceof JSONArray ? new JSONObject().put("rows", data) : (JSONObject) data;
		}
	}

	@Test
	public void signingInRaisesThePointsAndStaysSignedOnReturn() throws Exception {
		Activity main = me("1", "小明", 120);
		assertEquals("签到", tab(main, R.id.tv_sign));
		AppRun.click(main, R.id.tv_sign);
		AppRun.toast("签到成功!");
		assertEquals("我的积分125分", tab(main, R.id.tv_jifen));
		assertEquals("已签到", tab(main, R.id.tv_sign));
		assertFalse(main.findViewById(R.id.tv_sign).isEnabled());
		assertEquals("1", server("getPetInfo?user_id=1").getString("is_sign"));

		open(main, R.id.layout_mine_ll0, AccountActivity.class);
		back(main);
		assertEquals("已签到", tab(main, R.id.tv_sign));
		assertFalse(main.findViewById(R.id.tv_sign).isEnabled());
		assertEquals("我的积分125分", tab(main, R.id.tv_jifen));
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
		for (int i = 0; i < rows.length; i++) {
			AppRun.click(main, rows[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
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
		assertEquals("明明", tab(main, R.id.tv_name));
	}

	@Test
	public void aNewPhotoIsUploadedWithTheNickname() throws Exception {
		Activity main = me("1", "小明", 120);
		Activity edit = open(main, R.id.mine_edit, ChangePersonalInfoActivity.class);
		AppRun.until(() -> text(edit, R.id.et_name).equals("小明"));
		String path = photo(edit, R.id.iv_head);
		AppRun.type(edit, R.id.et_name, "明明");
		AppRun.click(edit, R.id.tv_sumbit);
		AppRun.toast("提交成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(edit.isFinishing());
		assertEquals("file://" + path, SzApplication.getInstance().getUserBean().getHeadimg());
		JSONObject user = server("getPetInfo?user_id=1");
		assertEquals("明明", user.getString("alias"));
		assertTrue(user.getString("headimgurl").endsWith("/img/up1.png"));
		back(main);
		assertEquals("明明", tab(main, R.id.tv_name));
	}

	@Test
	public void anEmptyNicknameIsRefusedWithOrWithoutPhoto() throws Exception {
		Activity main = me("1", "小明", 120);
		Activity edit = open(main, R.id.mine_edit, ChangePersonalInfoActivity.class);
		AppRun.until(() -> text(edit, R.id.et_name).equals("小明"));
		AppRun.type(edit, R.id.et_name, "");
		AppRun.click(edit, R.id.tv_sumbit);
		AppRun.toast("昵称不能为空!");
		photo(edit, R.id.iv_head);
		AppRun.click(edit, R.id.tv_sumbit);
		AppRun.toast("昵称不能为空!");
		assertFalse(edit.isFinishing());
		assertEquals("小明", server("getPetInfo?user_id=1").getString("alias"));
	}
}
