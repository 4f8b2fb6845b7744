/*
 * Turns lists of health records (body measurements, blood glucose readings, blood pressure levels)
 * into ArchiveShowBean chart descriptions. Each public method picks the series from a Chinese
 * dataType string, rounds each value to two decimals and builds x-axis labels (a day of month or a
 * 1-based count). For body and glucose data, getYLabelDatas derives the y-axis minimum, maximum
 * and label count from the data range, using getStep to choose the label spacing. Blood pressure
 * uses a fixed axis instead. A null argument or an unrecognised dataType gives null.
 */
package com.talbeza.healson.archive;

import com.talbeza.healson.archive.rebuild.bean.BloodGlucoseSimpleBean;
import com.talbeza.healson.archive.rebuild.bean.BloodPressureSimpleBean;
import com.talbeza.healson.archive.rebuild.bean.BodyInfoSimpleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowBeanFactory {
    private ShowBeanFactory() {
    }

    /**
     * Plots weight, body mass or body fat rate from the same record list; each branch differs only
     * in the field read, the texts and the default y range used when the list is empty.
     */
    public static ArchiveShowBean getShowBean(String dataType, List<BodyInfoSimpleBean> list) {
        ArchiveShowBean showBean = null;
        if (dataType != null && list != null) {
            double[] datas = new double[list.size()]; //要统计的数据
            String[] xDatas = new String[list.size()];
            String desc = "";
            String yTitle = "";
            if ("身体重量".equals(dataType)) {
                desc = "身体体重趋势分析图";
                yTitle = "体重kg";
                for (int i = 0; i < list.size(); i++) {
                    BodyInfoSimpleBean bean = list.get(i);
                    float weight = bean.getWeight();
                    // Math.round on a float returns an int, so this keeps two decimals; for
                    // example 62.347 becomes 6234.7, rounds to 6235 and ends as 62.35.
                    datas[i] = Math.round(weight * 100.0f) / 100.0;
                    // substring(8, 10) takes characters 8 and 9, which is the day for a yyyy-MM-dd
                    // date; when the date has 9 or fewer characters, that label stays null.
                    if (bean.getCheck_date().length() > 9) {
                        xDatas[i] = bean.getCheck_date().substring(8, 10);
                    }
                }
                int[] result = getYLabelDatas(datas, 0, 80);
                // result holds step, min, max and count, so the last three arguments are passed in
                // the order count, max, min.
                showBean = new ArchiveShowBean("体重", datas, yTitle, "日期", desc, xDatas, result[3], result[2], result[1]);

            } else if ("身体质量".equals(dataType)) {
                desc = "身体质量趋势分析图";
                yTitle = "质量";
                for (int i = 0; i < list.size(); i++) {
                    BodyInfoSimpleBean bean = list.get(i);
                    float body_mass = bean.getBody_mass();
                    datas[i] = Math.round(body_mass * 100.0f) / 100.0;
                    if (bean.getCheck_date().length() > 9) {
                        xDatas[i] = bean.getCheck_date().substring(8, 10);
                    }
                }
                int[] result = getYLabelDatas(datas, 0, 20);
                showBean = new ArchiveShowBean("质量", datas, yTitle, "日期", desc, xDatas, result[3], result[2], result[1]);

            } else if ("体脂肪率".equals(dataType)) {
                desc = "体脂肪率趋势分析图";
                yTitle = "体脂肪率%";
                for (int i = 0; i < list.size(); i++) {
                    BodyInfoSimpleBean bean = list.get(i);
                    float body_fat_rate = bean.getBody_fat_rate();
                    datas[i] = Math.round(body_fat_rate * 100.0f) / 100.0;
                    if (bean.getCheck_date().length() > 9) {
                        xDatas[i] = bean.getCheck_date().substring(8, 10);
                    }
                }
                int[] result = getYLabelDatas(datas, 0, 20);
                showBean = new ArchiveShowBean("体脂肪率", datas, yTitle, "日期", desc, xDatas, result[3], result[2], result[1]);
            }
        }
        return showBean;
    }

    /**
     * Glucose series are labelled by reading number, not by date; "全部" plots every reading, while
     * "餐前" and "餐后" plot only readings whose condition matches, compared case-insensitively.
     */
    public static ArchiveShowBean getShowBeanTwo(String dataType, List<BloodGlucoseSimpleBean> mList) {
        ArchiveShowBean showBean = null;
        if (dataType != null && mList != null) {
            // Sorts the caller's list in place, so the before-meal and after-meal sublists built
            // from it keep the same order.
            Collections.sort(mList);

            List<BloodGlucoseSimpleBean> beforMealList = new ArrayList<>();//餐前
            List<BloodGlucoseSimpleBean> afterMealList = new ArrayList<>();//餐后
            for (BloodGlucoseSimpleBean bloodGlucoseSimpleBean : mList
            ) {
                if (bloodGlucoseSimpleBean.getCondition().equalsIgnoreCase("tbeforemeals")) {
                    beforMealList.add(bloodGlucoseSimpleBean);
                }
                if (bloodGlucoseSimpleBean.getCondition().equalsIgnoreCase("taftermeals")) {
                    afterMealList.add(bloodGlucoseSimpleBean);
                }
            }
            if ("全部".equals(dataType)) {
                double[] datas = new double[mList.size()];
                String[] xDatas = new String[mList.size()];
                for (int i = 0; i < mList.size(); i++) {
                    float mGlucose_before = mList.get(i).getGlucose();
                    datas[i] = Math.round(mGlucose_before * 100.0f) / 100.0;

                    xDatas[i] = (i + 1) + "";
                }
                int[] result = getYLabelDatas(datas, 0, 20);
                String yUtil = "血糖mmol/L";
                String desc = "全部血糖数据趋势图";
                showBean = new ArchiveShowBean("全部", datas, yUtil, "次数", desc, xDatas, result[3], result[2], result[1]);

            } else if ("餐前".equals(dataType)) {
                double[] datas = new double[beforMealList.size()];
                String[] xDatas = new String[beforMealList.size()];
                for (int i = 0; i < beforMealList.size(); i++) {
                    float mGlucose_before = beforMealList.get(i).getGlucose();
                    datas[i] = Math.round(mGlucose_before * 100.0f) / 100.0;

                    xDatas[i] = (i + 1) + "";
                }
                int[] result = getYLabelDatas(datas, 0, 20);
                String yUtil = "血糖mmol/L";
                String desc = "餐前血糖数据趋势图";
                showBean = new ArchiveShowBean("餐前", datas, yUtil, "次数", desc, xDatas, result[3], result[2], result[1]);

            } else if ("餐后".equals(dataType)) {
                double[] datas = new double[afterMealList.size()];
                String[] xDatas = new String[afterMealList.size()];
                for (int i = 0; i < afterMealList.size(); i++) {
                    float mGlucose_before = afterMealList.get(i).getGlucose();
                    datas[i] = Math.round(mGlucose_before * 100.0f) / 100.0;

                    xDatas[i] = (i + 1) + "";
                }
                int[] result = getYLabelDatas(datas, 0, 20);
                String yUtil = "血糖mmol/L";
                String desc = "餐后血糖数据趋势图";
                showBean = new ArchiveShowBean("餐后", datas, yUtil, "次数", desc, xDatas, result[3], result[2], result[1]);

            }
        }
        return showBean;
    }

    /**
     * Plots only levels 1 to 6. Other levels are dropped, but each kept point is still labelled
     * with its 1-based position in the full list, so the labels can have gaps.
     */
    public static ArchiveShowBean getShowBeanThree(String dataType, List<BloodPressureSimpleBean> list) {
        ArchiveShowBean showBean = null;
        if (dataType != null && list != null) {
            if ("血压".equals(dataType)) {

                List<BloodPressureSimpleBean> data = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    BloodPressureSimpleBean tmpBean = list.get(i);
                    if (tmpBean.getLevel() >= 1 && tmpBean.getLevel() <= 6) {
                        data.add(list.get(i));
                    }
                }
                double[] datas = new double[data.size()]; //血压等级
                String[] xDatas = new String[data.size()];// x轴上标注的具体名称

                for (int i = 0; i < data.size(); i++) {
                    BloodPressureSimpleBean bloodPressureSimpleBean = data.get(i);
                    datas[i] = bloodPressureSimpleBean.getLevel();
                    // indexOf returns the first element equal to this bean, so a duplicate of an
                    // earlier equal record gets the earlier record's label.
                    int indexof = list.indexOf(bloodPressureSimpleBean);
                    xDatas[i] = String.valueOf(indexof + 1);
                }
                String yUtil = "";

                // Fixed axis in the same slots as count, max and min: six labels from 0.5 to 6.5,
                // whatever the data holds.
                showBean = new ArchiveShowBean("血压状态", datas, yUtil, "次数", "血压趋势分析图", xDatas, 6, 6.5, 0.5d);
                showBean.setShowValue(false);
                showBean.setLeftMargin(new int[]{20, 30, 20, 20});
            }
        }
        return showBean;
    }

    /**
     * 获得一组数据的最大值和最小值
     */
    private static double[] getMinAndMax(double values[]) {
        // Needs at least one value, because values[0] is read first; getYLabelDatas only calls it
        // on a non-empty array.
        double[] minAndMax = new double[]{values[0], values[0]};
        for (int i = 0; i < values.length; i++) {
            minAndMax[0] = Math.min(minAndMax[0], values[i]);
            minAndMax[1] = Math.max(minAndMax[1], values[i]);
        }
        return minAndMax;
    }

    /**
     * Widens the data range to whole steps, with room above and below. Example: values 62.3 to
     * 65.8 have a range of 3.5, so the step is 1. 62.3 % 1 = 0.3 is below half a step, so min
     * becomes 61; 65.8 % 1 = 0.8 reaches half a step, so max becomes 67; count is (67 - 61) / 1 +
     * 1 = 7. An empty array uses the defaults: 0 and 80 give step 20, min 0 and max 100, with 6
     * labels.
     */
    private static int[] getYLabelDatas(double[] values, int defaultMin, int defalutMax) {
        int[] result = new int[4];// 标签的间隔 最小值 最大值 标签数量
        double[] minAndMax = new double[]{defaultMin, defalutMax};
        if (values != null && values.length > 0) {
            minAndMax = getMinAndMax(values);
        }

        minAndMax[0] = Math.max(0, minAndMax[0]); // 最小值不能小于0
        minAndMax[1] = Math.max(0, minAndMax[1]); //最大值不能小于0
        int step = getStep(minAndMax[0], minAndMax[1]); // 间隔的值
        result[0] = step;
        double half = step / 2.0;
        if (minAndMax[0] % step >= half) {
            result[1] = ((int) (minAndMax[0] / step)) * step;// 最小值
        } else {
            result[1] = ((int) (minAndMax[0] / step) - 1) * step;// 最小值
        }
        // Going one step below a small minimum can reach -20 (as with the default 0), so the axis
        // is clamped at 0.
        result[1] = Math.max(0, result[1]);
        // The top always ends more than half a step above the largest value: a remainder of at
        // least half a step adds two steps to the floor, and a smaller one adds one step.
        if (minAndMax[1] % step >= half) {
            result[2] = ((int) (minAndMax[1] / step) + 2) * step;// 最大值
        } else {
            result[2] = ((int) (minAndMax[1] / step) + 1) * step;// 最大值
        }
        result[3] = (result[2] - result[1]) / step + 1;// 标签个数
        return result;
    }

    /**
     * Picks the label spacing from the range width; for example a range of 3.5 gives 1 and a range
     * of 80 gives 20. Ranges of 2000 or more all use 1000.
     */
    private static int getStep(double min, double max) {
        double interval = max - min;
        if (interval < 5) {
            return 1;
        } else if (interval < 10) {
            return 2;
        } else if (interval < 20) {
            return 5;
        } else if (interval < 50) {
            return 10;
        } else if (interval < 100) {
            return 20;
        } else if (interval < 200) {
            return 50;
        } else if (interval < 500) {
            return 100;
        } else if (interval < 1000) {
            return 200;
        } else if (interval < 2000) {
            return 500;
        } else {
            return 1000;
        }
    }


}
