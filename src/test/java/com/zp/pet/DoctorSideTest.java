/*
 * Covers the doctor's side of consultations. A user launched with a third argument of "1" reaches
 * SelectIdentityActivity from the 问诊消息 entry, then picks the pet-owner list or the doctor's
 * diagnosis list. Rows of the doctor's list open ChatActivity with extras that differ between
 * current and past diagnoses. The open-questions list lets a doctor take a question, and a second
 * launch that keeps the tables checks that the asker sees the answer. identity, diagnoses and
 * openQuestions chain these screens in order.
 */
package com.zp.pet;

import static com.zp.pet.AppRun.tap;
import static com.zp.pet.AppRun.find;
import static com.zp.pet.AppRun.row;
import static com.zp.pet.AppRun.started;
import static com.zp.pet.AppRun.tab;
import static com.zp.pet.AppRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** A doctor's consultations (MsgWenZhengDoctorActivity), open questions (WenZhengListActivity), choosing an identity. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSideTest extends AppTest {

	@Test
	public void aDoctorChoosesAnIdentityAndSeesCurrentAndPastDiagnosesWithTheirChats() throws Exception {
		// Launched as a doctor, the 问诊消息 entry leads to the identity chooser instead of the
		// owner's list.
		Activity main = AppRun.launchSignedIn("2", "王建国", "1");
		Activity identity = identity(main);
		// The pet-owner choice is opened first, then the doctor choice from the same chooser, so
		// both paths are exercised.
		AppRun.open(identity, R.id.et_pet, MsgWenZhengActivity.class);
		Activity mine = AppRun.open(identity, R.id.et_doctor, MsgWenZhengDoctorActivity.class);

		row(mine, "宠物病症:柯基走路有点跛,右后腿不敢着地");
		View current = row(mine, "宠物病症:狗狗这两天不爱吃东西,精神也不太好");
		assertEquals("小明", ((TextView) current.findViewById(R.id.tv_name)).getText().toString());
		tapRow(current);
		Intent chat = started(mine, ChatActivity.class);
		// A current diagnosis opens the chat with the asker's account, their user id as
		// ask_user_id, and showbinli, which a past one lacks.
		assertEquals("13800000001", chat.getStringExtra("userId"));
		assertEquals("1", chat.getStringExtra("ask_user_id"));
		assertEquals("showbinli", chat.getStringExtra("showbinli"));

		tapRow(row(mine, "宠物病症:狗狗体检前需要空腹吗"));
		chat = started(mine, ChatActivity.class);
		assertEquals("13800000004", chat.getStringExtra("userId"));
		// A past diagnosis hides the chat input instead.
		assertEquals("hide", chat.getStringExtra("inputMenu"));
	}

	@Test
	public void takingAnOpenQuestionOpensTheChatAndTheAskerSeesItAnswered() throws Exception {
		Activity list = openQuestions(AppRun.launchSignedIn("2", "王建国", "1"));
		row(list, "宠物病症:猫咪吃完饭总是呕吐怎么办");
		// tv_zenduan on a row takes that question; on success the chat starts and the row leaves
		// the open list.
		tap(row(list, "宠物病症:豆豆的眼睛有点红肿").findViewById(R.id.tv_zenduan));
		AppRun.toast("抢答成功");
		Intent chat = started(list, ChatActivity.class);
		assertEquals("13800000001", chat.getStringExtra("userId"));
		assertEquals("1", chat.getStringExtra("ask_user_id"));
		assertEquals("showbinli", chat.getStringExtra("showbinli"));
		assertNull(find(list.getWindow().getDecorView(), "宠物病症:豆豆的眼睛有点红肿"));

		// the asker, 小明, finds it answered by 王建国
		Activity main = AppRun.launchSignedInKeepingTables("1", "小明", "0");
		Activity mine = ConsultTest.myConsultations(main);
		// The list loads asynchronously, so both the reply state and the replying doctor's name
		// are polled together.
		AppRun.ticking(() -> {
			View r = row(mine, "宠物病症:豆豆的眼睛有点红肿");
			return "已回复".equals(((TextView) r.findViewById(R.id.tv_state)).getText().toString())
					&& "王建国".equals(((TextView) r.findViewById(R.id.tv_name)).getText().toString());
		});
	}

	@Test
	public void aDoctorCannotAnswerTheirOwnQuestion() throws Exception {
		Activity main = AppRun.launchSignedIn("2", "王建国", "1");
		Activity ask = AppRun.open(main, R.id.ll_fastinquiry, FastInquiryActivity.class);
		AppRun.type(ask, R.id.ed_content, "我家猫不肯喝水");
		AppRun.click(ask, R.id.tv_submit);
		AppRun.toast("提交成功,请等待医生回复");

		Activity list = openQuestions(main);
		// The doctor's own question is listed like any other, but taking it is refused with a
		// toast.
		tap(row(list, "宠物病症:我家猫不肯喝水").findViewById(R.id.tv_zenduan));
		AppRun.toast("不能回答自己发的问题！");
		// The refused question must still be in the list afterwards.
		row(list, "宠物病症:我家猫不肯喝水");
	}

	/** 选择身份, from the 社交 tab's 问诊消息 as a doctor. */
	static Activity identity(Activity main) throws Exception {
		tab(main, 3);
		return AppRun.open(main, R.id.ll_wenzhengmsg, SelectIdentityActivity.class);
	}

	/** 问诊列表, the title-right of the doctor's 诊断消息. */
	private static Activity openQuestions(Activity main) throws Exception {
		return AppRun.open(diagnoses(main), R.id.top_rignttv, WenZhengListActivity.class);
	}

	/** 诊断消息: 问诊消息 as the doctor. */
	static Activity diagnoses(Activity main) throws Exception {
		return AppRun.open(identity(main), R.id.et_doctor, MsgWenZhengDoctorActivity.class);
	}
}
