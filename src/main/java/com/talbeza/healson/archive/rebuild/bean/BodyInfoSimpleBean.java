/*
 * Read-only body-composition reading plus a helper that thins a list of readings to one per
 * calendar day for trend charts. The newest-first order decides which reading of each day is kept.
 */
package com.talbeza.healson.archive.rebuild.bean;

import com.talbeza.healson.load.ArrayRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一条体质（人体成分）记录。Its natural order is newest check_date first.
 */
public class BodyInfoSimpleBean extends ArrayRequest<BodyInfoSimpleBean>
        implements Comparable<BodyInfoSimpleBean> {
    private int age;                    //身体年龄
    private String height;              //身高 cm
    private float weight;               //体重 kg
    private float body_mass;            //身体质量指数 BMI
    private float body_fat_rate;        //体脂肪率 %
    private float body_water_content;   //体水分率 %
    private float bone_mass;            //骨量
    private float musle_mass;           //肌肉含量
    private float visceral_fat_level;   //内脏脂肪等级
    private int calorie;                //基础代谢
    private String check_date;          //检测时间

    public int getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public float getBody_mass() {
        return body_mass;
    }

    public float getBody_fat_rate() {
        return body_fat_rate;
    }

    public float getBody_water_content() {
        return body_water_content;
    }

    public float getBone_mass() {
        return bone_mass;
    }

    public float getMusle_mass() {
        return musle_mass;
    }

    public float getVisceral_fat_level() {
        return visceral_fat_level;
    }

    public int getCalorie() {
        return calorie;
    }

    public String getCheck_date() {
        return check_date;
    }

    /**
     * 每天只保留一条记录（当天最新的一条），供趋势图使用。The input list is left unchanged.
     */
    public static List<BodyInfoSimpleBean> getProcessedData(List<BodyInfoSimpleBean> datas) {
        // LinkedHashMap keeps days in the order they first appear in the input. Replacing a day's
        // bean later does not move that day.
        Map<String, BodyInfoSimpleBean> byDay = new LinkedHashMap<>();
        // A null list gives an empty result.
        if (datas != null) {
            for (BodyInfoSimpleBean bean : datas) {
                String date = bean.getCheck_date();
                // The day key is the first 10 characters, which is the date part. A shorter date
                // is used whole, and a null one becomes the key "null", so all undated records
                // share one slot.
                String day = date != null && date.length() >= 10 ? date.substring(0, 10) : String.valueOf(date);
                BodyInfoSimpleBean kept = byDay.get(day);
                // compareTo below 0 means bean is newer. Of readings at 08:00 and 20:00 on one
                // day, the 20:00 one is kept whichever comes first. On equal times the earlier
                // entry in the list stays.
                if (kept == null || bean.compareTo(kept) < 0) {
                    byDay.put(day, bean);
                }
            }
        }
        return new ArrayList<>(byDay.values());
    }

    @Override
    public int compareTo(BodyInfoSimpleBean another) {
        return BloodPressureSimpleBean.compareDate(another.check_date, check_date);
    }
}
