package com.pelvazo.common;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of small strings kept on the device (e.g. the stored e-mail). The cipher text is
 * Base64. A null value stays null; a value that cannot be processed gives null.
 */
public final class DesCipher {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final byte[] KEY = { 0x50, 0x7a, 0x31, 0x4c, 0x79, 0x72, 0x21, 0x63 };
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private DesCipher() {
	}

	public static String encrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(UTF8)));
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key());
			return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(value)), UTF8);
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKey key() throws Exception {
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY));
	}
}
