/*
 * Formats one byte as exactly two hex digits, in lowercase or uppercase.
 */
package igs.android.protocol.other;

import java.util.Locale;

/**
 * byte工具类
 */

public class ByteUtil {

	/**
	 * Masking with 0xff reads the byte as 0 to 255, so (byte)-1 gives "ff". A value such as 10
	 * gives "a" and is padded to "0a".
	 */
	public static String toHex(byte value){
        String temp = Integer.toHexString(0x000000ff & value);
        if(temp.length() < 2){
            temp = "0" + temp;
        }
        return temp;
    }

	public static String toHexUpper(byte value){
        String temp = Integer.toHexString(0x000000ff & value).toUpperCase(Locale.getDefault());
        if(temp.length() < 2){
            temp = "0" + temp;
        }
        return temp;
    }

}
