package com.zp.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.zp.pet.bean.UserBean;
import com.zp.pet.util.SharedPrefUtil;

/** Chat: text messages, the avatars' profiles, and a doctor's case record from the extend menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@After
	public void readMessages() {
		EMClient.getInstance().chatManager().getConversation("13800000004").markAllMessagesAsRead();
	}

	/** A message from 旺财妈妈 (user 4) to user 1. */
	static void receive(String text) {
		EMMessage message = EMMessage.createTxtSendMessage(text, "13800000001");
		message.setFrom("13800000004");
		EMClient.getInstance().chatManager().saveMessage(message);
	}

	static EditText input(View root) {
		if (root instanceof EditText) {
			return (EditText) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			EditText found = input(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aFriendsChatSendsTextAndItsAvatarsOpenTheProfiles() throws Exception {
		receive("在吗");
		Activity friends = FriendTest.friends();
		Social.tapRow((ListView) friends.findViewById(R.id.listview_all_city), "旺财妈妈");
		Activity chat = AppRun.next(friends, ChatActivity.class);
		Social.waitFor(chat, "在吗");
		input(chat.findViewById(R.id.container)).setText("你好,周末一起遛狗");
		Social.tap(chat, "发送");
		Social.waitFor(chat, "你好,周末一起遛狗");
		java.util.List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("13800000004").getAllMessages();
		assertEquals("你好,周末一起遛狗", sent.get(sent.size() - 1).getText());

		Social.tap(chat, "旺财妈妈: ");
		Activity peer = AppRun.next(chat, FriendInfoActivity.class);
		Social.waitFor(peer, "旺财妈妈");
		assertEquals(View.VISIBLE, peer.findViewById(R.id.tv_del).getVisibility());
		// my own avatar opens my own profile, with nothing to add, message or delete
		Social.tap(chat, "小明: ");
		Activity me = AppRun.next(chat, FriendInfoActivity.class);
		Social.waitFor(me, "小明");
		assertEquals(View.GONE, me.findViewById(R.id.tv_add).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.tv_sendmsg).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.tv_del).getVisibility());
	}

	@Test
	public void aDoctorWritesACaseRecordFromTheExtendMenu() throws Exception {
		UserBean doctor = new UserBean();
		doctor.setUserId("2");
		doctor.setUser_nick("王建国");
		doctor.setMobile("13800000002");
		doctor.setIM("13800000002");
		doctor.setDoctor_id("1");
		doctor.setLocalCity("常州");
		new SharedPrefUtil(RuntimeEnvironment.getApplication()).saveUserBean(doctor);
		Activity splash = AppRun.launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity main = AppRun.next(splash, MainActivity.class);
		// as WenZhengListActivity opens the chat of a question the doctor takes
		Intent intent = new Intent(main, ChatActivity.class).putExtra("userId", "13800000001").putExtra("doc_name", "小明")
				.putExtra("ask_user_id", "1").putExtra("showbinli", "showbinli");
		Activity chat = AppRun.start(intent);
		Social.tap(chat, "病历");
		Activity record = AppRun.next(chat, ElectronicRecordInfoActivity.class);
		assertTrue(chat.isFinishing());
		Social.waitFor(record, "小明");
		AppRun.click(record, R.id.tv_sumbit);
		AppRun.toast("患病名称不能为空!");
		AppRun.type(record, R.id.et_bin, "皮肤病");
		AppRun.type(record, R.id.et_info, "背部脱毛发红");
		AppRun.type(record, R.id.et_druginfo, "外用药膏,每日两次");
		AppRun.click(record, R.id.tv_sumbit);
		AppRun.toast("病历添加成功");
	}
}
