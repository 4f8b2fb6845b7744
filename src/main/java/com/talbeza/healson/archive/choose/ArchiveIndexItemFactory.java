/*
 * Maps each archive page key to a prebuilt ArchiveIndexItem holding its title, icon, target
 * activity and extra bundle, and opens that page for a given person. The map is filled once by the
 * static initializer, so every lookup returns the same shared item instances. selfPages and
 * familyPages list the keys offered to the account holder and to family members, and each of their
 * 17 keys has an entry in the map. goPage looks an item up by key, merges its bundle with the
 * person's fields into an Intent and starts the activity.
 */
package com.talbeza.healson.archive.choose;

import android.content.Context;
import android.content.Intent;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.aio.AioActivity;
import com.talbeza.healson.archive.assement.AssessmentActivity;
import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.heart.HeartArchiveActivity;
import com.talbeza.healson.archive.record.MdcRecdArchiveActivityTwo;
import com.talbeza.healson.archive.report.HealthReportActivity;
import com.talbeza.healson.sleepart.SleepArtRecordActivity;
import com.talbeza.healson.smws.SmwsArchiveActivity;
import com.talbeza.healson.ssk.SskRecordActivity;
import com.talbeza.health.R;

import java.util.HashMap;
import java.util.Map;

public class ArchiveIndexItemFactory {

    /**
     * Page keys for the account holder. getSelfPages returns this array itself, so a caller that
     * writes into it changes the list for every later caller.
     */
    private static String[] selfPages = new String[]{
            "BloodGlucose"                      // 血糖档案
            , "BloodPressure"                   // 血压档案
            , "BloodFat"                        // 血脂
            , "Electrocardiogram"               // 心电
            , "BloodUricAcid"                   // 尿酸
            , "AqgHeartRateArchive"             // 心率
            , "BloodOxygen"                     // 血氧
            , "BodyConAnaly"                    // 体质分析
            , "SskDate"                         // SSK档案
            , "SmwsArchive"                     // 睡眠档案
            , "AqgPedometerArchive"             // AQG计步档案
            , "AssessmentReport"                // 健康评估报告
            , "healthExamReport"                // 健康报告
            , "MedicalRecord"                   // 病历报告
            , "DetectReport"                    // 一体机报告
            , "SleepartArchive"                 // MySleepArt档案
            , "temperature"                     // 温度档案
    };

    /**
     * Holds the same 17 keys in the same order as selfPages, but as a separate array, so editing
     * one does not change the other.
     */
    private static String[] familyPages = new String[]{
            "BloodGlucose"                      // 血糖档案
            , "BloodPressure"                   // 血压档案
            , "BloodFat"                        // 血脂
            , "Electrocardiogram"               // 心电
            , "BloodUricAcid"                   // 尿酸
            , "AqgHeartRateArchive"             // 心率
            , "BloodOxygen"                     // 血氧
            , "BodyConAnaly"                    // 体质分析
            , "SskDate"                         // SSK档案
            , "SmwsArchive"                     // 睡眠档案
            , "AqgPedometerArchive"             // AQG计步档案
            , "AssessmentReport"                // 健康评估报告
            , "healthExamReport"                // 健康报告
            , "MedicalRecord"                   // 病历报告
            , "DetectReport"                    // 一体机报告
            , "SleepartArchive"                 // MySleepArt档案
            , "temperature"                     // 温度档案
    };

    /**
     * Key-to-item table. It is null until create runs, and the static block below runs create when
     * the class is first loaded, before any static method can read the map.
     */
    private static Map<String, ArchiveIndexItem> map;

    static {
        create();
    }

    /**
     * Builds a fresh map with one entry per page key. Entries opened in ArchiveBaseActivity put an
     * "archive" string into the item's bundle, and that string is what tells the shared activity
     * which archive to show. Entries with their own activity add nothing to the bundle. A key
     * listed in selfPages or familyPages without an entry here makes getIndexItem return null and
     * makes goPage fail.
     */
    private static void create() {
        map = new HashMap<>();

        // 体质档案
        ArchiveIndexItem item = new ArchiveIndexItem("BodyConAnaly"
                , "体质档案"
                , R.drawable.archive_body
                , ArchiveBaseActivity.class);
        // goPage copies this value into the launch Intent as the "archive" extra.
        item.getBundle().putString("archive", "archive_body");
        map.put("BodyConAnaly", item);

        // 血压档案
        item = new ArchiveIndexItem("BloodPressure"
                , "血压档案"
                , R.drawable.archive_pressure
                , ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_pressure");
        map.put("BloodPressure", item);

        // 血糖档案
        item = new ArchiveIndexItem("BloodGlucose"
                , "血糖档案"
                , R.drawable.archive_glucose
                , ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_glucose");
        map.put("BloodGlucose", item);

        // 心电档案
        item = new ArchiveIndexItem("Electrocardiogram"
                , "心电档案"
                , R.drawable.archive_ecg
                , HeartArchiveActivity.class);
        // No "archive" value is added here, so HeartArchiveActivity receives the person's fields
        // and the title from goPage but no archive key from this item.
        map.put("Electrocardiogram", item);

        // 病历报告
        item = new ArchiveIndexItem("MedicalRecord"
                , "医院病历"
                , R.drawable.archive_mdcrecd
                , MdcRecdArchiveActivityTwo.class);
        map.put("MedicalRecord", item);

        // 健康报告
        item = new ArchiveIndexItem("healthExamReport"
                , "健康报告"
                , R.drawable.archive_report
                , HealthReportActivity.class
                , 1
                , "已有健康报告"
                , "暂无健康报告");
        // The longer constructor used just above adds an int (1 here, 2 for the assessment entry)
        // and two strings. Only these two report entries use it.
        map.put("healthExamReport", item);

        // 一体机报告
        item = new ArchiveIndexItem("DetectReport"
                , "一体机报告"
                , R.drawable.archive_aio
                , AioActivity.class);
        map.put("DetectReport", item);

        // 血氧档案
        item = new ArchiveIndexItem("BloodOxygen"
                , "血氧档案"
                , R.drawable.archive_spo2
                , ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_spo2");
        map.put("BloodOxygen", item);

        // 血脂档案
        item = new ArchiveIndexItem("BloodFat"
                , "血脂档案"
                , R.drawable.archive_bloodfat
                , ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_blood_fat");
        map.put("BloodFat", item);

        // 尿酸档案
        item = new ArchiveIndexItem("BloodUricAcid"
                , "血尿酸档案"
                , R.drawable.archive_uricacid
                , ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_urine");
        map.put("BloodUricAcid", item);

        // 温度档案
        item = new ArchiveIndexItem("temperature"
                , "温度档案"
                , R.drawable.archive_spo2
                , ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_temperature");
        map.put("temperature", item);

        // 健康评估报告
        item = new ArchiveIndexItem("AssessmentReport"
                , "健康评估报告"
                , R.drawable.archive_assessment
                , AssessmentActivity.class
                , 2
                , "已有健康评估报告"
                , "暂无健康评估报告");
        map.put("AssessmentReport", item);

        // 睡眠档案
        item = new ArchiveIndexItem("SmwsArchive"
                , "睡眠档案"
                , R.drawable.archive_smws
                , SmwsArchiveActivity.class);
        map.put("SmwsArchive", item);

        // AQG计步档案
        item = new ArchiveIndexItem("AqgPedometerArchive"
                , "运动档案"
                , R.drawable.archive_aqg_pedometer
                , ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_aqg_pedometer");
        map.put("AqgPedometerArchive", item);

        // AQG心率档案
        item = new ArchiveIndexItem("AqgHeartRateArchive"
                , "心率档案"
                , R.drawable.archive_aqg_heartrate
                , ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_aqg_heartrate");
        map.put("AqgHeartRateArchive", item);

        //SSK档案
        item = new ArchiveIndexItem("SskDate"
                , "睡睡康档案"
                , R.drawable.archive_ssk
                , SskRecordActivity.class);
        map.put("SskDate", item);

        //MySleepArt档案
        item = new ArchiveIndexItem("SleepartArchive"
                , "MySleepArt档案"
                , R.drawable.archive_ssk
                , SleepArtRecordActivity.class);
        map.put("SleepartArchive", item);
    }

    /**
     * Returns null for a key with no entry. Keys are case-sensitive, so "healthExamReport" and
     * "temperature" must be passed with a lower-case first letter.
     */
    public static ArchiveIndexItem getIndexItem(String page) {
        return map.get(page);
    }

    /**
     * Returns the shared static array, not a copy.
     */
    public static String[] getSelfPages() {
        return selfPages;
    }

    public static String[] getFamilyPages() {
        return familyPages;
    }

    /**
     * Opens the page for the given key on behalf of user. If the activity held in
     * HealsonApplication.curActivity is exactly ArchiveBaseActivity, it is finished first; a
     * subclass does not match the equals check. An unknown page key leaves indexItem null, and the
     * getCls call then throws a NullPointerException. user must also be non-null.
     */
    public static void goPage(Context context, String page, ArchiveUser user, boolean newTask) {
        if (HealsonApplication.curActivity != null
                && HealsonApplication.curActivity.getClass().equals(ArchiveBaseActivity.class)) {
            HealsonApplication.curActivity.finish();
        }

        ArchiveIndexItem indexItem = map.get(page);
        Intent intent = new Intent(context, indexItem.getCls());
        intent.putExtra("uid", user.getUid());
        intent.putExtra("fid", user.getFid());
        intent.putExtra("rid", user.getRid());
        intent.putExtra("birthday", user.getBirthday());
        intent.putExtra("height", user.getHeight());
        intent.putExtra("name", user.getName());
        intent.putExtra("sex", user.getSex());
        intent.putExtra("createDate", user.getCreateDate());

        // With newTask set, the Intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // the context is not an Activity, for example an application context.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Order matters here. The item's bundle is merged after the person's fields, so a bundle
        // key such as "archive" is added alongside them and would overwrite any field with the
        // same name. "title" is put afterwards, so the item's title always wins. For example, for
        // "BloodFat" the Intent ends up with archive = "archive_blood_fat" plus that item's title.
        intent.putExtras(indexItem.getBundle());
        intent.putExtra("title", indexItem.getTitle());

        // The whole user object is passed under "archiveUser" in addition to the separate fields
        // above.
        intent.putExtra("archiveUser", user);

        context.startActivity(intent);
    }
}
