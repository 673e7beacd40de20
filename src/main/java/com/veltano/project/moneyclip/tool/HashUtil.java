/*
 * Turns any text into a fixed 32-digit MD5 hex key.
 */
package com.veltano.project.moneyclip.tool;

import java.security.MessageDigest;

public class HashUtil {
	/** MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String hash(String text) {
		try {
			// String.valueOf makes null hash as the text "null".
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes at two digits, so -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtil.logException("HashUtil", e);
			return String.valueOf(text);
		}
	}
}
