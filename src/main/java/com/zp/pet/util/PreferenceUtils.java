package com.zp.pet.util;

import com.zp.pet.common.SzApplication;

/**
 * Saved settings of the app, in the preferences that SharedPrefUtil keeps.
 */
public enum PreferenceUtils {
	INSTANCE;

	public Object getSharedPreferenceData(String key, int defValue) {
		return new SharedPrefUtil(SzApplication.getInstance()).getInt(key, defValue);
	}

	public void setSharedPreferenceData(String key, int value) {
		new SharedPrefUtil(SzApplication.getInstance()).putInt(key, value);
	}
}
