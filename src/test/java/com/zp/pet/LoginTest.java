/*
 * Tests the login screen by typing into its fields and pressing the login button. It covers the
 * path from a server-side refusal, through a successful login and the first city pick, to the main
 * screen. The signed-in user and the chosen city are read back from the application's stored user
 * bean.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.common.SzApplication;

/** Logging in (LoginActivity, Login). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

	@Test
	public void aWrongPasswordShowsTheServersMessageAndARightOneGoesThroughTheCityPickerToTheMainScreen() throws Exception {
		Activity login = AppRun.launchToLogin();
		AppRun.type(login, R.id.et_phone, "13800000001");
		AppRun.type(login, R.id.et_pwd, "654321");
		AppRun.click(login, R.id.btn_login);
		// The toast text comes from the server's reply, so the wrong-password case only passes if
		// the request was made and its message shown.
		AppRun.toast("账号或密码错误");
		AppRun.type(login, R.id.et_pwd, "123456");
		AppRun.click(login, R.id.btn_login);
		AppRun.toast("登录成功!");
		assertEquals("小明", SzApplication.getInstance().getUserBean().getUser_nick());
		// The city picker is started after a delay, so the looper is advanced before looking for
		// the next activity.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Activity picker = AppRun.next(login, PickerCityActivity.class);
		assertTrue(login.isFinishing());
		// On this first pick after login the back button is hidden, so a city has to be chosen
		// before going on.
		assertEquals(View.GONE, picker.findViewById(R.id.back).getVisibility());
		((ListView) picker.findViewById(R.id.listview_all_city)).performItemClick(null, 12, 0); // 常州
		AppRun.next(picker, MainActivity.class);
		assertEquals("常州", SzApplication.getInstance().getUserBean().getLocalCity());
	}

	@Test
	public void anEmptyPhoneOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
		Activity login = AppRun.launchToLogin();
		AppRun.click(login, R.id.btn_login);
		// Both toasts are read straight after the click, which shows the empty checks run on the
		// screen without waiting for any request.
		assertEquals("手机不能为空!", ShadowToast.getTextOfLatestToast());
		AppRun.type(login, R.id.et_phone, "13800000001");
		AppRun.click(login, R.id.btn_login);
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
	}
}
