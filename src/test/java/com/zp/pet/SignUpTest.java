/*
 * Tests sign-up and the profile screen after it. register fills the form in order: phone, then an
 * SMS code that is requested and then read back for that phone, then password and invite code. It
 * checks that the submit button is enabled before pressing it. signUp adds the wait for
 * RegisterInfoActivity and is package-visible so other tests can sign users up. The tests check
 * the stored user, server error messages, the empty-phone guard, and how a completed or incomplete
 * profile changes the next login.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.common.SzApplication;

/** Sign-up (RegisterActivity) and the nickname and avatar after it (RegisterInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTest {

	/** From the login screen: 快速注册, a phone, its SMS code, a password and an invite code, then 注册. */
	private static Activity register(Activity login, String phone, String password, String invite) throws Exception {
		Activity register = AppRun.open(login, R.id.tv_quick_sign_up, RegisterActivity.class);
		AppRun.type(register, R.id.et_phone, phone);
		// The code is requested before AppRun.smsCode is read, so the typed code belongs to this
		// phone's request.
		AppRun.click(register, R.id.tv_getvericode);
		AppRun.type(register, R.id.et_vericode, AppRun.smsCode(phone));
		AppRun.type(register, R.id.et_pwd, password);
		AppRun.type(register, R.id.et_code, invite);
		// Submit is enabled only once the form is complete. The empty-phone test checks the
		// disabled side.
		assertTrue(register.findViewById(R.id.tv_login).isEnabled());
		AppRun.click(register, R.id.tv_login);
		return register;
	}

	/** Signs up with no invite code and returns the RegisterInfoActivity it goes on to. */
	static Activity signUp(Activity login, String phone, String password) throws Exception {
		Activity register = register(login, phone, password, "");
		// the reply comes, then sign-up goes on a second later
		Activity info = AppRun.next(register, RegisterInfoActivity.class);
		// Sign-up finishes its own screen but leaves the login screen open beneath it.
		assertTrue(register.isFinishing());
		return info;
	}

	@Test
	public void signUpWithTheSmsCodeStoresTheUserAndGoesOnToTheProfile() throws Exception {
		Activity info = signUp(AppRun.launchToLogin(), "13900000009", "abc123");
		assertEquals("用户资料", ((TextView) info.findViewById(R.id.txt_title)).getText().toString());
		// The new account gets user id 7, and the application holds it right after sign-up.
		assertEquals("7", SzApplication.getInstance().getUserBean().getUserId());
	}

	@Test
	public void anUnknownInviteCodeShowsTheServersMessageAndStaysOnSignUp() throws Exception {
		Activity register = register(AppRun.launchToLogin(), "13900000009", "abc123", "999999");
		AppRun.toast("邀请码不存在");
		// A server refusal keeps the sign-up screen open for another try.
		assertFalse(register.isFinishing());
	}

	@Test
	public void anEmptyPhoneGetsNoCodeAndLeavesSignUpDisabled() throws Exception {
		Activity login = AppRun.launchToLogin();
		Activity register = AppRun.open(login, R.id.tv_quick_sign_up, RegisterActivity.class);
		// Code and password are filled in, so only the missing phone can keep the button disabled.
		AppRun.type(register, R.id.et_vericode, "1234");
		AppRun.type(register, R.id.et_pwd, "abc123");
		AppRun.click(register, R.id.tv_getvericode);
		assertEquals("输入手机号格式不对!", ShadowToast.getTextOfLatestToast());
		assertFalse(register.findViewById(R.id.tv_login).isEnabled());
	}

	@Test
	public void theNicknameAndAvatarChosenAfterSignUpShowAfterLoggingIn() throws Exception {
		Activity login = AppRun.launchToLogin();
		Activity info = signUp(login, "13900000009", "abc123");
		AppRun.type(info, R.id.et_name, "阿狗");
		// AppRun.photo supplies an image through the avatar view iv_head.
		AppRun.photo(info, R.id.iv_head);
		AppRun.click(info, R.id.tv_submit);
		AppRun.toast("提交成功!");
		// The certification screen starts half a second after the success toast.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		AppRun.started(info, CertificationPetActivity.class);

		// back on the login screen, which sign-up left open
		AppRun.type(login, R.id.et_phone, "13900000009");
		AppRun.type(login, R.id.et_pwd, "abc123");
		AppRun.click(login, R.id.btn_login);
		AppRun.toast("登录成功!");
		// The avatar uploaded at sign-up comes back with the login as the user's head image path.
		assertTrue(SzApplication.getInstance().getUserBean().getHeadimg().endsWith("/img/up1.png"));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Activity city = AppRun.next(login, PickerCityActivity.class);
		((ListView) city.findViewById(R.id.listview_all_city)).performItemClick(null, 2, 0);
		Activity main = AppRun.next(city, MainActivity.class);
		AppRun.tab(main, 4);
		// The 我的 tab shows the nickname saved at sign-up.
		assertEquals("阿狗", AppRun.meText(main, R.id.tv_name));
	}

	@Test
	public void aProfileWithoutAvatarIsRefusedAndLoggingInWithoutNicknameAsksForTheProfileAgain() throws Exception {
		Activity login = AppRun.launchToLogin();
		Activity info = signUp(login, "13900000009", "abc123");
		AppRun.type(info, R.id.et_name, "阿狗");
		AppRun.click(info, R.id.tv_submit);
		// The nickname alone is refused without an avatar, so nothing is saved.
		assertEquals("请填选择头像!", ShadowToast.getTextOfLatestToast());

		AppRun.type(login, R.id.et_phone, "13900000009");
		AppRun.type(login, R.id.et_pwd, "abc123");
		AppRun.click(login, R.id.btn_login);
		AppRun.toast("登录成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// With no saved profile, login leads back to RegisterInfoActivity instead of the city
		// picker.
		AppRun.next(login, RegisterInfoActivity.class);
	}
}
