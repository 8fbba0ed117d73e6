/*
 * setCommentText builds a SpannableStringBuilder from a CommentInfo, colouring each name through
 * appendName, and sets it as the text. The same CommentInfo is kept for getData.
 */
package com.zp.pet.view.commentwidget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zp.pet.bean.moments.CommentInfo;

/**
 * One comment under a post, as "名字: 内容", or "名字回复名字: 内容" for a reply, with the names
 * coloured. It keeps the comment it shows, which getData returns.
 */
public class CommentWidget extends TextView {
	private static final int NAME_COLOR = 0xff576b95;
	private CommentInfo mInfo;

	public CommentWidget(Context context) {
		super(context);
	}

	public CommentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCommentText(CommentInfo info) {
		mInfo = info;
		SpannableStringBuilder text = new SpannableStringBuilder();
		// userA's name always comes first, and userA must not be null.
		appendName(text, info.userA.getUser_nick());
		// A null userB means a plain comment with no reply part.
		if (info.userB != null) {
			text.append("回复");
			appendName(text, info.userB.getUser_nick());
		}
		text.append(": ").append(info.content);
		setText(text);
	}

	public CommentInfo getData() {
		return mInfo;
	}

	private static void appendName(SpannableStringBuilder text, String name) {
		int start = text.length();
		text.append(name);
		// EXCLUSIVE_EXCLUSIVE keeps text appended right after the name out of the span, so "回复",
		// ": " and the content stay in the default colour.
		text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
