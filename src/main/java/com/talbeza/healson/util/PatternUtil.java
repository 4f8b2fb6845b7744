/*
 * Validation checks built on one helper, matches, which returns false for null, so every public
 * check handles null input. Format checks are single regular expressions. Measured values go
 * through isIntInRange for whole numbers or isNumber for decimals, with a per-field limit on
 * decimal places.
 */
package com.talbeza.healson.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、SIM 卡号、IMEI、密码、时间，以及各项检测值。
 * 检测值的校验在输入过程中也会调用：allowPoint(或 type 为 1)时允许以小数点结尾的未输完数值，
 * 如 "36."；数值只检查上限，下限由保存时判断。
 */
public class PatternUtil {

    /** 手机号：1 开头的 11 位数字 */
    public static boolean patternPhoneNumber(String phone) {
        // The second digit must be 3–9, so 12345678901 fails even though it is 11 digits starting
        // with 1.
        return matches("^1[3-9]\\d{9}$", phone);
    }

    /** 固定电话：区号 3-4 位(可带 -)加 7-8 位号码，或不带区号的 7-8 位号码 */
    public static boolean patternIsPhone(String phone) {
        // Example: 010-12345678 and 0101234567 both pass; the local part may not start with 0.
        return matches("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$", phone);
    }

    /** SIM 卡号：6-16 位数字 */
    public static boolean patternSIMNumber(String sim) {
        return matches("^\\d{6,16}$", sim);
    }

    /** IMEI：15 位数字 */
    public static boolean isImeiValue(String imei) {
        return matches("^\\d{15}$", imei);
    }

    /** 密码：6-16 位，字母、数字或常用符号，不含空白 */
    public static boolean isPasswordValue2(String pwd) {
        // The range 0x21–0x7E is printable ASCII without the space, so a space or any Chinese
        // character fails.
        return matches("^[\\x21-\\x7E]{6,16}$", pwd);
    }

    /** 时间 HH:mm，00:00-23:59 */
    public static boolean isTimeValue(String time) {
        // Both hour digits are required: 9:05 fails, 09:05 passes, and 24:00 fails.
        return matches("^([01]\\d|2[0-3]):[0-5]\\d$", time);
    }

    /** 名称只含中文、英文字母、数字、下划线 */
    public static boolean isLegal(String name) {
        // Covers only the basic CJK unified block; the + rejects an empty string.
        return matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$", name);
    }

    /** 血压值：40-240 的整数 */
    public static boolean isPressureValue(Context context, String value) {
        return isIntInRange(value, 40, 240);
    }

    /** 脉率值：20-200 的整数 */
    public static boolean isPulseRateValue(Context context, String value) {
        return isIntInRange(value, 20, 200);
    }

    /** 脉率输入：不超过 3 位、不大于 200 的整数 */
    public static boolean isPulseInputValue(Context context, String value, boolean allowPoint) {
        return isNumber(value, 0, 200, 0, false);
    }

    /** 血氧(体温输入也用此校验)：不大于 100，最多 1 位小数 */
    public static boolean isBloodOxygenValue(Context context, String value, boolean allowPoint) {
        return isNumber(value, 0, 100, 1, allowPoint);
    }

    /** 血尿酸：0-2000，最多 2 位小数 */
    public static boolean isUrineValue(Context context, String value, boolean allowPoint) {
        return isNumber(value, 0, 2000, 2, allowPoint);
    }

    /** 血糖：0-30，最多 1 位小数；type 为 1 时允许以小数点结尾 */
    public static boolean isGlucoseValue(Context context, String value, int type) {
        return isNumber(value, 0, 30, 1, type == 1);
    }

    /** 血脂：0-20，最多 2 位小数；type 为 1 时允许以小数点结尾 */
    public static boolean isBloodFatValue(Context context, String value, int type) {
        return isNumber(value, 0, 20, 2, type == 1);
    }

    /** 以小数点结尾的数字(未输完)，如 "150." */
    public static boolean isUrinePointValue(String value) {
        return isPointValue(value);
    }

    public static boolean isGlucosePointValue(String value) {
        return isPointValue(value);
    }

    public static boolean isBloodFatPointValue(Context context, String value) {
        return isPointValue(value);
    }

    private static boolean isPointValue(String value) {
        return matches("^\\d+\\.$", value);
    }

    private static boolean isIntInRange(String value, int min, int max) {
        // Allows at most three digits before parsing, so parseInt cannot overflow. Leading zeros
        // pass here, so "080" counts as 80, unlike in isNumber.
        if (!matches("^\\d{1,3}$", value)) {
            return false;
        }
        int v = Integer.parseInt(value);
        return v >= min && v <= max;
    }

    /**
     * 非负数字，最多 decimals 位小数，数值不大于 max(也不小于 min)；
     * allowPoint 时也接受以小数点结尾的数字。
     */
    private static boolean isNumber(String value, float min, float max, int decimals, boolean allowPoint) {
        if (value == null) {
            return false;
        }
        // With decimals 2 the pattern is ^\d+(\.\d{1,2})?$, so "1.234" fails on decimal places
        // alone.
        String regex = decimals > 0 ? "^\\d+(\\.\\d{1," + decimals + "})?$" : "^\\d+$";
        String number = value;
        if (!matches(regex, value)) {
            // With decimals 0 a trailing point is never accepted, whatever allowPoint says.
            if (allowPoint && decimals > 0 && isPointValue(value)) {
                // Drops the trailing point, so "36." is checked as 36 against max.
                number = value.substring(0, value.length() - 1);
            } else {
                return false;
            }
        }
        // 整数部分不允许多余的前导 0，如 "05"
        if (number.length() > 1 && number.startsWith("0") && number.charAt(1) != '.') {
            // "0.5" passes because its second character is the point, and "0" passes on length.
            return false;
        }
        try {
            float v = Float.parseFloat(number);
            // A very long digit string parses to Infinity and fails the max check instead of
            // throwing.
            return v >= min && v <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean matches(String regex, String value) {
        return value != null && Pattern.matches(regex, value);
    }
}
