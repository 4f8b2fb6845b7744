package com.fromtw.android.tools;

/**
 * Byte array helpers.
 */
public class ByteUtils {

	/**
	 * @return a copy of source[begin .. end-1]
	 */
	public static byte[] subbytes(byte[] source, int begin, int end) {
		byte[] destination = new byte[end - begin];
		System.arraycopy(source, begin, destination, 0, end - begin);
		return destination;
	}
}
