package igs.android.protocol.other;

import java.util.Locale;

/**
 * 十六进制工具类，主要用于在调试时输出十六进制字符便于查看
 */
public class HexUtil {

	/**
	 * 将一个字节转换成十六进制的两个字符
	 * 
	 * @param b - 字节
	 * @return String - 字符
	 */
	public static String toHex(byte b) {
		int bb = b & 0x000000FF;// 去掉符号扩展的高位

		String bs = Integer.toHexString(bb);// 10进制转16进制
		if (bs.length() < 2) {
			bs = "0" + bs;// 补0放前面
		}

		return bs;
	}

	/**
	 * 将一个字节转换成十六进制的两个大写字符
	 * 
	 * @param b - 字节
	 * @return String - 字符
	 */
	public static String toHexUpper(byte b) {
		return toHex(b).toUpperCase(Locale.getDefault());// 字符串中的字符全部转大写
	}

	/**
	 * 将一个整数的低8位转换成十六进制的两个大写字符
	 * 
	 * @param i - 字节型整数值
	 * @return String - 字符
	 */
	public static String toHexUpper(int i) {
		byte b = (byte) i;

		return toHexUpper(b);
	}

}
