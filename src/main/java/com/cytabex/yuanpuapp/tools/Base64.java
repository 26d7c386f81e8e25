package com.cytabex.yuanpuapp.tools;

/**
 * Base64 编码（标准字母表，不换行）
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String str) {
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}
