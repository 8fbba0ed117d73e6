package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zp.pet.bean.UserBean;
import com.zp.pet.util.SharedPrefUtil;

import backend.Backend;

/** Quick consultation from home (FastInquiryActivity) and asking a doctor (ConsultingActivity). */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

	@Test
	public void aQuickConsultationIsSentAndWhileItIsOpenHomeResumesIt() throws Exception {
		Backend.reset();
		Activity main = signIn("5", "喵星人", "13800000005", "0"); // no consultation yet
		AppRun.click(main, R.id.ll_fastinquiry);
		Activity ask = next(main, FastInquiryActivity.class);
		AppRun.click(ask, R.id.tv_submit);
		assertEquals("输点文字吧!", ShadowToast.getTextOfLatestToast());
		AppRun.type(ask, R.id.ed_content, "猫咪一直打喷嚏");
		AppRun.click(ask, R.id.tv_isqucong);
		assertEquals("猫咪一直打喷嚏 已驱虫", text(ask, R.id.ed_content));
		AppRun.click(ask, R.id.tv_submit);
		AppRun.toast("提交成功,请等待医生回复");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(ask.isFinishing());

		AppRun.click(main, R.id.ll_fastinquiry);
		Activity mine = next(main, MsgWenZhengActivity.class);
		row(mine, "宠物病症:猫咪一直打喷嚏 已驱虫");
	}

	@Test
	public void askingADoctorTakesTheQuickTagsInAndOutAndSendsTheQuestion() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity doctor = doctorPage(main, "李芳");
		AppRun.click(doctor, R.id.ll_submit);
		Activity ask = next(doctor, ConsultingActivity.class);
		AppRun.type(ask, R.id.ed_content, "狗狗耳朵有异味");
		AppRun.click(ask, R.id.tv_isqucong);
		AppRun.click(ask, R.id.tv_isdazheng);
		assertEquals("狗狗耳朵有异味\n已驱虫\n已打疫苗", text(ask, R.id.ed_content));
		AppRun.click(ask, R.id.tv_isqucong);
		assertEquals("狗狗耳朵有异味\n已打疫苗", text(ask, R.id.ed_content));
		assertTrue(!ask.findViewById(R.id.tv_isqucong).isSelected() && ask.findViewById(R.id.tv_isdazheng).isSelected());
		AppRun.click(ask, R.id.tv_submit);
		AppRun.toast("提交成功,请等待医生回复");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(ask.isFinishing());
	}

	@Test
	public void myCurrentConsultationsShowTheReplyStateAndCountdownAndChatWithTheDoctorWhoReplied() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity mine = myConsultations(main);
		View open = row(mine, "宠物病症:豆豆的眼睛有点红肿");
		assertEquals("未回复", ((TextView) open.findViewById(R.id.tv_state)).getText().toString());
		assertEquals(View.VISIBLE, open.findViewById(R.id.ll_countview).getVisibility());
		assertTrue(((TextView) open.findViewById(R.id.main_time)).getText().toString().matches("00:2[78]:\\d\\d"));
		tapRow(open);
		assertEquals("还没有医生回复!", ShadowToast.getTextOfLatestToast());

		View answered = row(mine, "宠物病症:狗狗这两天不爱吃东西,精神也不太好");
		assertEquals("已回复", ((TextView) answered.findViewById(R.id.tv_state)).getText().toString());
		assertEquals(View.GONE, answered.findViewById(R.id.ll_countview).getVisibility());
		tapRow(answered);
		Bundle chat = started(mine, ChatActivity.class);
		assertEquals("13800000002", chat.getString("userId"));
		assertEquals("王建国", chat.getString("doc_name"));
	}

	@Test
	public void myPastConsultationsReadTheChatTipTheDoctorAndARatedOneShowsAsRated() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity mine = myConsultations(main);
		View rated = row(mine, "宠物病症:猫咪耳朵里有黑色分泌物,一直挠耳朵");
		assertEquals(View.GONE, rated.findViewById(R.id.tv_comm).getVisibility());
		View expired = row(mine, "宠物病症:狗狗打完疫苗后多久可以洗澡");
		assertEquals("已失效", ((TextView) expired.findViewById(R.id.tv_state)).getText().toString());
		View past = row(mine, "宠物病症:泰迪最近掉毛很严重,是什么原因");
		tapRow(past);
		Bundle chat = started(mine, ChatActivity.class);
		assertEquals("13800000003", chat.getString("userId"));
		assertEquals("hide", chat.getString("inputMenu"));
		click(past, R.id.tv_pay);
		Bundle tip = started(mine, DaSangActivity.class);
		assertEquals("2", tip.getString("doctor_id"));
		assertEquals("李芳", tip.getString("doctor_name"));

		click(past, R.id.tv_comm);
		Activity rate = next(mine, EvaluateContentActivity.class);
		AppRun.click(rate, R.id.tv_sumbit);
		assertEquals("说的什么吧!", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.item_mysocre)).setRating(4);
		AppRun.type(rate, R.id.et_content, "李医生回答得很详细");
		AppRun.click(rate, R.id.tv_sumbit);
		AppRun.toast("评价成功");

		Activity again = myConsultations(main);
		AppRun.until(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return row(again, "宠物病症:泰迪最近掉毛很严重,是什么原因").findViewById(R.id.tv_comm).getVisibility() == View.GONE;
		});
	}

	/** 问诊消息 from the 社交 tab's message page, as a pet owner. */
	private static Activity myConsultations(Activity main) throws Exception {
		tab(main, 3);
		AppRun.click(main, R.id.ll_wenzhengmsg);
		return next(main, MsgWenZhengActivity.class);
	}

	// ---------------------------------------------------------------- helpers of the issue 9 tests

	/** Launches the app (backend tables kept) as a user who logged in before and picked 常州. */
	static Activity signIn(String id, String nick, String mobile, String doctorId) throws Exception {
		Backend.start();
		UserBean user = new UserBean();
		user.setUserId(id);
		user.setUser_nick(nick);
		user.setMobile(mobile);
		user.setIM(mobile);
		user.setDoctor_id(doctorId);
		user.setLocalCity("常州");
		new SharedPrefUtil(RuntimeEnvironment.getApplication()).saveUserBean(user);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = AppRun.start(launch);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return AppRun.next(splash, MainActivity.class);
	}

	/** Seed doctor 王建国 (user 2, doctor 1), who is also a pet owner. */
	static Activity signInDoctor() throws Exception {
		return signIn("2", "王建国", "13800000002", "1");
	}

	/** Waits, as time passes, until "from" starts an activity (after a reply or a delay), then starts it. */
	static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
		waitStart(from);
		return AppRun.next(from, expected);
	}

	/** The extras of the activity that "from" started last, asserting its class. */
	static Bundle started(Activity from, Class<? extends Activity> expected) throws Exception {
		waitStart(from);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent.getExtras();
	}

	private static void waitStart(Activity from) throws Exception {
		AppRun.until(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return shadowOf(from).peekNextStartedActivity() != null;
		});
	}

	/** Opens tab i of the main screen's bottom bar. */
	static void tab(Activity main, int i) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The doctor's page, opened from the recommended doctors on home. */
	static Activity doctorPage(Activity main, String name) throws Exception {
		View strip = main.findViewById(R.id.horizon_listview1);
		AppRun.until(() -> find(strip, name) != null);
		View v = find(strip, name);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		Activity doctor = AppRun.next(main, DoctorInfoActivity.class);
		AppRun.until(() -> find(doctor.getWindow().getDecorView(), name) != null);
		return doctor;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for a list row of the screen showing text and returns that row. */
	static View row(Activity activity, String text) throws Exception {
		View root = activity.getWindow().getDecorView();
		AppRun.until(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return rowOf(find(root, text)) != null;
		});
		return rowOf(find(root, text));
	}

	/** Taps the row, as a finger on the list. */
	static void tapRow(View row) {
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/** Long-presses the row and confirms the question the dialog asks. */
	static void deleteRow(View row, String question) {
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, question));
		find(dialog, "确定").performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The view under row with this id, clicked. */
	static void click(View row, int id) {
		row.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View rowOf(View v) {
		while (v != null && !(v.getParent() instanceof AdapterView)) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v;
	}

	/** The shown text view under root whose text is text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
				&& root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
