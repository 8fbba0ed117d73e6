// Stands in for the Hyphenate IM SDK's message (text messages only).
package com.hyphenate.chat;

public class EMMessage {
	private String from;
	private final String to;
	private final String text;

	private EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** A text message from the current user to username. */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content);
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	/**
	 * Hyphenate's EMMessage has no such method, and its text is read from its EMTextMessageBody.
	 */
	public String getText() {
		return text;
	}
}
