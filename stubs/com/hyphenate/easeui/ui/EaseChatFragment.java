// Stands in for EaseUI's chat fragment (with this app's case-record menu item): the conversation's messages and a text input, built in code.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
	/** The extend-menu item that opens a case record. */
	private static final int ITEM_BINLI = 4;

	private boolean showBinLi = false;
	private EaseChatFragmentHelper chatFragmentHelper = null;
	private OnExtendMenuItemClickListener extendMenuItemClickListener = null;
	private String toChatUsername = "";
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final EMMessage message = getItem(position);
			LinearLayout row = new LinearLayout(parent.getContext());
			TextView name = new TextView(parent.getContext());
			name.setText(nickOf(message.getFrom()) + ": ");
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chatFragmentHelper != null) {
						chatFragmentHelper.onAvatarClick(message.getFrom());
					}
				}
			});
			TextView text = new TextView(parent.getContext());
			text.setText(message.getText());
			row.addView(name);
			row.addView(text);
			return row;
		}
	};

	public void setShowBinLi(boolean showBinLi) {
		this.showBinLi = showBinLi;
	}

	public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
		this.chatFragmentHelper = chatFragmentHelper;
	}

	public void setOnExtendMenuItemClickListener(OnExtendMenuItemClickListener listener) {
		this.extendMenuItemClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		Bundle args = getArguments();
		// Only userId is read here, while EaseUI's fragment also reads chatType for group and
		// chat-room chats.
		toChatUsername = args.getString("userId");
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputMenu = new LinearLayout(context);
		final EditText input = new EditText(context);
		inputMenu.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = input.getText().toString();
				if (content.trim().length() > 0) {
					sendTextMessage(content);
					input.setText("");
				}
			}
		});
		inputMenu.addView(send);
		if (showBinLi) {
			Button binli = new Button(context);
			binli.setText("病历");
			binli.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(ITEM_BINLI, v)) {
						return;
					}
					if (extendMenuItemClickListener != null) {
						extendMenuItemClickListener.onItemListener(ITEM_BINLI);
					}
				}
			});
			inputMenu.addView(binli);
		}
		if ("hide".equals(args.getString("inputMenu"))) {
			inputMenu.setVisibility(View.GONE);
		}
		root.addView(inputMenu);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/** Shows the conversation's messages; showing them marks them read. */
	private void refresh() {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			messages = conversation.getAllMessages();
		}
		adapter.notifyDataSetChanged();
	}

	private void sendTextMessage(String content) {
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		if (chatFragmentHelper != null) {
			chatFragmentHelper.onSetMessageAttributes(message);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		refresh();
	}

	private String nickOf(String username) {
		EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
		EaseUser user = provider == null ? null : provider.getUser(username);
		return user == null ? username : user.getNick();
	}

	public void onBackPressed() {
		getActivity().finish();
	}

	/**
	 * Of these, only onSetMessageAttributes, onAvatarClick and onExtendMenuItemClick are called
	 * here, while EaseUI's fragment calls the others on long presses, bubble clicks and its title
	 * bar.
	 */
	public interface EaseChatFragmentHelper {
		void onSetMessageAttributes(EMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		void onAvatarLongClick(String username);

		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		boolean onExtendMenuItemClick(int itemId, View view);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	public interface OnExtendMenuItemClickListener {
		void onItemListener(int item);
	}
}
