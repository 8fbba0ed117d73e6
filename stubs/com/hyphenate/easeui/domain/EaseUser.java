// Stands in for EaseUI's chat user: an IM user name with a nickname and an avatar address.
package com.hyphenate.easeui.domain;

public class EaseUser {
	private final String username;
	private String nick = null;
	private String avatar = null;

	public EaseUser(String username) {
		this.username = username;
	}

	/** The user name while no nickname is set. */
	public String getNick() {
		return nick == null ? username : nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
