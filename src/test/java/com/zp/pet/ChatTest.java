/*
 * Checks a friend chat. A message saved locally as coming from user 4 appears when the chat opens,
 * text typed into the chat input is sent and stored last in the conversation, and each side's
 * avatar opens the matching profile. Teardown marks that conversation read so its unread count
 * does not carry into other tests.
 */
package com.zp.pet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/** Chat: text messages and the avatars' profiles (a doctor's case record from the extend menu: RecordTest). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

	@After
	public void readMessages() {
		EMClient.getInstance().chatManager().getConversation("13800000004").markAllMessagesAsRead();
	}

	/** A message from 旺财妈妈 (user 4) to user 1. */
	static void receive(String text) {
		// The message is saved, not sent, and is addressed to user 1. Its sender is then
		// overridden so it reads as received from user 4.
		EMMessage message = EMMessage.createTxtSendMessage(text, "13800000001");
		message.setFrom("13800000004");
		EMClient.getInstance().chatManager().saveMessage(message);
	}

	/**
	 * Searches the view tree depth first and returns the first EditText found, or null when there
	 * is none.
	 */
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
		// The friend's row is tapped by its shown name, and the chat is the activity that tap
		// starts.
		AppRun.tapRow((ListView) friends.findViewById(R.id.listview_all_city), "旺财妈妈");
		Activity chat = AppRun.next(friends, ChatActivity.class);
		AppRun.waitFor(chat, "在吗");
		input(chat.findViewById(R.id.container)).setText("你好,周末一起遛狗");
		AppRun.tap(chat, "发送");
		AppRun.waitFor(chat, "你好,周末一起遛狗");
		// The last message of user 4's conversation must be the one just sent.
		java.util.List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("13800000004").getAllMessages();
		assertEquals("你好,周末一起遛狗", sent.get(sent.size() - 1).getText());

		// Avatars are found by their label text, which is the sender's name followed by a colon
		// and space.
		AppRun.tap(chat, "旺财妈妈: ");
		Activity peer = AppRun.next(chat, FriendInfoActivity.class);
		AppRun.waitFor(peer, "旺财妈妈");
		// A friend's profile offers deleting the friend.
		assertEquals(View.VISIBLE, peer.findViewById(R.id.tv_del).getVisibility());
		// my own avatar opens my own profile, with nothing to add, message or delete
		AppRun.tap(chat, "小明: ");
		Activity me = AppRun.next(chat, FriendInfoActivity.class);
		AppRun.waitFor(me, "小明");
		assertEquals(View.GONE, me.findViewById(R.id.tv_add).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.tv_sendmsg).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.tv_del).getVisibility());
	}
}
