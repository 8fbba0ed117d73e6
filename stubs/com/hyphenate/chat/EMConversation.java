// Stands in for the Hyphenate IM SDK's conversation: its messages and unread count, in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount = 0;

	EMConversation() {
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void markAllMessagesAsRead() {
		unreadMsgCount = 0;
	}

	void appendMessage(EMMessage message, boolean unread) {
		messages.add(message);
		if (unread) {
			unreadMsgCount++;
		}
	}
}
