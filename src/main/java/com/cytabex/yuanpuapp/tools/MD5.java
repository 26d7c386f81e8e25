package com.cytabex.yuanpuapp.tools;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5 {

	/**
	 * 32位小写十六进制的MD5，字符串按UTF-8取字节；出错时返回""
	 */
	public static String getMD5(String str) {
		StringBuilder builder = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(String.valueOf(str).getBytes("UTF-8"));
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return builder.toString();
	}
}
