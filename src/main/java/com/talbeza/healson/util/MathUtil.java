/*
 * Static helpers that round to a given number of decimal places by scaling, adding one half and
 * flooring, plus linear interpolation between two numbers.
 */
package com.talbeza.healson.util;

public class MathUtil {
    //四舍五入
    public static float roundFloat(float number, int bit) {
        double temp = Math.pow(10.0, (double) bit);
        // For 1.25f with bit 1: 12.5 + 0.5 = 13, floor 13, giving 1.3; for -1.25f the result is
        // -1.2, since halves round toward positive infinity.
        return (float) (Math.floor(number * temp + 0.5d) / temp);
    }

    //四舍五入
    public static double roundDouble(double number, int bit) {
        double temp = Math.pow(10.0, (double) bit);
        return Math.floor((number * temp) + 0.5d) / temp;
    }

    //四舍五入
    public static double roundDoubleFix(double number, int bit,double fix) {
        double temp = Math.pow(10.0, (double) bit);
        // fix shifts the rounding threshold: 1.21 with bit 1 and fix 0.5 gives floor(12.1 + 1.0) =
        // 13, so 1.3.
        return Math.floor((number * temp) + 0.5d+fix) / temp;
    }

    //标准百分比算法
    public static Float evaluate(float percent, Number startValue, Number endValue) {
        float startInt = startValue.floatValue();
        // Percent 0.25 from 10 to 20 gives 12.5; values outside 0 to 1 extrapolate.
        return startInt + percent * (endValue.floatValue() - startInt);
    }
}
