package com.cytabex.yuanpuapp.tools;

import android.text.TextUtils;

import com.cytabex.yuanpuapp.lib.sort.CharacterParser;

/**
 * 汉字转拼音(用CharacterParser)
 */
public class PinYin {

	private static PinYin instance;

	private PinYin() {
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
		return CharacterParser.getInstance().getSelling(str);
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
