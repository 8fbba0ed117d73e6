/*
 * Tracks the open screens so they can be finished together through popAllActivity or
 * popAllActivityExceptOne, while each screen takes itself out with popActivity.
 */
package com.zp.pet.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open screens: a BaseActivity pushes itself when created and pops itself when
 * destroyed.
 */
public class AppActivityManager {

	private Stack<Activity> activityStack = new Stack<Activity>();

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public void popActivity(Activity activity) {
		// Uses remove, not Stack.pop, because the destroyed screen need not be on top; a screen
		// that is not in the stack is ignored.
		activityStack.remove(activity);
	}

	/** Finishes every open screen. */
	public void popAllActivity() {
		popAllActivityExceptOne(null);
	}

	/** Finishes every open screen but the given one. */
	public void popAllActivityExceptOne(Activity activity) {
		// Loops over a copy, so removing entries inside the loop cannot throw
		// ConcurrentModificationException.
		for (Activity a : new ArrayList<Activity>(activityStack)) {
			if (a != activity) {
				a.finish();
				activityStack.remove(a);
			}
		}
	}
}
