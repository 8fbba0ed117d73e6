// Stands in for the Hyphenate IM SDK client: no IM server; login and logout succeed and chats stay in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
	private static final EMClient instance = new EMClient();

	private final EMChatManager chatManager = new EMChatManager();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private String currentUser = null;

	public static EMClient getInstance() {
		return instance;
	}

	/**
	 * The password is not checked, and onSuccess runs before login returns, while Hyphenate logs
	 * in asynchronously and calls back on another thread.
	 */
	public void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
			listener.onConnected();
		}
		callback.onSuccess();
	}

	public void logout(boolean unbindToken, EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public boolean isConnected() {
		return currentUser != null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** The listeners added, through which a server event (such as a login on another device) is reported. */
	public List<EMConnectionListener> getConnectionListeners() {
		return connectionListeners;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}
}
