/*
 * Chooses a head picture from sex and age band, and falls back to defaultRes when either input is
 * null.
 */
package com.talbeza.healson.archive;

import com.talbeza.health.R;

public class UserUtils {

	/**
	 * Both arrays are indexed by age band 0 to 3, so each needs exactly four entries in the same
	 * band order.
	 */
	private static int[] resMaleIds = new int[]{R.drawable.male_10, R.drawable.male_20, R.drawable.male_35, R.drawable.male_50};

	private static int[] resFemaleIds = new int[]{R.drawable.female_10, R.drawable.female_20, R.drawable.female_35, R.drawable.female_50};

	public static int getUserHeadPic(String userSex, String userAge, int defaultRes) {
		if (userSex == null || userAge == null) {
			return defaultRes;
		}
		int sy = 0; //0: 18岁以下 1: 18-40岁 2: 41-65岁 3: 66岁及以上
		int age = CalendarUtils.countAge(userAge);
		if (age < 18) {
			sy = 0;
		} else if (age < 41) {
			sy = 1;
		} else if (age < 66) {
			sy = 2;
		} else {
			sy = 3;
		}
		// Only "1" selects the female pictures; any other value, including "0", gives the male
		// ones.
		return "1".equals(userSex) ? resFemaleIds[sy] : resMaleIds[sy];
	}

}
