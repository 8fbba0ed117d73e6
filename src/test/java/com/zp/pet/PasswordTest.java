/*
 * Robolectric tests of resetting a forgotten password and of changing it. The reset goes through
 * three screens started from login's tv_find_back_psw. Step two only moves on with the code that
 * AppRun.smsCode returns for the phone, once the get-code button has been tapped. The change
 * screen opens from settings. Refusals shown straight after a click are read from the latest
 * toast. Answers from the server go through AppRun.toast. A handler before each test and a reset
 * after it keep SMS results and changed passwords from reaching other tests.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.smssdk.SMSSDK;

/** Resetting a forgotten password (FindPwdOne, Two, Three) and changing the password (ChangePwd). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTest {

	@Before
	public void forgetOtherTestsSmsScreens() {
		// the tests share one process: screens of earlier tests would still get the SMS results
		SMSSDK.unregisterAllEventHandler();
	}

	@After
	public void reseedTheChangedPasswords() throws Exception {
		// a test that only starts the backend finds the seed passwords again
		Backend.reset();
	}

	@Test
	public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
		Activity login = AppRun.launchToLogin();
		Activity three = toStepThree(login, "13800000001");
		AppRun.type(three, R.id.et_pwd1, "654321");
		AppRun.type(three, R.id.et_pwd2, "654321");
		AppRun.click(three, R.id.tv_submit);
		// The reset is complete once step three finishes itself, and the login screen underneath
		// is then used to try both passwords.
		AppRun.until(three::isFinishing);

		AppRun.type(login, R.id.et_phone, "13800000001");
		AppRun.type(login, R.id.et_pwd, "123456");
		AppRun.click(login, R.id.btn_login);
		// The seed password 123456 no longer logs in after the reset.
		AppRun.toast("账号或密码错误");
		AppRun.type(login, R.id.et_pwd, "654321");
		AppRun.click(login, R.id.btn_login);
		AppRun.toast("登录成功!");
	}

	@Test
	public void resetStepsRefuseAnEmptyPhoneAWrongCodeAndTwoDifferentPasswords() throws Exception {
		Activity login = AppRun.launchToLogin();
		Activity one = AppRun.open(login, R.id.tv_find_back_psw, FindPwdOneActivity.class);
		AppRun.click(one, R.id.tv_submit);
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		// Step one stays open after an empty phone, and the same check then follows each later
		// refusal.
		assertFalse(one.isFinishing());

		AppRun.type(one, R.id.et_name, "13800000002");
		Activity two = AppRun.open(one, R.id.tv_submit, FindPwdTwoActivity.class);
		AppRun.click(two, R.id.tv_getvericode);
		// A fixed code that is not the one logged for this phone must be refused.
		AppRun.type(two, R.id.et_name, "0000");
		AppRun.click(two, R.id.tv_submit);
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
		assertFalse(two.isFinishing());

		// With the code logged for this phone, step two goes on to step three.
		AppRun.type(two, R.id.et_name, AppRun.smsCode("13800000002"));
		Activity three = AppRun.open(two, R.id.tv_submit, FindPwdThreeActivity.class);
		AppRun.type(three, R.id.et_pwd1, "111111");
		AppRun.type(three, R.id.et_pwd2, "222222");
		AppRun.click(three, R.id.tv_submit);
		assertEquals("两次密码不相同!", ShadowToast.getTextOfLatestToast());
		assertFalse(three.isFinishing());
	}

	@Test
	public void resetOfAnUnregisteredNumberShowsTheServersRefusal() throws Exception {
		// The unregistered number gets through steps one and two, and the server refuses it only
		// when step three is submitted.
		Activity three = toStepThree(AppRun.launchToLogin(), "13900000009");
		AppRun.type(three, R.id.et_pwd1, "654321");
		AppRun.type(three, R.id.et_pwd2, "654321");
		AppRun.click(three, R.id.tv_submit);
		AppRun.toast("该手机号未注册");
		assertFalse(three.isFinishing());
	}

	@Test
	public void changingThePasswordRefusesAWrongOldOneAndTakesTheRightOne() throws Exception {
		Activity set = AppRun.settings();
		Activity change = AppRun.open(set, R.id.layout_set_ll1, ChangePwdActivity.class);
		AppRun.type(change, R.id.et_pwd1, "000000");
		AppRun.type(change, R.id.et_pwd2, "654321");
		AppRun.click(change, R.id.tv_submit);
		AppRun.toast("原密码错误");
		Dialog loading = ShadowDialog.getLatestDialog();
		// No loading dialog may still be showing after the refusal, and a null latest dialog
		// counts as none.
		assertFalse(loading != null && loading.isShowing());

		AppRun.type(change, R.id.et_pwd1, "123456");
		AppRun.click(change, R.id.tv_submit);
		AppRun.toast("密码修改成功");
		// Idling 500 ms lets the screen finish after the success toast.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(change.isFinishing());
	}

	@Test
	public void changingThePasswordNeedsBothFieldsAndADifferentNewOne() throws Exception {
		Activity set = AppRun.settings();
		Activity change = AppRun.open(set, R.id.layout_set_ll1, ChangePwdActivity.class);
		AppRun.click(change, R.id.tv_submit);
		assertEquals("请输入原密码!", ShadowToast.getTextOfLatestToast());
		AppRun.type(change, R.id.et_pwd1, "123456");
		AppRun.click(change, R.id.tv_submit);
		assertEquals("请输入新密码!", ShadowToast.getTextOfLatestToast());
		AppRun.type(change, R.id.et_pwd2, "123456");
		AppRun.click(change, R.id.tv_submit);
		// Using the same value for the old and the new password is refused before any request is
		// made.
		assertEquals("修改的密码不能相同!", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
	}


	/** From login through steps 1 and 2 with the phone and the code that the SMS stand-in logs. */
	private static Activity toStepThree(Activity login, String phone) throws Exception {
		Activity one = AppRun.open(login, R.id.tv_find_back_psw, FindPwdOneActivity.class);
		AppRun.type(one, R.id.et_name, phone);
		AppRun.click(one, R.id.tv_submit);
		// Step one finishes itself as it starts step two, so going back does not return to it.
		assertTrue(one.isFinishing());
		Activity two = AppRun.next(one, FindPwdTwoActivity.class);
		AppRun.click(two, R.id.tv_getvericode);
		AppRun.type(two, R.id.et_name, AppRun.smsCode(phone));
		// open taps submit and returns step three once it has started.
		return AppRun.open(two, R.id.tv_submit, FindPwdThreeActivity.class);
	}
}
