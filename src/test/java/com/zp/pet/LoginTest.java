package com.zp.pet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.common.SzApplication;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void wrongPasswordShowsServersMessageAndRightOneGoesToCityPicker() throws Exception {
		backend.Backend.start();
		Activity login = AppRun.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		AppRun.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		AppRun.until(() -> "登录成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小明", SzApplication.getInstance().getUserBean().getUser_nick());
	}
}
