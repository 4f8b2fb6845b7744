/*
 * Handles null and blank strings and checks the package name. The three default helpers differ
 * only in what counts as missing: null, then also empty, then also whitespace only.
 */
package com.talbeza.healson.util;

import android.content.Context;

/**
 * 字符串工具
 */
public class StrUtils {

    /** LNYK 渠道包的包名标记 */
    private static final String LNYK_PACKAGE_MARK = "lnyk";

    /** null 时返回默认值 */
    public static String defIfNull(String str, String def) {
        return str == null ? def : str;
    }

    /** null 或 "" 时返回默认值 */
    public static String defIfEmpty(String str, String def) {
        return isEmpty(str) ? def : str;
    }

    /** null、"" 或只有空白时返回默认值 */
    public static String defIfBlank(String str, String def) {
        return isBlank(str) ? def : str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** null 或 "null" 转为 ""，其余原样返回，用于拼接地址等 */
    public static String isNull(String str) {
        // Only the check trims: " NULL " gives "", while " abc " comes back with its spaces.
        if (str == null || "null".equalsIgnoreCase(str.trim())) {
            return "";
        }
        return str;
    }

    /**
     * 去掉末尾 n 个字符，例如 "2019-01-01 08:00:00" 去掉 3 个为 "2019-01-01 08:00"。
     * 不足 n 个字符时原样返回，null 返回 ""。
     */
    public static String deleteLastNDigits(String str, int n) {
        if (str == null) {
            return "";
        }
        // When n equals the length the result is "". For "abc" and n 5 the string comes back
        // unchanged.
        if (n <= 0 || str.length() < n) {
            return str;
        }
        return str.substring(0, str.length() - n);
    }

    /** 是否为 LNYK 渠道包（包名含 lnyk），该渠道登录页用沉浸式状态栏 */
    public static boolean isLNYKPackage(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        // Substring match, so a package name containing lnyk in any case counts; toLowerCase uses
        // the default locale.
        return packageName != null && packageName.toLowerCase().contains(LNYK_PACKAGE_MARK);
    }
}
