/*
 * Tests the settings screen reached through AppRun.settings(). The push switch is checked for its
 * toast, the push library's stopped state and the shownotice preference. Image-cache clearing is
 * checked once with cached images and once after they are gone. The support row and update check
 * are checked by their intent and toast. The last test logs out and then signs in a different
 * user, checking that the stored user and the chat account follow.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.zp.pet.common.SzApplication;
import com.zp.pet.util.FileUtils;
import com.zp.pet.util.SharedPrefUtil;

/** The settings screen, opened from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {

	@Test
	public void pushTurnsOffAndOnAndTheChoiceIsKept() throws Exception {
		Activity set = AppRun.settings();
		// A SharedPrefUtil over the same context reads the choice the switch stored.
		SharedPrefUtil prefs = new SharedPrefUtil(set);
		AppRun.click(set, R.id.wiperSwitch1);
		assertEquals("消息提醒已关闭!", ShadowToast.getTextOfLatestToast());
		assertTrue(JPushInterface.isPushStopped(set));
		// The default given is the opposite of the expected value, so only a stored value passes,
		// here and again at the second toggle.
		assertFalse(prefs.getBoolean("shownotice", true));

		AppRun.click(set, R.id.wiperSwitch1);
		assertEquals("消息提醒已开启!", ShadowToast.getTextOfLatestToast());
		assertFalse(JPushInterface.isPushStopped(set));
		assertTrue(prefs.getBoolean("shownotice", false));
	}

	@Test
	public void clearingTheImageCacheDeletesTheCachedImagesOnce() throws Exception {
		Activity set = AppRun.settings();
		File cache = new File(Environment.getExternalStorageDirectory(), FileUtils.appNameCache);
		// Waits until images are cached, so the first clear has files to delete.
		AppRun.until(() -> cache.list() != null && cache.list().length > 0);
		AppRun.click(set, R.id.layout_set_ll2);
		AppRun.toast("清除成功!");
		// The whole cache directory is removed, so the second clear finds nothing and shows the
		// other toast.
		assertFalse(cache.exists());

		AppRun.click(set, R.id.layout_set_ll2);
		AppRun.toast("清除失败或已清除!");
	}

	@Test
	public void supportIsDialledAndTheUpdateCheckAnswers() throws Exception {
		Activity set = AppRun.settings();
		AppRun.click(set, R.id.layout_set_ll3);
		Intent dial = shadowOf(set).getNextStartedActivity();
		// ACTION_DIAL only opens the dialler with the number, and places no call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		AppRun.click(set, R.id.layout_set_ll6);
		AppRun.toast("已是最新版本!");
	}

	@Test
	public void logoutGoesToLoginWithTheStoredUserClearedAndTheNextUserChatsUnderTheirOwnAccount() throws Exception {
		Activity set = AppRun.settings();
		Activity login = AppRun.open(set, R.id.tv_submit, LoginActivity.class);
		// Logging out finishes the settings screen.
		assertTrue(set.isFinishing());
		// The stored user and the application's in-memory user both lose their id.
		assertEquals("", new SharedPrefUtil(RuntimeEnvironment.getApplication()).getUserBean().getUserId());
		assertEquals("", SzApplication.getInstance().getUserBean().getUserId());

		AppRun.type(login, R.id.et_phone, "13800000005");
		AppRun.type(login, R.id.et_pwd, "123456");
		AppRun.click(login, R.id.btn_login);
		AppRun.toast("登录成功!");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// After the login toast the app moves on half a second later to the city picker.
		Activity picker = AppRun.next(login, PickerCityActivity.class);
		((ListView) picker.findViewById(R.id.listview_all_city)).performItemClick(null, 12, 0);
		AppRun.next(picker, MainActivity.class);
		// The chat client now runs under the new user's phone number, not under the account that
		// logged out.
		assertEquals("13800000005", EMClient.getInstance().getCurrentUser());
	}
}
