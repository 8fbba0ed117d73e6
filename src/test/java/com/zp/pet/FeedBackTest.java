/*
 * Sends feedback from the settings screen and checks that a non-empty message closes the screen
 * after the success toast, while an empty one is refused and the screen stays.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feedback, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest extends AppTest {

	@Test
	public void feedbackIsSentAndTheServersThanksShown() throws Exception {
		Activity feedback = feedBack();
		AppRun.type(feedback, R.id.et_content, "希望增加夜间急诊医院");
		AppRun.click(feedback, R.id.tv_sumbit);
		AppRun.toast("提交成功,感谢您的反馈!");
		// Idles past the toast so the screen's finish has run before it is checked.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void emptyFeedbackShowsTheCodesMessageAndStays() throws Exception {
		Activity feedback = feedBack();
		AppRun.click(feedback, R.id.tv_sumbit);
		assertEquals("输点文字吧!", ShadowToast.getTextOfLatestToast());
		// Besides the toast, the refused submit must leave the screen open.
		assertFalse(feedback.isFinishing());
	}

	private static Activity feedBack() throws Exception {
		// The settings screen comes from AppRun, and feedback is its layout_set_ll4 entry.
		Activity set = AppRun.settings();
		return AppRun.open(set, R.id.layout_set_ll4, FeedBackActivity.class);
	}
}
