/*
 * Drives the pet owner's consultation flows: sending a quick question from home, asking a chosen
 * doctor, and reading the owner's consultation list, where row state, countdown and tip button
 * decide what a tap starts. Every step opens its screen from the activity before it through
 * AppRun, so each test follows the app's own navigation order. myConsultations, doctorPage and
 * deleteRow are shared with other test classes. doctorPage waits for the server's doctor data
 * rather than the first page shown, so assertions never run against cached content.
 */
package com.zp.pet;

import static com.zp.pet.AppRun.dialog;
import static com.zp.pet.AppRun.find;
import static com.zp.pet.AppRun.next;
import static com.zp.pet.AppRun.row;
import static com.zp.pet.AppRun.started;
import static com.zp.pet.AppRun.tab;
import static com.zp.pet.AppRun.tap;
import static com.zp.pet.AppRun.tapRow;
import static com.zp.pet.AppRun.text;
import static com.zp.pet.AppRun.ticking;
import static com.zp.pet.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Quick consultation from home (FastInquiryActivity) and asking a doctor (ConsultingActivity). */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest extends AppTest {

	@Test
	public void aQuickConsultationIsSentAndWhileItIsOpenHomeResumesIt() throws Exception {
		// Signed in with no open consultation, the quick-consultation entry opens the asking
		// screen. The same entry later opens the owner's list once a question is open.
		Activity main = AppRun.launchSignedIn("5", "喵星人", "0"); // no consultation yet
		Activity ask = AppRun.open(main, R.id.ll_fastinquiry, FastInquiryActivity.class);
		// Submitting with empty content only shows a toast and sends nothing, so the screen stays
		// for the second try.
		AppRun.click(ask, R.id.tv_submit);
		assertEquals("输点文字吧!", ShadowToast.getTextOfLatestToast());
		AppRun.type(ask, R.id.ed_content, "猫咪一直打喷嚏");
		// On this screen the tag is appended after a single space, unlike ConsultingActivity,
		// which puts each tag on its own line.
		AppRun.click(ask, R.id.tv_isqucong);
		assertEquals("猫咪一直打喷嚏 已驱虫", text(ask, R.id.ed_content));
		AppRun.click(ask, R.id.tv_submit);
		AppRun.toast("提交成功,请等待医生回复");
		// Lets work posted up to 500 ms ahead run, so a finish that follows the success toast has
		// happened before isFinishing is checked.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(ask.isFinishing());

		// Because a consultation is now open, the same entry leads to MsgWenZhengActivity, and the
		// row with the combined text proves the tag went into the sent question.
		Activity mine = AppRun.open(main, R.id.ll_fastinquiry, MsgWenZhengActivity.class);
		row(mine, "宠物病症:猫咪一直打喷嚏 已驱虫");
	}

	@Test
	public void askingADoctorTakesTheQuickTagsInAndOutAndSendsTheQuestion() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity doctor = doctorPage(main, "李芳");
		Activity ask = AppRun.open(doctor, R.id.ll_submit, ConsultingActivity.class);
		AppRun.type(ask, R.id.ed_content, "狗狗耳朵有异味");
		AppRun.click(ask, R.id.tv_isqucong);
		AppRun.click(ask, R.id.tv_isdazheng);
		// Each tag adds its own line in the order tapped: the text, then the 已驱虫 line, then the
		// 已打疫苗 line.
		assertEquals("狗狗耳朵有异味\n已驱虫\n已打疫苗", text(ask, R.id.ed_content));
		// Tapping a selected tag again removes only its own line and deselects it, and the other
		// tag and its line stay.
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
		// Two minute values are accepted so the check still passes if the countdown crosses a
		// minute boundary while the test runs.
		assertTrue(((TextView) open.findViewById(R.id.main_time)).getText().toString().matches("00:2[78]:\\d\\d"));
		// An unanswered row starts nothing and only shows a toast.
		tapRow(open);
		assertEquals("还没有医生回复!", ShadowToast.getTextOfLatestToast());

		View answered = row(mine, "宠物病症:狗狗这两天不爱吃东西,精神也不太好");
		assertEquals("已回复", ((TextView) answered.findViewById(R.id.tv_state)).getText().toString());
		assertEquals(View.GONE, answered.findViewById(R.id.ll_countview).getVisibility());
		tapRow(answered);
		// An answered row starts ChatActivity carrying the replying doctor's account and name as
		// extras.
		Intent chat = started(mine, ChatActivity.class);
		assertEquals("13800000002", chat.getStringExtra("userId"));
		assertEquals("王建国", chat.getStringExtra("doc_name"));
	}

	@Test
	public void myPastConsultationsReadTheChatTipTheDoctorAndARatedOneShowsAsRated() throws Exception {
		Activity main = AppRun.launchSignedIn();
		Activity mine = myConsultations(main);
		View rated = row(mine, "宠物病症:猫咪耳朵里有黑色分泌物,一直挠耳朵");
		// A past consultation that has already been rated hides its tip button tv_comm.
		assertEquals(View.GONE, rated.findViewById(R.id.tv_comm).getVisibility());
		View expired = row(mine, "宠物病症:狗狗打完疫苗后多久可以洗澡");
		assertEquals("已失效", ((TextView) expired.findViewById(R.id.tv_state)).getText().toString());
		View past = row(mine, "宠物病症:泰迪最近掉毛很严重,是什么原因");
		tapRow(past);
		Intent chat = started(mine, ChatActivity.class);
		assertEquals("13800000003", chat.getStringExtra("userId"));
		// Past consultations open the chat with inputMenu set to "hide", unlike current ones.
		assertEquals("hide", chat.getStringExtra("inputMenu"));
		tap(past.findViewById(R.id.tv_comm));
		Activity rate = next(mine, EvaluateContentActivity.class);
		AppRun.click(rate, R.id.tv_sumbit);
		assertEquals("说的什么吧!", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.item_mysocre)).setRating(4);
		AppRun.type(rate, R.id.et_content, "李医生回答得很详细");
		AppRun.click(rate, R.id.tv_sumbit);
		AppRun.toast("评价成功");

		// Opening the list again reloads it, and the wait holds until the rated row has lost its
		// tip button.
		Activity again = myConsultations(main);
		ticking(() -> row(again, "宠物病症:泰迪最近掉毛很严重,是什么原因").findViewById(R.id.tv_comm).getVisibility() == View.GONE);
	}

	@Test
	public void aPastConsultationsRowReusedFromAnExpiredOneShowsTheTipButtonAgain() throws Exception {
		Activity mine = myConsultations(AppRun.launchSignedIn());
		String expired = "宠物病症:狗狗打完疫苗后多久可以洗澡";
		// The row's parent is the list itself, so its adapter can be asked to build rows directly.
		AdapterView<?> list = (AdapterView<?>) row(mine, expired).getParent();
		// The expired row is built first, and it hides tv_pay.
		View reused = AppRun.rowView(list, expired);
		assertEquals(View.GONE, reused.findViewById(R.id.tv_pay).getVisibility());
		// Passing that view back as convertView for a past row checks that the adapter sets tv_pay
		// visible again, not only hides it, when a row is reused.
		reused = list.getAdapter().getView(AppRun.position(list, "宠物病症:泰迪最近掉毛很严重,是什么原因"), reused, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_pay).getVisibility());
	}

	/** 问诊消息 from the 社交 tab's message page, as a pet owner. */
	static Activity myConsultations(Activity main) throws Exception {
		// Tab index 3 is the 社交 tab, and its 问诊消息 entry opens the owner's list for a user signed
		// in as a pet owner.
		tab(main, 3);
		return AppRun.open(main, R.id.ll_wenzhengmsg, MsgWenZhengActivity.class);
	}

	// ---------------------------------------------------------------- helpers of the issue 9 tests

	/** The doctor's page, opened from the recommended doctors on home, once the server's answer shows. */
	static Activity doctorPage(Activity main, String name) throws Exception {
		View strip = main.findViewById(R.id.horizon_listview1);
		// The strip fills only after the server answers, so the name is awaited before searching
		// for it.
		until(() -> find(strip, name) != null);
		View v = find(strip, name);
		// The text view holding the name has no click listener itself, so the loop climbs to the
		// nearest ancestor that has one, which is the item the user taps.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		Activity doctor = next(main, DoctorInfoActivity.class);
		// the cached page may show first: wait for the server's, which ends the loading cat
		ticking(() -> AppRun.shows(doctor, name)
				&& ((android.support.v4.app.FragmentActivity) doctor).getSupportFragmentManager().findFragmentByTag("CatLoadingView") == null);
		return doctor;
	}

	/** Long-presses the row and confirms the question the dialog asks. */
	static void deleteRow(View row, String question) {
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		// The position is looked up from the row view, and it is passed as both the position and
		// the id.
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		// The dialog must show the expected question before it is confirmed, so a different dialog
		// cannot be confirmed by mistake.
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question));
		dialog("确定");
	}
}
