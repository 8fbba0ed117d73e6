// Stands in for EaseUI's custom chat row provider (the chat stand-in draws only its own rows).
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
