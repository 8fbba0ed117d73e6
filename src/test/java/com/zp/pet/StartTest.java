/*
 * Starts the app with no stored user and checks that the splash moves on to the login screen with
 * its phone, password, sign-up and recovery controls. It then saves a picture of that login screen
 * to target/screen.png.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import android.widget.EditText;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.zp.pet.common.SzApplication;

/** The app's start, which the README's start command runs: it saves a screenshot of where the start lands. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void withNoStoredUserTheSplashLeadsToLogin() throws Exception {
		// Checks that Robolectric built the app's own application class, so any setup it does on
		// start has run.
		assertTrue(RuntimeEnvironment.getApplication() instanceof SzApplication);
		Activity splash = AppRun.launch();
		assertEquals(SplashActivity.class, splash.getClass());

		// Same two-second splash delay as the signed-in start: without it the next screen would
		// never be launched.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity login = AppRun.next(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());

		assertTrue(login.findViewById(R.id.et_phone) instanceof EditText);
		assertTrue(login.findViewById(R.id.et_pwd) instanceof EditText);
		assertEquals("登录", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
		assertTrue(login.findViewById(R.id.tv_quick_sign_up).isShown());
		assertTrue(login.findViewById(R.id.tv_find_back_psw).isShown());
		// NATIVE graphics mode makes Robolectric draw real pixels, so the saved picture shows the
		// actual screen.
		AppRun.screenshot(login, new File("target/screen.png"));
	}
}
