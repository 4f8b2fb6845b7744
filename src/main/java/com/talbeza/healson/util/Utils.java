/*
 * Static helpers shared across screens; the only shared state is the click timestamp used by
 * notFastClick. The hex helpers work as a set. hexStringToBytes is the parser behind
 * str16TointString and makeChecksum, while str2HexStr and byte2HexStr go the other way.
 * byte2HexStr separates bytes with spaces, a form hexStringToBytes accepts because it strips
 * spaces.
 */
package com.talbeza.healson.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.talbeza.healson.HealsonApplication;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具：防重复点击、十六进制转换、尺寸换算、定位/蓝牙开关检查等
 */
public class Utils {

    /** 两次点击的最小间隔(毫秒) */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * This timestamp is separate from CheckedUtil's and uses the wall clock, so if the clock is
     * set back, taps are refused until the difference reaches 1000 ms again.
     */
    private static long lastClickTime;

    /** 距上次有效点击超过 1 秒时返回 true，并记为新的有效点击 */
    public static synchronized boolean notFastClick() {
        long curClickTime = System.currentTimeMillis();
        // The timestamp starts at 0, so the first call always passes; a refused tap does not move
        // the timestamp.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    public static boolean isEmpty(String str) {
        // Also treats the text "null" as empty, in any case and with padding, so it is stricter
        // than StrUtils.isBlank.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** null 转为 ""，用于拼接请求参数 */
    public static String noEmpty(String str) {
        return str == null ? "" : str;
    }

    /** 定位服务(GPS 或网络定位)是否打开 */
    public static boolean isOpenPos(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** 蓝牙和定位是否都已打开(扫描蓝牙设备需要两者) */
    public static boolean isOpenBleAndPos(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Needs an adapter, Bluetooth on and a location provider on; a device without Bluetooth
        // gives false.
        return adapter != null && adapter.isEnabled() && isOpenPos(context);
    }

    /** 设备唯一标识：ANDROID_ID，取不到时用本机保存的 UUID */
    public static String getOnly(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback runs only when basePreferences is set. Otherwise an empty id, or the text
        // "null", ends up as "" through noEmpty, or passes through unchanged in the "null" case.
        if (isEmpty(id) && HealsonApplication.basePreferences != null) {
            id = HealsonApplication.basePreferences.readUUID();
        }
        return noEmpty(id);
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.625 gives
        // 7.875 + 0.5, truncated to 8.
        return (int) (dp * density + 0.5f);
    }

    /** v1 / v2，保留 scale 位小数(四舍五入)，如 div(2205, 10.0, 2) 为 "220.5" */
    public static String div(int v1, double v2, int scale) {
        if (scale < 0) {
            scale = 0;
        }
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Double.toString gives v2's shortest decimal form, so 0.1 divides as exactly 0.1.
        // doubleValue then drops trailing zeros: div(1, 3.0, 2) gives "0.33" and div(5, 2.0, 2)
        // gives "2.5". A v2 of 0 throws ArithmeticException.
        return String.valueOf(b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /** 轮播页码 "当前/总数"：当前页放大并用白色显示 */
    public static CharSequence setViewPagerPosition(String text) {
        SpannableString span = new SpannableString(text);
        int index = text.indexOf('/');
        // index > 0 leaves text without a slash, or starting with one, unstyled; for "3/10" only
        // "3" is enlarged and turned white.
        if (index > 0) {
            span.setSpan(new RelativeSizeSpan(1.3f), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** 当前时间(毫秒)的字符串 */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** 毫秒时间转为 yyyyMMddHHmmss */
    public static String timetodate(String time) {
        long millis;
        try {
            millis = Long.parseLong(time);
        } catch (NumberFormatException e) {
            // Unparsable text, including null, falls back to the current time rather than failing.
            millis = System.currentTimeMillis();
        }
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(millis));
    }

    /** 十进制数字串转为 16 位(8 字节)十六进制串，如 "255" 为 "00000000000000FF" */
    public static String strTo16(String s) {
        long value;
        try {
            value = Long.parseLong(s.trim());
        } catch (Exception e) {
            value = 0;
        }
        // %016X pads to 16 digits. A negative value prints its 64-bit two's complement, so -1
        // gives FFFFFFFFFFFFFFFF; null or unparsable input gives 16 zeros.
        return String.format("%016X", value);
    }

    /** 字符串按字节转为十六进制串(大写、无分隔)，如 "AB" 为 "4142" */
    public static String str2HexStr(String str) {
        StringBuilder sb = new StringBuilder();
        if (str == null) {
            return "";
        }
        // getBytes uses the platform charset, UTF-8 on Android, so one Chinese character gives
        // three bytes, or six hex digits.
        for (byte b : str.getBytes()) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** 字节数组转为以空格分隔的大写十六进制串，如 {0x41, 0x0A} 为 "41 0A" */
    public static String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) {
            return "";
        }
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF)).append(' ');
        }
        // trim removes the trailing separator; an empty array gives "".
        return sb.toString().trim();
    }

    /** 十六进制串按字节转为字符，如 "313233" 为 "123"(设备编号为 ASCII 数字) */
    public static String str16TointString(String hex) {
        byte[] bytes = hexStringToBytes(hex);
        if (bytes == null) {
            return "";
        }
        // new String decodes with the platform charset, so bytes that are not valid text come out
        // as replacement characters.
        return new String(bytes);
    }

    /** 十六进制串转字节数组，奇数长度时忽略最后半个字节；null 或空串返回 null */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.trim().length() == 0) {
            return null;
        }
        hex = hex.replace(" ", "").toUpperCase();
        // Odd length example: "ABC" yields one byte, 0xAB, and the final C is dropped.
        int length = hex.length() / 2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            // A non-hex pair throws NumberFormatException to the caller. Values above 7F become
            // negative bytes through the cast, so "FF" stores -1.
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /** 校验和：各字节相加取低 8 位，返回两位大写十六进制 */
    public static String makeChecksum(String hex) {
        byte[] bytes = hexStringToBytes(hex);
        int sum = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                sum += b & 0xFF;
            }
        }
        // Example: "FF 02" sums 255 + 2 = 257, whose low byte is 0x01, giving "01"; null or empty
        // input gives "00".
        return String.format("%02X", sum & 0xFF);
    }
}
