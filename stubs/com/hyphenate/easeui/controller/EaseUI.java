// Stands in for EaseUI's controller: holds the user profile provider that the chat screen asks for names.
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
	private static final EaseUI instance = new EaseUI();

	private EaseUserProfileProvider userProvider = null;

	public static EaseUI getInstance() {
		return instance;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}

	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}
}
