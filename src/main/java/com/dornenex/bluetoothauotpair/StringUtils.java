package com.dornenex.bluetoothauotpair;

/**
 * 体脂秤数据的进制转换.
 */
public class StringUtils {

	/** "01f4" -> 500 */
	public static int hexToTen(String hex) {
		return Integer.parseInt(hex, 16);
	}

	/** "a3" -> "10100011" (no leading zeros) */
	public static String hexToBirary(String hex) {
		return Integer.toBinaryString(Integer.parseInt(hex, 16));
	}

	/** "0011110" -> 30 */
	public static int binaryToTen(String binary) {
		return Integer.parseInt(binary, 2);
	}

	/** whole or decimal number such as "12", "-3" or "23.4" */
	public static boolean isNumber(String s) {
		return s != null && s.matches("-?\\d+(\\.\\d+)?");
	}

	/** "fd35" -> {0xfd, 0x35} */
	public static byte[] hexStringToByteArray(String hex) {
		int len = hex.length() / 2;
		byte[] data = new byte[len];
		for (int i = 0; i < len; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	/** XOR check byte of the data as two hex digits */
	public static String getBCC(byte[] data) {
		int bcc = 0;
		for (byte b : data) {
			bcc ^= b & 0xFF;
		}
		return String.format("%02X", bcc);
	}
}
