package com.fromtw.android.tools;

/**
 * Hex text of bytes: two uppercase digits per byte, no separators.
 */
public class HexToInteger {

	private static final String HEXES = "0123456789ABCDEF";

	public static String getHexToString(byte b) {
		return "" + HEXES.charAt((b >> 4) & 0x0F) + HEXES.charAt(b & 0x0F);
	}

	public static String getHexToString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(getHexToString(b));
		}
		return sb.toString();
	}
}
