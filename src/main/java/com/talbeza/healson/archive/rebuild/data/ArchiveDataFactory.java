/*
 * Base for turning one kind of archive record into what the archive screen shows: a summary view,
 * a trend chart and a detail list adapter, each returned by an abstract getter that a subclass
 * fills in. The protected helpers are shared number tools for those subclasses. They round values,
 * scan a double array for min, max and average, and pick a round y-axis step with a start, an end
 * and a line count for a chart.
 */
package com.talbeza.healson.archive.rebuild.data;

import android.view.View;

import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;

/**
 * 档案数据转换工厂
 *
 */

public abstract class ArchiveDataFactory {

    public abstract View getDataView();

    public abstract TrendChart getTrendData();

    public abstract DetailArchiveAdapter getDetailData();

    /**
     * Rounds to two decimals: 3.14159 becomes 314.159, Math.round gives 314, and dividing by 100d
     * gives 3.14. In this float overload the product is a float, so Math.round returns an int.
     */
    protected double getOnePoint(float number) {
        return Math.round(number * 100) / 100d;

    }

    protected double getOnePoint(double number) {
        return Math.round(number * 100) / 100d;
    }

    /**
     * Rounds to one decimal, with halves going up: 5.46 becomes 54.6, then 55, then 5.5.
     */
    protected double getPoint(double number) {
        return Math.round(number * 10) / 10d;
    }

    /**
     * 获取最大值和最小值
     *
     * @param data
     * @return 1.最小值,2.最大值
     */
    protected double[] getMinAndMax(double[] data) {
        // data must hold at least one value, since data[0] seeds both slots; slot 0 ends as the
        // minimum and slot 1 as the maximum.
        double[] minmax = new double[2];
        minmax[0] = data[0];
        minmax[1] = data[0];

        for (int i = 0; i < data.length; i++) {
            minmax[0] = Math.min(minmax[0], data[i]);
            minmax[1] = Math.max(minmax[1], data[i]);
        }

        return minmax;
    }

    /**
     * 获取最大、最小、平均值
     *
     * @param data
     * @return 1.最小值,2.最大值,3.平均值
     */
    protected double[] getMinAndMaxAndAvg(double[] data, boolean filterZero, double min) {
        if (data == null || data.length == 0) return null;

        double[] minmaxAvg = new double[3];
        minmaxAvg[0] = data[0];
        minmaxAvg[1] = data[0];
        double sum = 0;
        int divide = 0;

        for (int i = 0; i < data.length; i++) {
            minmaxAvg[0] = Math.min(minmaxAvg[0], data[i]);
            minmaxAvg[1] = Math.max(minmaxAvg[1], data[i]);

            // Values at or below min are left out of the average only, because slots 0 and 1 above
            // have already taken them in. If every value is filtered, divide stays 0 and slot 2
            // keeps its default of 0.
            if (filterZero && min >= data[i]) {
                continue;
            }

            sum += data[i];
            divide++;
        }

        if (divide > 0) {
            minmaxAvg[2] = sum / divide;
        }

        return minmaxAvg;
    }

    /**
     * 获取最大、最小、平均值
     *
     * @param data
     * @return 1.最小值,2.最大值,3.平均值
     */
    protected double[] getMinAndMaxAndAvg(double[] data, double min, boolean filterBelowMin) {
        if (data == null || data.length == 0) return null;

        double[] minmaxAvg = new double[3];
        minmaxAvg[0] = data[0];
        minmaxAvg[1] = data[0];
        double sum = 0;
        int divide = 0;

        // setMin makes the first kept value replace the data[0] seed, so a filtered-out data[0]
        // cannot remain the minimum.
        boolean setMin = filterBelowMin;
        for (int i = 0; i < data.length; i++) {
            if (filterBelowMin && min >= data[i]) {
                continue;
            }

            if (setMin) {
                minmaxAvg[0] = data[i];
                setMin = false;
            } else {
                minmaxAvg[0] = Math.min(minmaxAvg[0], data[i]);
            }

            minmaxAvg[1] = Math.max(minmaxAvg[1], data[i]);

            sum += data[i];
            divide++;
        }

        if (divide > 0) {
            minmaxAvg[2] = sum / divide;
        }

        return minmaxAvg;
    }

    /**
     * @param data
     * @return 1.线上间隔	2.最小值线上坐标 3.最大值线上坐标    4.总线数
     */
    protected int[] getYLabelDatas(double[] data, int min, int max) {
        int[] yLables = new int[4];

        double[] minMax = new double[]{min, max};
        if (data != null && data.length > 0) {
            minMax = getMinAndMax(data);
        }

        //0作为最小值
        minMax[0] = Math.max(0, minMax[0]);
        minMax[1] = Math.max(0, minMax[1]);

        //获取间隔
        int step = getStep(minMax[0], minMax[1]);
        yLables[0] = step;

        //获取最小值位置
        if (minMax[0] % step >= step / 2.0d) {
            // The start snaps down one extra step when the minimum lies in the lower half of its
            // step. For min 3 and max 17 the spread of 14 gives step 5, and 3 % 5 = 3 is at least
            // 2.5, so the start is 0. A min of 8 gives 5, and a min of 2 gives -5, which the clamp
            // below lifts to 0.
            yLables[1] = ((int) (minMax[0] / step)) * step;
        } else {
            yLables[1] = (((int) (minMax[0] / step)) - 1) * step;
        }

        yLables[1] = Math.max(0, yLables[1]);

        //获取最大值位置
        if (minMax[1] % step >= step / 2.0d) {
            // The top gets one or two steps of headroom: 17 % 5 = 2 is under 2.5, so the end is (3
            // + 1) * 5 = 20, and slot 3 becomes 20 / 5 + 1 = 5 lines.
            yLables[2] = ((int) (minMax[1] / step) + 2) * step;
        } else {
            yLables[2] = ((int) (minMax[1] / step) + 1) * step;
        }

        yLables[3] = (yLables[2] - yLables[1]) / step + 1/*+1误差*/;

        return yLables;
    }

    protected int getStep(double min, double max) {
        // Spreads under 5 use step 1, and the step grows in a 1-2-5 pattern up to 20000 for
        // spreads of 50000 or more.
        double debt = max - min;

        if (debt < 5) {
            return 1;
        } else if (debt < 10) {
            return 2;
        } else if (debt < 20) {
            return 5;
        } else if (debt < 20 * 2.5) {
            return 10;
        } else if (debt < 100) {
            return 20;
        } else if (debt < 200) {
            return 50;
        } else if (debt < 500) {
            return 100;
        } else if (debt < 1000) {
            return 200;
        } else if (debt < 2000) {
            return 500;
        } else if (debt < 5000) {
            return 1000;
        } else if (debt < 10000) {
            return 2000;
        } else if (debt < 20000) {
            return 5000;
        } else if (debt < 50000) {
            return 10000;
        } else {
            return 20000;
        }
    }

    protected int defNullInt(Integer val, int def) {
        return val != null ? val : def;
    }

}
