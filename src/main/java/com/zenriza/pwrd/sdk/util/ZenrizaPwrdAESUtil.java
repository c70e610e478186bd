/*
 * Each call builds its own Cipher from the key's UTF-8 bytes, so calls share no state. Both
 * methods throw rather than return when the key length is not accepted.
 */
package com.zenriza.pwrd.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/ECB/PKCS5Padding，密钥是key的UTF-8字节，长度须为16、24或32），密文用Base64表示。
 */
public class ZenrizaPwrdAESUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String Encrypt(String src, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		// PKCS5 padding always adds 1 to 16 bytes, so a 5-byte input gives 16 bytes of ciphertext
		// and a 16-byte input gives 32.
		return Base64Util.encode(cipher.doFinal(src.getBytes("UTF-8")));
	}

	public static String Decrypt(String src, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(Base64Util.decode(src)), "UTF-8");
	}
}
