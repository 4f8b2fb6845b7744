/*
 * Computes the MD5 digest of a string as uppercase hexadecimal, in a full 32-character form and a
 * 16-character form taken from the middle. md5 returns an empty string for null input.
 */
package igs.android.protocol.other;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * Md5算法用户加密
	 * @param pwd 加密串
	 * @return 大写的32位MD5字符串，传入null则返回空字符串
	 */
	public static String md5(String pwd) {
		String result = "";
		// 0未加密串为空则返回空
		if (pwd != null) {
			// 1、得到MessageDigest对象
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				// 2、输入的字符串转换成字节数组
				byte[] inputByteArray = pwd.getBytes();
				// 3、字节数组加密
				digest.update(inputByteArray);
				// 4、转换成md5字符串返回
				result = toHexString(digest).toUpperCase();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @param password 加密串
	 * @return MD5字符串的中间16位；若传入null则返回空字符串
	 */
	public static String md5Half(String password) {
		password = Md5Utils.md5(password);
		if (password.length() == 32) {
			// Keeps characters 8 through 23 of the digest. The empty result for null input fails
			// the length check and is returned unchanged.
			return password.substring(8, 24);
		}
		return password;
	}

	/**
	 * 把密文转换成十六进制的字符串形式
	 * @param digest 消息摘要
	 * @return 返回十六进制字符串
	 */
	private static String toHexString(MessageDigest digest) {
		StringBuilder sb = new StringBuilder();
		byte[] digestByteArray = digest.digest();
		int num;
		for (byte byteNum : digestByteArray) {
			num = byteNum & 0xff;
			// Each byte yields exactly two digits, so leading zeros are kept: 0x0A becomes "0a",
			// and 16 bytes give 32 characters.
			sb.append(Integer.toHexString(num >> 4 & 0xf)); // 取byte中的高4位
			sb.append(Integer.toHexString(num & 0xf)); // 取byte中的低4位
		}
		return sb.toString();
	}
}
