/*
 * Builds, once when the class loads, a fixed table that maps page keys to DetectionIndexItem
 * entries, each holding a title, an icon, a target activity and optional extras. It also exposes
 * the ordered key list and helpers to look up and launch entries. Callers take the key order from
 * getPages, read display data with getIndexItem, and open a page with goDetectionPage, which
 * starts the mapped activity with that entry's extras.
 */
package com.talbeza.healson.detection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbeza.healson.aqg.AqgWatchActivity;
import com.talbeza.healson.detection.bloodfat.BloodFatActivity;
import com.talbeza.healson.detection.body.BodyAnalysisNewActivity;
import com.talbeza.healson.detection.heart.HeartDetectionTwoActivity;
import com.talbeza.healson.detection.oxygen.BloodOxygenActivity;
import com.talbeza.healson.detection.record.MdcRecdDetectionActivity;
import com.talbeza.healson.detection.urine.UrineActivity;
import com.talbeza.healson.detection.video.VideoControlActivity;
import com.talbeza.healson.smws.SmwsDetectionActivity;
import com.talbeza.healson.ssk.SskMonitorActivity;
import com.talbeza.health.R;

import java.util.HashMap;
import java.util.Map;

public class DetectionIndexItemFactory {

    /**
     * Filled only by create, which runs from the static initializer; every key in pages has an
     * entry here.
     */
    private static Map<String, DetectionIndexItem> map;

    /**
     * Display order of the modules. Grid positions index into this array, so position 10 is
     * "video".
     */
    private static String[] pages = {"body", "pressure", "glucose", "ecg", "mdcrecd",
            "oxygen", "bloodFat", "urine", "aqg", "smws", "video", "ssk"};

    static {
        create();
    }

    private static void create() {
        map = new HashMap<>();
        map.put("body", new DetectionIndexItem("body", "体质检测", R.drawable.icon_detection_body,
                BodyAnalysisNewActivity.class, null));
        // The blood pressure and blood glucose entries both open MainDetectionActivity and differ
        // only by the DETECTION_TYPE extra. A fresh Bundle is made for each, so the glucose value
        // does not overwrite the pressure value in a shared bundle.
        Bundle bundle = new Bundle();
        bundle.putString("DETECTION_TYPE", "bloodpressure");
        map.put("pressure", new DetectionIndexItem("pressure", "血压检测", R.drawable.detection_pressure,
                MainDetectionActivity.class, bundle));
        bundle = new Bundle();
        bundle.putString("DETECTION_TYPE", "bloodglucose");
        map.put("glucose", new DetectionIndexItem("glucose", "血糖检测", R.drawable.detection_glucose,
                MainDetectionActivity.class, bundle));
        map.put("ecg", new DetectionIndexItem("ecg", "心电检测", R.drawable.detection_ecg,
                HeartDetectionTwoActivity.class, null));
        map.put("mdcrecd", new DetectionIndexItem("mdcrecd", "医院病历", R.drawable.detection_mdcrecd,
                MdcRecdDetectionActivity.class, null));
        map.put("oxygen", new DetectionIndexItem("oxygen", "血氧检测",
                R.drawable.detection_spo2, BloodOxygenActivity.class, null));
        map.put("bloodFat", new DetectionIndexItem("bloodFat", "血脂四项",
                R.drawable.detection_bloodfat, BloodFatActivity.class, null));
        map.put("urine", new DetectionIndexItem("urine", "血尿酸",
                R.drawable.detection_uricacid, UrineActivity.class, null));
        map.put("aqg", new DetectionIndexItem("aqg", "智能手表", R.drawable.detection_aqg,
                AqgWatchActivity.class, null));
        map.put("smws", new DetectionIndexItem("smws", "睡眠监测", R.drawable.detection_smws,
                SmwsDetectionActivity.class, null));
        map.put("video", new DetectionIndexItem("video", "视频监控", R.drawable.detection_video,
                VideoControlActivity.class, null));
        map.put("ssk", new DetectionIndexItem("ssk", "睡睡康监测", R.drawable.detection_ssk,
                SskMonitorActivity.class, null));
    }

    /**
     * 打开对应模块
     */
    public static void goDetectionPage(Context context, String item) {
        // A null or unknown key finds no entry, and the method then does nothing. For entries that
        // have a bundle, all of its extras are copied into the intent.
        DetectionIndexItem container = map.get(item);
        if (container != null) {
            Intent intent = new Intent(context, container.getCls());
            if (container.getBundle()!=null) {
                intent.putExtras(container.getBundle());
            }
            context.startActivity(intent);
        }
    }

    public static DetectionIndexItem getIndexItem(String item) {
        return map.get(item);
    }

    /**
     * 数据模块列表
     */
    public static String[] getPages() {
        // Returns the same array instance each time, so a write through it changes the order for
        // every caller.
        return pages;
    }
}
