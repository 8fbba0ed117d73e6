package com.zp.pet.pinyin;

import com.zp.pet.bean.UserBean;

import java.util.Comparator;

/**
 * Orders users by their index letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<UserBean> {

	private static PinyinComparator instance = null;

	public static synchronized PinyinComparator getInstance() {
		if (instance == null) {
			instance = new PinyinComparator();
		}
		return instance;
	}

	@Override
	public int compare(UserBean o1, UserBean o2) {
		boolean other1 = o1.getLetters().equals("#");
		boolean other2 = o2.getLetters().equals("#");
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getLetters().compareTo(o2.getLetters());
	}
}
