/*
 * Estimates bone mass in kilograms from a sex code, weight and BMI. It picks a base value from
 * weight bands (sex "1" uses 60 and 75 kg bounds; any other code uses 45 and 60), adds (bmi − 22)
 * / 10 and rounds half up to two decimals.
 */
package com.talbeza.healson.counter;

import java.math.BigDecimal;

public class CounterUtils {
/** 骨量(KG) */
    public static double getboneA(String sex, double weight, double bmi) {
        try {
            double boneA = 0;
            if ("1".equals(sex)) {
                if (weight <= 60) {
                    boneA = 2.5;
                } else if (weight > 60 && weight <= 75) {
                    boneA = 2.9;
                } else if (weight > 75) {
                    boneA = 3.2;
                }
            } else {
                if (weight <= 45) {
                    boneA = 1.8;
                } else if (weight > 45 && weight <= 60) {
                    boneA = 2.2;
                } else if (weight > 60) {
                    boneA = 2.5;
                }
            }

            // Example: sex "1", 70 kg and BMI 25 give 2.9 + 0.3 = 3.20. A NaN result makes
            // BigDecimal throw, and the method then returns 0.
            return new BigDecimal(
                    boneA + (bmi - 22) / 10).setScale(
                    2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
