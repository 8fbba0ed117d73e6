/*
 * Hosts an EaseUI chat fragment for the one conversation named by the "userId" extra. onCreate
 * reads the optional extras and registers display profiles for both the peer and the signed-in
 * user in SzApplication. The global EaseUI profile provider then reads those profiles back by
 * username. The fragment gets all the extras as its arguments, and broadcasts ask for a client
 * re-login and a refresh of the four consultation lists. The static activityInstance points at the
 * open chat screen, and onNewIntent keeps only one chat screen at a time.
 */
package com.zp.pet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.SzApplication;
import com.zp.pet.fragment.WenZhengDoctor_Current;
import com.zp.pet.fragment.WenZhengDoctor_History;
import com.zp.pet.fragment.WenZheng_Current;
import com.zp.pet.fragment.WenZheng_History;
import com.zp.pet.util.MyUtil;

public class ChatActivity extends BaseActivity {
	/**
	 * 聊天人或群id
	 */
	private String toChatUsername = "";
	private EaseChatFragment chatFragment;
	/**
	 * These fields default to "" so the later equals and isEmpty checks do not fail when an extra
	 * is absent.
	 */
	private String doc_name = "";
	private String doc_img = "";
	private String ask_user_id = "";
	private String showbinli = "";
	private String user_id = "";
	/**
	 * Set in onCreate and cleared in both onDestroy and onBackPressed, so it is already null after
	 * back is pressed, before the activity is destroyed.
	 */
	public static ChatActivity activityInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		// 聊天人或群id
		toChatUsername = getIntent().getExtras().getString("userId");
		if (getIntent().hasExtra("doc_name")) {
			doc_name = getIntent().getExtras().getString("doc_name");
		}
		if (getIntent().hasExtra("doc_img")) {
			doc_img = getIntent().getExtras().getString("doc_img");
		}
		if (getIntent().hasExtra("ask_user_id")) {
			ask_user_id = getIntent().getExtras().getString("ask_user_id");
		}
		if (getIntent().hasExtra("showbinli")) {
			showbinli = getIntent().getExtras().getString("showbinli");
		}
		if (getIntent().hasExtra("user_id")) {
			user_id = getIntent().getExtras().getString("user_id");
		}

		// The peer's nickname and avatar come from the doc_name and doc_img extras, empty when
		// absent. The user's own profile comes from the cached UserBean and is keyed by mobile
		// number.
		SzApplication.getInstance().addEaseUser(toChatUsername, doc_name, doc_img);
		String selfName = SzApplication.getInstance().getUserBean().getMobile();
		String selfNick = SzApplication.getInstance().getUserBean().getUser_nick();
		String selfImg = SzApplication.getInstance().getUserBean().getHeadimg();
		SzApplication.getInstance().addEaseUser(selfName, selfNick, selfImg);

		// 聊天类
		chatFragment = new EaseChatFragment();

		// Only the exact value "showbinli" turns on the record display; any other value keeps the
		// fragment default.
		if (showbinli.equals("showbinli")) {
			chatFragment.setShowBinLi(true);
		}

		// 传入参数
		chatFragment.setArguments(getIntent().getExtras());
		sendBroadcast(new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION").putExtra("reLoginEMClient", ""));

		// This provider is global on EaseUI, so each new chat screen replaces it. It resolves
		// users through getChatUser, which is why both ids are registered above.
		EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
			@Override
			public EaseUser getUser(String username) {
				return SzApplication.getInstance().getChatUser(username);
			}
		});

		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

		// Each broadcast uses a list class's Tag as its action and sends a "refresh" extra to that
		// screen's receiver.
		sendBroadcast(new Intent(WenZheng_Current.Tag).putExtra("refresh", "refresh"));
		sendBroadcast(new Intent(WenZheng_History.Tag).putExtra("refresh", "refresh"));
		sendBroadcast(new Intent(WenZhengDoctor_Current.Tag).putExtra("refresh", "refresh"));
		sendBroadcast(new Intent(WenZhengDoctor_History.Tag).putExtra("refresh", "refresh"));

		chatFragment.setOnExtendMenuItemClickListener(new EaseChatFragment.OnExtendMenuItemClickListener() {

			@Override
			public void onItemListener(int item) {
				// Extended menu item 4 opens the editable electronic record for this consultation
				// and then closes the chat. Other items are ignored here.
				if (item == 4) {
					Bundle bd = new Bundle();
					bd.putBoolean("canEdit", true);
					bd.putString("name", doc_name);
					bd.putString("ask_user_id", ask_user_id);
					MyUtil.startActivity(ctx, ElectronicRecordInfoActivity.class, bd);
					MyUtil.finishActivity(ctx);
				}
			}
		});

		chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentHelper() {

			@Override
			public void onSetMessageAttributes(EMMessage message) {
			}

			@Override
			public void onEnterToChatDetails() {
			}

			@Override
			public void onAvatarClick(String username) {
				Bundle bd = new Bundle();
				// The peer's avatar opens FriendInfoActivity only when a user_id extra was given,
				// and otherwise does nothing. Any other avatar is treated as the user's own and
				// opens their own profile.
				if (username.equals(toChatUsername)) {
					if (user_id.isEmpty()) {
						return;
					}
					bd.putString("user_id", user_id);
					MyUtil.startActivity(ctx, FriendInfoActivity.class, bd);
				} else {
					bd.putString("user_id", SzApplication.getInstance().getUserBean().getUserId());
					MyUtil.startActivity(ctx, FriendInfoActivity.class, bd);
				}

			}

			@Override
			public void onAvatarLongClick(String username) {
			}

			@Override
			public boolean onMessageBubbleClick(EMMessage message) {
				return false;
			}

			@Override
			public void onMessageBubbleLongClick(EMMessage message) {
			}

			@Override
			public boolean onExtendMenuItemClick(int itemId, View view) {
				return false;
			}

			@Override
			public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
				return null;
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

	/**
	 * The same peer gets normal handling and keeps this screen. A different peer finishes this
	 * screen and starts a fresh one, so chat "A" followed by an intent for "B" restarts as chat
	 * "B".
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		if (toChatUsername.equals(username)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Clears the static reference before handing back to the fragment, which decides whether
		// the screen actually closes.
		activityInstance = null;
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}
}
