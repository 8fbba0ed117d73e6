/*
 * Launches the app with user 1 already stored and checks the start screen's two background loads:
 * the server's ad image and the cached doctor levels. Once the splash delay has passed, the test
 * follows the route to the city picker. Picking the located city must store it in the user and
 * open the main screen.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.zp.pet.bean.LevelBean;
import com.zp.pet.util.ACache;
import com.zp.pet.util.SharedPrefUtil;

/** The start screen: the launch ad, the doctor levels and the routes by the stored user. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

	@Test
	public void showsTheAdLoadsTheLevelsAndLetsAUserWithoutCityPickOneWithNoBackBeforeTheMainScreen() throws Exception {
		AppRun.saveUser("1", "小明", "0", "");
		Activity splash = AppRun.launch();
		ImageView image = (ImageView) splash.findViewById(R.id.image);
		// the server's ad image is 96 px wide, the loading placeholder 48
		AppRun.until(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96
				&& ACache.get(splash).getAsObject("LevelBean") != null);
		ArrayList<?> levels = (ArrayList<?>) ACache.get(splash).getAsObject("LevelBean");
		// The cached object is the level list exactly as the server returned it, four entries
		// here.
		assertEquals(4, levels.size());
		// Index 2 is the third level in the server's order, so this also checks that the cache
		// keeps that order.
		assertEquals("执业兽医师", ((LevelBean) levels.get(2)).getLevel_name());

		// Advances the main looper's clock by two seconds, so that the splash's delayed move to
		// the next screen runs.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity picker = AppRun.next(splash, PickerCityActivity.class);
		// The splash finishes itself when it moves on, so back cannot return to it.
		assertTrue(splash.isFinishing());
		// Back is hidden because this user must pick a city before going further.
		assertEquals(View.GONE, picker.findViewById(R.id.back).getVisibility());
		TextView located = (TextView) picker.findViewById(R.id.tv_located_city);
		// The located city is filled in after the picker opens, so the test waits for that text.
		AppRun.until(() -> "常州市".equals(located.getText().toString()));
		// Tapping the located city opens MainActivity, and by then it has also written that city
		// into the stored user, as the next line reads back.
		AppRun.open(picker, R.id.tv_located_city, MainActivity.class);
		assertEquals("常州市", new SharedPrefUtil(splash).getUserBean().getLocalCity());
	}
}
