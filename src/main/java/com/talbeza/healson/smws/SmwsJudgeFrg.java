/*
 * Scores the last night's sleep from one monitor summary and writes a number, a rating and advice
 * into three text views. The owner hands the summary to setData, which stores it and calls
 * fillData. fillData then reads the heart part, the breath part and the sleep-level part, in that
 * order. Each part that is missing is skipped rather than penalised. After the deductions, the
 * score picks one of three ratings at 85 and 60.
 */
package com.talbeza.healson.smws;

import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.smws.bean.SmwsAllInfo;
import com.talbeza.healson.smws.bean.SmwsBreathStatusDto;
import com.talbeza.healson.smws.bean.SmwsHeartBeatStatusDto;
import com.talbeza.healson.smws.bean.SmwsSleepLevelDto;
import com.talbeza.health.R;

import java.text.NumberFormat;

/**
 * The detection screen's "睡眠评价" tab: rates the last sleep from the same summary the current tab
 * shows, with the same bands (average heart rate 50–90, average breath 13–24 per minute, deep sleep
 * above 20%), plus apnoea counts. Each problem found costs points from 100 and adds one line of
 * advice. Data may arrive before the views exist; it is shown once they do.
 */
public class SmwsJudgeFrg extends BaseFrg {

    private TextView scoreText;
    private TextView levelText;
    private TextView adviceText;
    private SmwsAllInfo data;

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_detectioin_smws_judge;
    }

    @Override
    public void initView(View view) {
        scoreText = view.findViewById(R.id.tv_judge_score);
        levelText = view.findViewById(R.id.tv_judge_level);
        adviceText = view.findViewById(R.id.tv_judge_advice);
    }

    @Override
    public void fillData() {
        // Until initView has run the views are null, so nothing is drawn, but data already passed
        // to setData stays stored for the next call.
        if (scoreText == null) {
            return;
        }
        // With no usable part, placeholders are shown instead of a score of 100 that no reading
        // supports.
        if (data == null || (data.getHeartBeatStatus() == null && data.getBreathStatus() == null
                && data.getSleepLevel() == null)) {
            scoreText.setText("--");
            levelText.setText("暂无睡眠数据");
            adviceText.setText("");
            return;
        }
        int score = 100;
        StringBuilder advice = new StringBuilder();

        SmwsHeartBeatStatusDto heart = data.getHeartBeatStatus();
        // A null, zero or negative average counts as no reading and costs nothing.
        if (heart != null && heart.getAvgHeartbeat() != null && heart.getAvgHeartbeat() > 0) {
            int avg = heart.getAvgHeartbeat();
            if (avg < 50) {
                score -= 15;
                advice.append("睡眠中平均心率偏低（").append(avg).append("次/分），如有不适请咨询医生。\n");
            } else if (avg > 90) {
                score -= 15;
                advice.append("睡眠中平均心率偏高（").append(avg).append("次/分），注意睡前避免剧烈运动和浓茶咖啡。\n");
            }
        }

        SmwsBreathStatusDto breath = data.getBreathStatus();
        if (breath != null) {
            Integer avg = breath.getAvgBreath();
            // Only 1–12 counts as slow and only above 24 as fast; 13–24, null and non-positive
            // values cost nothing.
            if (avg != null && avg > 0 && avg <= 12) {
                score -= 10;
                advice.append("平均呼吸过缓（").append(avg).append("次/分）。\n");
            } else if (avg != null && avg > 24) {
                score -= 10;
                advice.append("平均呼吸过速（").append(avg).append("次/分）。\n");
            }
            // Apnoea and no-breath events are added together; count turns null or negative counts
            // into 0 so they can never add points back.
            int apnea = count(breath.getApneaNum()) + count(breath.getNoBreathNum());
            if (apnea > 0) {
                // Five points per event, capped at 30: 3 events cost 15, and 6 or more cost 30.
                score -= Math.min(30, apnea * 5);
                advice.append("监测到呼吸暂停").append(apnea).append("次，建议到医院做睡眠呼吸检查。\n");
            }
            // A positive count passes only when the value is non-null, so the raw value appended
            // below is never null; any size costs a flat 5.
            if (count(breath.getLowBreathNum()) > 0) {
                score -= 5;
                advice.append("监测到低通气").append(breath.getLowBreathNum()).append("次。\n");
            }
        }

        SmwsSleepLevelDto level = data.getSleepLevel();
        // A missing level or an unreadable percent gives -1, which fails both bands below and
        // costs nothing.
        double deep = level == null ? -1 : percent(level.getDeepSleepPercent());
        // Up to 20% deep sleep costs 20 with advice, above 20% up to 40% costs 5 without advice,
        // and above 40% costs nothing.
        if (deep >= 0 && deep <= 0.2) {
            score -= 20;
            advice.append("深睡比例偏低，建议规律作息、睡前少用手机。\n");
        } else if (deep > 0.2 && deep <= 0.4) {
            score -= 5;
        }

        score = Math.max(0, score);
        scoreText.setText(String.valueOf(score));
        // Example: heart 95 (−15), 2 apnoea plus 1 no-breath (−15) and "15%" deep sleep (−20) give
        // 50, below 60, so the sleep is rated poor.
        levelText.setText(score >= 85 ? "睡眠质量优良" : score >= 60 ? "睡眠质量尚可" : "睡眠质量不佳");
        // trim drops the newline after the last advice line.
        adviceText.setText(advice.length() == 0 ? "各项指标正常，请继续保持良好的作息。" : advice.toString().trim());
    }

    private static int count(Integer value) {
        // Null and negative counts both read as zero events.
        return value == null || value < 0 ? 0 : value;
    }

    /** "42%" becomes 0.42; a missing or unreadable value becomes -1. */
    private static double percent(String value) {
        if (value == null) {
            return -1;
        }
        try {
            // The percent format follows the default locale; a ParseException or any other failure
            // is caught below.
            return NumberFormat.getPercentInstance().parse(value).doubleValue();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The owner calls this with each new summary; the views update at once if they exist,
     * otherwise later.
     */
    public void setData(SmwsAllInfo data) {
        this.data = data;
        fillData();
    }
}
