package com.zp.pet.pinyin;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin (without tones), with the system's Han-to-Latin
 * transliteration.
 */
public class CharacterParser {

	private static CharacterParser instance = null;
	private Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * The text in lower case with each Chinese character replaced by its pinyin, e.g. "张三abc"
	 * gives "zhangsanabc".
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				sb.append(transliterator.transliterate(String.valueOf(c)).trim());
			} else {
				sb.append(c);
			}
		}
		return sb.toString().toLowerCase();
	}
}
