package com.talbeza.healson.archive.rebuild.bean;

/**
 * 档案汇总数据：一组测量值的最高、最低和平均值。
 * The data factories also keep a running sum in avg before dividing it by the count.
 */
public class BaseData {
    private double max;
    private double min;
    private double avg;

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }
}
