package com.cytabex.yuanpuapp.tools;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音(系统ICU的Han-Latin转换)
 */
public class PinYin {

	private static PinYin instance;
	private Transliterator mTransliterator;

	private PinYin() {
		// 去掉声调，只留ASCII字母
		mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static synchronized PinYin getInstance() {
		if (instance == null) {
			instance = new PinYin();
		}
		return instance;
	}

	/**
	 * 整个字符串的拼音，音节之间不留空格，非汉字原样保留。例："张三" 得 "zhangsan"
	 */
	public String getStringPinYin(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		return mTransliterator.transliterate(str).replaceAll("\\s+", "");
	}

	/**
	 * 首字符，空串时为"#"，所以结果总有一个字符
	 */
	public String getFirstChar(String str) {
		if (TextUtils.isEmpty(str)) {
			return "#";
		}
		return str.substring(0, 1);
	}
}
