/*
 * Hashes a string into its lower-case hex MD5 digest.
 */
package com.zp.pet.aes;

import java.security.MessageDigest;

/**
 * MD5 digests.
 */
public class MD5 {

	/** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
	public static String GetMD5Code(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0–255 so %02x always prints two digits; for
				// example, byte -1 prints "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest and the encoding are rethrown unchecked, so
			// callers get no error value.
			throw new RuntimeException(e);
		}
	}
}
