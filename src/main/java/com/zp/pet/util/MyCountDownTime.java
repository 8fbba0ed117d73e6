package com.zp.pet.util;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that reports its ticks and its end to a listener.
 */
public class MyCountDownTime extends CountDownTimer {

	private OnCountDownTimeListener listener;

	public MyCountDownTime(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void setOnCountDownTimeListener(OnCountDownTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (listener != null) {
			listener.onTick(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		if (listener != null) {
			listener.onFinish();
		}
	}

	public interface OnCountDownTimeListener {
		void onTick(long millisUntilFinished);

		void onFinish();
	}
}
