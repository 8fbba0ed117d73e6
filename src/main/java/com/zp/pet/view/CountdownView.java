/*
 * A Runnable that reschedules itself drives the display. start records an end time on the
 * elapsed-realtime clock and runs the first tick at once. Each tick redraws the time left and
 * posts itself again. When the time runs out, the tick calls the listener once and stops posting.
 */
package com.zp.pet.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time left as HH:mm:ss, ticking each second, and reports when it reaches zero.
 */
public class CountdownView extends TextView {
	/**
	 * The end instant on SystemClock.elapsedRealtime, which keeps counting through deep sleep and
	 * ignores changes to the wall clock.
	 */
	private long mEndTime;
	private OnCountdownEndListener mListener;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long left = mEndTime - SystemClock.elapsedRealtime();
			// A zero or negative start value lands here on the first tick, so the text shows
			// 00:00:00 and the listener fires from inside start.
			if (left <= 0) {
				setText(format(0));
				if (mListener != null) {
					mListener.onEnd();
				}
				return;
			}
			// For 2500 ms left, 2500 % 1000 is 500, so the next tick comes after 500 ms, when
			// 00:00:03 turns to 00:00:02. An exact 2000 waits a full second.
			setText(format(left));
			// the next tick falls when the shown second changes
			postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
		}
	};

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts counting down from millis, replacing any countdown already running (a recycled row
	 * starts it again).
	 */
	public void start(long millis) {
		// Drops any pending tick, so two loops never run at once and the listener is not reached
		// twice.
		removeCallbacks(mTick);
		mEndTime = SystemClock.elapsedRealtime() + millis;
		mTick.run();
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		mListener = listener;
	}

	/**
	 * Rounds up, so the last second shows 00:00:01 and zero shows only at the end.
	 */
	private static String format(long millis) {
		// Adding 999 before dividing rounds up. For example, 1 ms shows 00:00:01, and 3661000 ms
		// gives 3661 seconds, shown as 01:01:01.
		long seconds = (millis + 999) / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
				seconds % 60);
	}

	public interface OnCountdownEndListener {
		void onEnd();
	}
}
