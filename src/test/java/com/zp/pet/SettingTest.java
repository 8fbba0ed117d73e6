package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.zp.pet.common.SzApplication;
import com.zp.pet.util.FileUtils;
import com.zp.pet.util.SharedPrefUtil;

/** The settings screen, opened from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {

	@Test
	public void pushTurnsOffAndOnAndTheChoiceIsKept() throws Exception {
		Activity set = AppRun.settings();
		SharedPrefUtil prefs = new SharedPrefUtil(set);
		AppRun.click(set, R.id.wiperSwitch1);
		assertEquals("消息提醒已关闭!", ShadowToast.getTextOfLatestToast());
		assertTrue(JPushInterface.isPushStopped(set));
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
		AppRun.until(() -> cache.list() != null && cache.list().length > 0);
		AppRun.click(set, R.id.layout_set_ll2);
		AppRun.toast("清除成功!");
		assertFalse(cache.exists());

		AppRun.click(set, R.id.layout_set_ll2);
		AppRun.toast("清除失败或已清除!");
	}

	@Test
	public void supportIsDialledAndTheUpdateCheckAnswers() throws Exception {
		Activity set = AppRun.settings();
		AppRun.click(set, R.id.layout_set_ll3);
		Intent dial = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		AppRun.click(set, R.id.layout_set_ll6);
		AppRun.toast("已是最新版本!");
	}

	@Test
	public void logoutGoesToLoginWithTheStoredUserCleared() throws Exception {
		Activity set = AppRun.settings();
		AppRun.open(set, R.id.tv_submit, LoginActivity.class);
		assertTrue(set.isFinishing());
		assertEquals("", new SharedPrefUtil(RuntimeEnvironment.getApplication()).getUserBean().getUserId());
		assertEquals("", SzApplication.getInstance().getUserBean().getUserId());
	}
}
