/*
 * Produces the hex MD5 of UTF-8 text, with a salted variant that appends the salt in braces before
 * hashing. Null input counts as an empty string.
 */
package com.talbeza.healson.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要(32 位小写十六进制)
 */
public class SecurityUtil {

    public static String md5(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives 0–255, so each byte yields exactly two digits; byte -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 加盐的 MD5：以用户名为盐，计算 md5(密码{用户名})，注册、登录、改密码都用它，
     * 同一账号同一密码得到同一结果。
     */
    public static String md5(String salt, String text) throws NoSuchAlgorithmException {
        // Example: salt "u1" and text "pw" hash the string "pw{u1}"; a null salt hashes "pw{}".
        return md5((text == null ? "" : text) + "{" + (salt == null ? "" : salt) + "}");
    }
}
