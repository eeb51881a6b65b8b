package com.pelvazo.common;

/**
 * Base64 (RFC 4648, standard alphabet, padded, no line breaks).
 */
public final class Base64 {

	private Base64() {
	}

	public static char[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
	}
}
