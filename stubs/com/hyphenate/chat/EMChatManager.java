// Stands in for the Hyphenate IM SDK's chat manager: conversations kept in memory, keyed by the other party.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	EMChatManager() {
	}

	/** null while no message with that user exists. */
	public EMConversation getConversation(String username) {
		return conversations.get(username);
	}

	/**
	 * Only stores the message here, while Hyphenate's sendMessage also delivers it to the
	 * recipient through its server.
	 */
	public void sendMessage(EMMessage message) {
		saveMessage(message);
	}

	/** Stores a message in its conversation; one that is not from the current user counts as unread. */
	public void saveMessage(EMMessage message) {
		String me = EMClient.getInstance().getCurrentUser();
		boolean mine = message.getFrom() != null && message.getFrom().equals(me);
		String username = mine ? message.getTo() : message.getFrom();
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		conversation.appendMessage(message, !mine);
	}
}
