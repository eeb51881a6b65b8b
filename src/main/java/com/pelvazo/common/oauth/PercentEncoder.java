package com.pelvazo.common.oauth;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * A static class that lets to percentage encode strings
 */
public final class PercentEncoder
{
	/**
	 * Percent encode the UTF-8 bytes of a string. Fails silently, returning an empty string
	 * @param input String to encode
	 * @return the percent-encoded string
	 */
	public static String percentEncode(String input)
	{
		StringBuilder output = new StringBuilder();

		byte[] payload;
		try {
			payload = input.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}

		/*
		 * 2.3.  Unreserved Characters
		 *
		 * Characters that are allowed in a URI but do not have a reserved
		 * purpose are called unreserved.  These include upper and lower case
		 * letters, decimal digits, hyphen, period, underscore, and tilde.
		 *
		 *   unreserved  = ALPHA / DIGIT / "-" / "." / "_" / "~"
		 */
		for (byte c : payload)
		{
			// Java bytes are signed, so every byte of a multi-byte UTF-8 character is negative and
			// always takes the escaped branch.
			if ((c >= 97 && c <= 122) ||
				(c >= 65 && c <= 90) ||
				(c >= 48 && c <= 57) ||
				(c == 45)||
				(c == 46)||
				(c == 95)||
				(c == 126))
			{
				output.append((char) c);
			} else {
				// Two uppercase hex digits per byte, taking negative bytes as unsigned: a space
				// gives "%20", 'é' (C3 A9) gives "%C3%A9".
				output.append(String.format("%%%02x", c).toUpperCase(Locale.US));
			}
		}

		return output.toString();
	}
}
