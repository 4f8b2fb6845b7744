/*
 * Shows one sleep-monitor snapshot in a fragment: setData stores an SmwsAllInfo and calls
 * fillData, which hands each of its four sections (bed status, heartbeat, breathing, sleep level)
 * to its own fill method, or null to each when nothing is set. Missing or negative numbers show
 * "--". Heart extremes, average breath and sleep percentages are ranked against two inclusive
 * bounds into three bands, each with a label suffix and a text color. fillData writes to the
 * TextViews found in initView, so it has to run after initView.
 */
package com.talbeza.healson.smws;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.smws.bean.SmwsAllInfo;
import com.talbeza.healson.smws.bean.SmwsBreathStatusDto;
import com.talbeza.healson.smws.bean.SmwsCurrentSleepStatusDto;
import com.talbeza.healson.smws.bean.SmwsHeartBeatStatusDto;
import com.talbeza.healson.smws.bean.SmwsSleepLevelDto;
import com.talbeza.health.R;

import java.text.NumberFormat;

public class SmwsCurrentFrg extends BaseFrg {

    // 当前睡眠状态
    private TextView currentStatusText;
    private TextView currentBreathText;
    private TextView currentHeartText;
    // 心率
    private TextView heartMaxText;
    private TextView heartMinText;
    private TextView heartAvgText;
    // 呼吸
    private TextView breathApneaText;
    private TextView breathNoText;
    private TextView breathLowText;
    private TextView breathSnoringText;
    private TextView breathAvgText;
    // 睡眠等级
    private TextView sleepDeepText;
    private TextView sleepLowText;

    /**
     * Last snapshot passed to setData; while it is null, fillData shows placeholders in every
     * field.
     */
    private SmwsAllInfo data;

    /**
     * Band colors for the ranked values; empty (grey) marks a value that is missing or cannot be
     * parsed.
     */
    private int yellow = Color.parseColor("#f19402");
    private int green = Color.parseColor("#9fdc56");
    private int red = Color.parseColor("#e80a0a");
    private int empty = Color.parseColor("#9a9a9a");

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_detectioin_smws_current;
    }

    @Override
    public void initView(View view) {
        currentStatusText = view.findViewById(R.id.tv_current_status);
        currentBreathText = view.findViewById(R.id.tv_current_breath);
        currentHeartText = view.findViewById(R.id.tv_current_heart);
        heartMaxText = view.findViewById(R.id.tv_heart_max);
        heartMinText = view.findViewById(R.id.tv_heart_min);
        heartAvgText = view.findViewById(R.id.tv_heart_avg);
        breathApneaText = view.findViewById(R.id.tv_breath_apnea);
        breathLowText = view.findViewById(R.id.tv_breath_low);
        breathNoText = view.findViewById(R.id.tv_breath_no);
        breathSnoringText = view.findViewById(R.id.tv_breath_snoring);
        breathAvgText = view.findViewById(R.id.tv_breath_avg);
        sleepDeepText = view.findViewById(R.id.tv_sleep_deep);
        sleepLowText = view.findViewById(R.id.tv_sleep_low);
    }

    @Override
    public void fillData() {
        // A null snapshot still goes through every fill method so that all views are reset to
        // placeholders rather than left with old values.
        if (data == null) {
            fillCurrentSleepStatus(null);
            fillHeartBeatStatus(null);
            fillBreathStatus(null);
            fillSleepLevel(null);
        } else {
            fillCurrentSleepStatus(data.getCurrentSleepStatus());
            fillHeartBeatStatus(data.getHeartBeatStatus());
            fillBreathStatus(data.getBreathStatus());
            fillSleepLevel(data.getSleepLevel());
        }
    }

    /**
     * A null dto or a null in-bed flag shows 离床, and only flag 1 shows 在床. Breath and heartbeat
     * show "--" when null or negative, so 0 is still displayed.
     */
    public void fillCurrentSleepStatus(SmwsCurrentSleepStatusDto dto) {
        if (dto == null) {
            currentStatusText.setText("离床");
            currentBreathText.setText("--");
            currentHeartText.setText("--");
            return;
        }
        String inBed;
        if (dto.getIsInBed() == null) {
            inBed = "离床";
        } else {
            inBed = dto.getIsInBed() == 1 ? "在床" : "离床";
        }
        currentStatusText.setText(inBed);
        String breath;
        if (dto.getBreath() == null || dto.getBreath() < 0) {
            breath = "--";
        } else {
            breath = dto.getBreath() + "";
        }
        currentBreathText.setText(breath);

        String heart;
        if (dto.getHeartbeat() == null || dto.getHeartbeat() < 0) {
            heart = "--";
        } else {
            heart = dto.getHeartbeat() + "";
        }
        currentHeartText.setText(heart);
    }

    public void fillHeartBeatStatus(SmwsHeartBeatStatusDto dto) {
        if (dto == null) {
            // The empty arrays are never indexed, because fillHeartText returns on a null value
            // before reading them.
            fillHeartText(heartMaxText, null, new int[]{}, new String[]{});
            fillHeartText(heartMinText, null, new int[]{}, new String[]{});
            heartAvgText.setText("--");
            return;
        }
        // Example: a max heartbeat of 95 is above 90, so it shows 95(尚可) in yellow, while 55 is at
        // most 60 and shows 55(不佳) in red. The min heartbeat uses 50 and 70 as its bounds.
        fillHeartText(heartMaxText, dto.getMaxHeartbeat(), new int[]{60, 90}, new String[]{"(不佳)", "(优良)", "(尚可)"});
        fillHeartText(heartMinText, dto.getMinHeartbeat(), new int[]{50, 70}, new String[]{"(不佳)", "(优良)", "(尚可)"});
        String avg = convertInteger(dto.getAvgHeartbeat());
        heartAvgText.setText(avg);
    }

    /**
     * Each bound in arr is an inclusive upper limit: value <= arr[0] is red with text[0], value <=
     * arr[1] is green with text[1], and anything larger is yellow with text[2]. A non-null value
     * needs two bounds and three labels.
     */
    private void fillHeartText(TextView tv, Integer value, int[] arr, String[] text) {
        if (value == null) {
            tv.setTextColor(empty);
            tv.setText("--");
            return;
        }
        if (value <= arr[0]) {
            tv.setTextColor(red);
            tv.setText(value + text[0]);
        } else if (value <= arr[1]) {
            tv.setTextColor(green);
            tv.setText(value + text[1]);
        } else {
            tv.setTextColor(yellow);
            tv.setText(value + text[2]);
        }
    }

    /**
     * Uses the same two-bound banding as fillHeartText, but the outer colors are swapped: low is
     * yellow and high is red. Example with bounds 12 and 24: 12 shows 12(过缓) in yellow, 13 shows
     * 13(正常) in green, and 25 shows 25(过速) in red.
     */
    private void fillBreathText(TextView tv, Integer value, int[] arr, String[] text) {
        if (value == null) {
            tv.setTextColor(empty);
            tv.setText("--");
            return;
        }
        if (value <= arr[0]) {
            tv.setTextColor(yellow);
            tv.setText(value + text[0]);
        } else if (value <= arr[1]) {
            tv.setTextColor(green);
            tv.setText(value + text[1]);
        } else {
            tv.setTextColor(red);
            tv.setText(value + text[2]);
        }
    }

    private void fillBreathStatus(SmwsBreathStatusDto dto) {
        if (dto == null) {
            breathApneaText.setText("--");
            breathNoText.setText("--");
            breathLowText.setText("--");
            breathSnoringText.setText("--");
            fillBreathText(breathAvgText, null, new int[]{}, new String[]{});
            return;
        }
        // Event counts go through convertInteger, so a negative count shows as "--". Snoring time
        // arrives as text and is shown as it is.
        breathApneaText.setText(convertInteger(dto.getApneaNum()));
        breathNoText.setText(convertInteger(dto.getNoBreathNum()));
        breathLowText.setText(convertInteger(dto.getLowBreathNum()));
        String snore = defIfNull(dto.getSnoringTime(), "--");
        breathSnoringText.setText(snore);
        fillBreathText(breathAvgText, dto.getAvgBreath(), new int[]{12, 24}, new String[]{"(过缓)", "(正常)", "(过速)"});
    }

    private void fillSleepLevel(SmwsSleepLevelDto dto) {
        if (dto == null) {
            fillSleepLevelText(sleepDeepText, null, null, null, null);
            fillSleepLevelText(sleepLowText, null, null, null, null);
            return;
        }
        // More deep sleep is better: 0.2 or below is red, up to 0.4 is yellow, and above that is
        // green. For light sleep the order is reversed, so a large share is red.
        fillSleepLevelText(sleepDeepText, dto.getDeepSleepPercent(), new double[]{0.2, 0.4},
                new String[]{"(不佳)", "(尚可)", "(优良)"}, new int[]{red, yellow, green});
        fillSleepLevelText(sleepLowText, dto.getLowSleepPercent(), new double[]{0.35, 0.45},
                new String[]{"(优良)", "(尚可)", "(不佳)"}, new int[]{green, yellow, red});
    }

    /**
     * The parsed fraction is what gets compared with arr, while the original string is what gets
     * shown with the label. Example: "35%" parses to 0.35, which for light sleep is <= 0.35, so it
     * shows 35%(优良) in green.
     */
    private void fillSleepLevelText(TextView tv, String value, double[] arr, String[] text, int[] colors) {
        // 是否值为空
        if (value == null) {
            tv.setTextColor(empty);
            tv.setText("--");
            return;
        }
        double v;
        try {
            // 百分比字符串（如 "35%"）解析为小数
            NumberFormat formater = NumberFormat.getPercentInstance();
            v = formater.parse(value).doubleValue();
        } catch (Exception e) {
            tv.setTextColor(empty);
            tv.setText("--");
            return;
        }
        // 设置值和颜色
        if (v <= arr[0]) {
            tv.setTextColor(colors[0]);
            tv.setText(value + text[0]);
        } else if (v <= arr[1]) {
            tv.setTextColor(colors[1]);
            tv.setText(value + text[1]);
        } else {
            tv.setTextColor(colors[2]);
            tv.setText(value + text[2]);
        }
    }

    /**
     * Maps null and negative numbers to "--" so callers need no separate check; zero is shown as
     * 0.
     */
    private static String convertInteger(Integer value) {
        String resultStr;
        if (value == null || value < 0) {
            resultStr = "--";
        } else {
            resultStr = value + "";
        }
        return resultStr;
    }

    /**
     * Used for the snoring time, which is a string, so it needs no range check, only a null
     * fallback.
     */
    private static String defIfNull(String str, String def) {
        String result;
        if (str == null) {
            result = def;
        } else {
            result = str + "";
        }
        return result;
    }

    /**
     * Entry point used by the hosting activity: it stores the snapshot and redraws at once, which
     * relies on initView having already run.
     */
    public void setData(SmwsAllInfo data) {
        this.data = data;
        fillData();
    }
}
