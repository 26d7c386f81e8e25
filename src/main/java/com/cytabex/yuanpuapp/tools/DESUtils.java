package com.cytabex.yuanpuapp.tools;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（DES/ECB/PKCS5Padding，密钥取 key 的前 8 个字节，密文以 Base64 表示）
 */
public class DESUtils {

	public static String encode(String key, String data) throws Exception {
		return encode(key, data.getBytes("UTF-8"));
	}

	public static String encode(String key, byte[] data) throws Exception {
		return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data));
	}

	public static String decode(String key, String data) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data)), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
