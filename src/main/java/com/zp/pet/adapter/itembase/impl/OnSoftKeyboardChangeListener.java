/*
 * A single callback for soft-keyboard visibility changes.
 */
package com.zp.pet.adapter.itembase.impl;

/**
 * Told when the soft keyboard opens or closes, with its height in pixels.
 */
public interface OnSoftKeyboardChangeListener {
	void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
}
