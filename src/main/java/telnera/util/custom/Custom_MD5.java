/*
 * Hashes the string's UTF-8 bytes with MD5, masking each byte to 0-255 so negative bytes still
 * format as two hex digits. Any failure returns the input unchanged.
 */
package telnera.util.custom;

import java.security.MessageDigest;

/**
 * MD5，用作缓存文件名
 */
public class Custom_MD5 {

	//32位小写十六进制
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return s;
		}
	}
}
