/*
 * One read-only blood uric acid reading, sorted by check time.
 */
package com.talbeza.healson.archive.urine;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 一条血尿酸记录。Its natural order is newest check_date first.
 */
public class Urine extends ArrayRequest<Urine> implements Comparable<Urine> {
    private double bua;         //血尿酸 μmol/L
    private String check_date;  //检测时间

    public double getBua() {
        return bua;
    }

    public String getCheck_date() {
        return check_date;
    }

    @Override
    public int compareTo(Urine another) {
        // Same rule as the temperature bean: newest first, undated records last, and two undated
        // records compare equal.
        if (another.check_date == null) return check_date == null ? 0 : -1;
        return check_date == null ? 1 : another.check_date.compareTo(check_date);
    }
}
