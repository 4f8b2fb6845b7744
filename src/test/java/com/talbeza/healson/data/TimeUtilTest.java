package com.talbeza.healson.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The days of a month follow the year for February. */
public class TimeUtilTest {

    @Test
    public void februaryHasTwentyNineDaysInLeapYearsOnly() {
        assertEquals(28, TimeUtil.getDayByYearAndMonth(2026, 2));
        assertEquals(29, TimeUtil.getDayByYearAndMonth(2024, 2));
        assertEquals(28, TimeUtil.getDayByYearAndMonth(1900, 2));
        assertEquals(29, TimeUtil.getDayByYearAndMonth(2000, 2));
    }
}
