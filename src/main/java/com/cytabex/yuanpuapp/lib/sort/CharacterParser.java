package com.cytabex.yuanpuapp.lib.sort;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，用于按首字母排序和索引。
 * Uses the platform's ICU "Han-Latin/Names" transform (surnames read as surnames, e.g. 单 is
 * "shan"), tone marks dropped and lower case.
 */
public class CharacterParser {

	private static CharacterParser characterParser;
	private Transliterator transliterator;

	private CharacterParser() {
		transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Lower");
	}

	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/**
	 * Spells each run of Chinese characters in pinyin with no spaces and keeps every other
	 * character as it is, e.g. "张三a1" gives "zhangsana1" and "1号" gives "1hao".
	 */
	public synchronized String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		int length = chs.length();
		int i = 0;
		while (i < length) {
			int start = i;
			if (isHan(chs.charAt(i))) {
				while (i < length && isHan(chs.charAt(i))) {
					i++;
				}
				buffer.append(transliterator.transliterate(chs.substring(start, i)).replace(" ", ""));
			} else {
				buffer.append(chs.charAt(i));
				i++;
			}
		}
		return buffer.toString();
	}

	private boolean isHan(char c) {
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}
}
