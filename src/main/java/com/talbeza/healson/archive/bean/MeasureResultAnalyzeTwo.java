/*
 * Grades body-composition readings into levels and turns levels back into display labels. The
 * analyze methods are pure static functions over plain numbers. The Str methods map their results
 * to text through levelStr or the BODY_TYPES grid, so both sides must agree on the level
 * numbering. A reading of zero or below yields 0, which every Str method turns into an empty
 * string.
 */
package com.talbeza.healson.archive.bean;

/**
 * 人体成分测量结果分析。
 * Every analysis returns a level: 1 偏低, 2 标准, 3 偏高, 4 过高 (0 when there is no value).
 * The body type is 10 * body-fat level (1-3) + BMI level (1-3), so 20-29 are the types with a
 * standard body-fat rate. Sex: 0 女, 1 男.
 */
public class MeasureResultAnalyzeTwo {

    /** 体脂率标准范围 {下限, 上限}，按年龄段 20-39、40-59、60 以上。 */
    private static final float[][] BFR_FEMALE = {{21f, 33f}, {23f, 34f}, {24f, 36f}};
    /**
     * Same layout as the female table. For example, a 45-year-old man falls in row 1, so 11-22 is
     * his standard range.
     */
    private static final float[][] BFR_MALE = {{8f, 20f}, {11f, 22f}, {13f, 25f}};

    /**
     * The row is the body-fat level minus 1 and the column is the BMI level minus 1; this is the
     * grid that getBodyTypeAnalyzeStr indexes.
     */
    private static final String[] BODY_TYPES = {
            "消瘦型", "肌肉型", "肌肉发达型",
            "偏瘦型", "标准型", "健壮型",
            "隐性肥胖型", "偏胖型", "肥胖型"};

    /** 体重：按身高（米）计算 BMI 18.5-24 的标准体重范围；没有身高时按 BMI 判断。 */
    public static int weightAnalyze(float heightMeter, float weight, float bmi) {
        if (weight <= 0) return 0;
        if (heightMeter <= 0) return bmiAnalyze(bmi);
        // BMI is recomputed from weight and height, and the bmi argument is ignored. For example,
        // 65 kg at 1.70 m gives 65 / 2.89 ≈ 22.5, which is level 2.
        return bmiAnalyze(weight / (heightMeter * heightMeter));
    }

    /** BMI：小于 18.5 偏低，18.5-24 标准，24-28 偏高，28 以上过高。 */
    public static int bmiAnalyze(float bmi) {
        if (bmi <= 0) return 0;
        if (bmi < 18.5f) return 1;
        if (bmi < 24f) return 2;
        if (bmi < 28f) return 3;
        return 4;
    }

    /** 体脂率：标准范围随性别和年龄变化，超出上限 5 个百分点以上为过高。 */
    public static int bfrAnalyze(int age, int sex, float bfr) {
        if (bfr <= 0) return 0;
        float[][] table = sex == 0 ? BFR_FEMALE : BFR_MALE;
        // Ages under 40 use row 0, ages 40-59 use row 1, and 60 and over use row 2. Ages under 20
        // have no row of their own and share row 0.
        float[] range = table[age < 40 ? 0 : age < 60 ? 1 : 2];
        if (bfr < range[0]) return 1;
        if (bfr < range[1]) return 2;
        // Example: a man of 45 with 25% body fat is above 22 but under 22 + 5 = 27, so he gets
        // level 3.
        if (bfr < range[1] + 5) return 3;
        return 4;
    }

    /** 内脏脂肪等级：1-9 标准，10-14 偏高，15 以上过高。 */
    public static int visceralFatAnalyze(float level) {
        if (level <= 0) return 0;
        // Every level below 10 counts as standard, so this analysis never returns 1.
        if (level < 10) return 2;
        if (level < 15) return 3;
        return 4;
    }

    public static int bodyTypeAnalyze(int age, int sex, float bfr, float bmi) {
        // Levels are capped at 3 so each one fits a row or column of the 3 x 3 grid. A BMI of 30
        // is level 4 and counts as 3 here.
        int fat = Math.min(3, bfrAnalyze(age, sex, bfr));
        int mass = Math.min(3, bmiAnalyze(bmi));
        if (fat == 0 || mass == 0) return 0;
        return fat * 10 + mass;
    }

    public static String getWeightAnalyzeStr(int status) {
        return levelStr(status, "偏瘦", "标准", "偏胖", "肥胖");
    }

    public static String getBmiAnalyzeStr(int status) {
        return levelStr(status, "偏低", "标准", "偏高", "肥胖");
    }

    public static String getBfrAnalyzeStr(int status) {
        return levelStr(status, "偏低", "标准", "偏高", "过高");
    }

    public static String getVisceralFatAnalyzeStr(int status) {
        return levelStr(status, "偏低", "标准", "偏高", "过高");
    }

    public static String getBodyTypeAnalyzeStr(int type) {
        int fat = type / 10;
        int mass = type % 10;
        if (fat < 1 || fat > 3 || mass < 1 || mass > 3) return "";
        // Example: type 23 gives fat 2 and mass 3, so the index is (2 - 1) * 3 + 3 - 1 = 5, which
        // is 健壮型.
        return BODY_TYPES[(fat - 1) * 3 + mass - 1];
    }

    private static String levelStr(int status, String... texts) {
        // Status is a 1-based index into texts. Any value outside 1..texts.length, 0 included,
        // gives an empty string.
        return status >= 1 && status <= texts.length ? texts[status - 1] : "";
    }
}
