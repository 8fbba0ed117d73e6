/*
 * Tests the invitation screen, reached from the 我的 tab's last row, by driving its views and
 * checking both the app's intents and the server's stored data. Every test starts from invite(),
 * which waits until the user's own code has arrived from the server. After that, one test follows
 * the share button into the system share sheet and fetches the shared link. The others submit
 * codes and read the points back from the server, to see who was or was not rewarded.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.common.Constant;

/** Invitations: my code, sharing its link, and entering a friend's code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppTest {

	/**
	 * Opens the screen as user 1 (小明, 120 points) and returns it only once the server's invite
	 * code, 100001, is shown. The tests compare against that value.
	 */
	private static Activity invite() throws Exception {
		Activity invite = AppRun.open(AppRun.me("1", "小明", 120), R.id.layout_mine_ll9, InvitateActivity.class);
		// Submitting before the code arrives would race the screen's own load, so the wait comes
		// first.
		AppRun.until(() -> AppRun.text(invite, R.id.tv_mycode).equals("100001"));
		return invite;
	}

	@Test
	public void myCodeShowsAndItsLinkIsSharedThroughTheShareSheet() throws Exception {
		Activity invite = invite();
		AppRun.click(invite, R.id.top_rignttv);
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String link = send.getStringExtra(Intent.EXTRA_TEXT);
		// The link is the share base plus the user id, so user 1 gives URL_getshare2 + "1".
		// Fetching it checks that the served page really names that user's code.
		assertEquals(Constant.URL_getshare2 + "1", link);
		try (InputStream in = new URL(link).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("我的邀请码: 100001"));
		}
	}

	@Test
	public void aFriendsCodeIsAcceptedAndRewardsTheFriend() throws Exception {
		Activity invite = invite();
		AppRun.type(invite, R.id.et_code, "100002");
		AppRun.click(invite, R.id.tv_sumbit);
		// A friend's code, 100002, belongs to user 2. The reward is checked on that user's record
		// on the server, not on user 1's.
		AppRun.toast("邀请码提交成功");
		// The screen finishes itself a short while after the success toast, so the looper is
		// advanced before isFinishing is checked.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(invite.isFinishing());
		assertEquals("70", AppRun.server("getPetInfo?user_id=2").getString("integral"));
	}

	@Test
	public void anEmptyOrOwnCodeIsRefused() throws Exception {
		Activity invite = invite();
		AppRun.click(invite, R.id.tv_sumbit);
		// The empty-code toast is read at once, without waiting, so this check happens on the
		// screen before any request goes out.
		assertEquals("邀请码不能为空!", ShadowToast.getTextOfLatestToast());
		AppRun.type(invite, R.id.et_code, "100001");
		AppRun.click(invite, R.id.tv_sumbit);
		AppRun.toast("不能填写自己的邀请码");
		assertFalse(invite.isFinishing());
		// Refusing one's own code must leave the points at the 120 the user started with, and must
		// keep the screen open.
		assertEquals("120", AppRun.server("getPetInfo?user_id=1").getString("integral"));
	}
}
