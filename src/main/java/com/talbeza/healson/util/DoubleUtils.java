/*
 * Formats possibly-null Double values for display and returns "--" for null.
 */
package com.talbeza.healson.util;

import java.text.DecimalFormat;

/**
 * 小数显示格式，值为 null 时显示 "--"
 */
public class DoubleUtils {

    /** 保留两位小数，如 62.456 为 "62.46" */
    public static String douleForTwoPoint(Double value) {
        if (value == null) {
            return "--";
        }
        // DecimalFormat rounds half-even, so 0.125 gives "0.12"; the decimal separator follows the
        // default locale.
        return new DecimalFormat("0.00").format(value);
    }

    /** 比例转为百分数，保留两位小数，如 0.2534 为 "25.34%" */
    public static String douleFormatPercent(Double value) {
        if (value == null) {
            return "--";
        }
        return new DecimalFormat("0.00%").format(value);
    }
}
