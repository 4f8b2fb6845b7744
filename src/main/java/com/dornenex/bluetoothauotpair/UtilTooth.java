/*
 * Rounds scale values half up and formats BMI as text.
 */
package com.dornenex.bluetoothauotpair;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 体脂秤数值的四舍五入与BMI.
 */
public class UtilTooth {

	/** one decimal */
	public static float myround(float v) {
		// Going through Float.toString rounds the decimal form the float prints as, not its exact
		// binary value.
		return new BigDecimal(Float.toString(v)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/** two decimals */
	public static float myround2(float v) {
		return new BigDecimal(Float.toString(v)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/** "12.345" -> "12.3" */
	public static String myroundString(String v) {
		return new BigDecimal(v).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** weight kg / height m squared, one decimal */
	public static String countBMI(float weight, float heightM) {
		if (heightM <= 0) {
			return "0.0";
		}
		// For example, 70 kg at 1.75 m gives 22.857, printed as "22.9"; Locale.US keeps the
		// decimal point a dot.
		return String.format(Locale.US, "%.1f", weight / (heightM * heightM));
	}
}
