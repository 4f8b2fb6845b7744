/*
 * Shows the archive categories for one person as a list, with each row's count of exam records,
 * and opens the matching archive screen when a row is tapped. A fid of 0 selects the account
 * holder's arrays, which have ten rows including the health report; any other fid selects the
 * family arrays, which have nine rows and no report. titles, imgIds and examNames are parallel
 * arrays that ItemAdapter reads by position, and the switch in onItemClick maps the same positions
 * to screens, so all of them must change together. Counts arrive through setDatas as a map keyed
 * by exam name; setInfos switches to another person and clears them.
 */
package com.talbeza.healson.archive.choose;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.archive.aio.AioActivity;
import com.talbeza.healson.archive.bean.EaxmTimes;
import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.heart.HeartArchiveActivity;
import com.talbeza.healson.archive.record.MdcRecdArchiveActivityTwo;
import com.talbeza.healson.archive.report.HealthReportActivity;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.data.SharedData;
import com.talbeza.health.R;

import java.util.HashMap;
import java.util.Map;

public class ArchiveItemsFragment extends BaseFrg implements AdapterView.OnItemClickListener {


    /**
     * Points to either the self or the family array set. Together with imgIds and examNames, it
     * must have one entry per row in the same order.
     */
    private String[] titles;
    private int[] imgIds;
    private String[] examNames;
    private ListView gridView_;
    private int uid;
    private int fid;
    private int rid;
    private String name;
    private String height;
    private String birthday;
    private ItemAdapter adapter;
    private String sex;

    /**
     * Exam-name keys looked up in eaxmMap, one per row. The empty string at index 5 lines up with
     * the health report row. getView draws that row from SharedPreferences instead, so this key is
     * never looked up.
     */
    private String[] selfExamNames = new String[]{
            "BodyConAnaly"
            , "BloodPressure"
            , "BloodGlucose"
            , "Electrocardiogram"
            , "MedicalRecord"
            , ""
            , "DetectReport"
            , "BloodOxygen"
            , "BloodFat"
            , "BloodUricAcid"
    };

    /**
     * Same keys as selfExamNames without the report slot. Every position from 5 on is one lower
     * than in the self list; for example, DetectReport is 6 for self and 5 here.
     */
    private String[] familyExamNames = new String[]{
            "BodyConAnaly"
            , "BloodPressure"
            , "BloodGlucose"
            , "Electrocardiogram"
            , "MedicalRecord"
            , "DetectReport"
            , "BloodOxygen"
            , "BloodFat"
            , "BloodUricAcid"
    };

    /**
     * Row titles for the account holder. getView compares each title with the health report title
     * to decide how the row is drawn, so that text must stay identical in both places.
     */
    private String[] selfTitles = new String[]{
            "体质档案"
            , "血压档案"
            , "血糖档案"
            , "心电档案"
            , "医院病历"
            , "健康报告"
            , "一体机报告"
            , "血氧档案"
            , "血脂档案"
            , "血尿酸档案"
    };

    private String[] familyTitles = new String[]{
            "体质档案"
            , "血压档案"
            , "血糖档案"
            , "心电档案"
            , "医院病历"
            , "一体机报告"
            , "血氧档案"
            , "血脂档案"
            , "血尿酸档案"
    };
    /**
     * Row icons, index-matched to selfTitles. If this array were shorter than titles, getView
     * would throw ArrayIndexOutOfBoundsException for the last rows.
     */
    private int[] selfImgIds = new int[]{
            R.drawable.archive_body
            , R.drawable.archive_pressure
            , R.drawable.archive_glucose
            , R.drawable.archive_heart
            , R.drawable.archive_record
            , R.drawable.archive_report
            , R.drawable.icon_archive_aio
            , R.drawable.icon_archive_spo2
            , R.drawable.icon_archive_bloodfat
            , R.drawable.archive_urine
    };

    private int[] familyImgIds = new int[]{
            R.drawable.archive_body
            , R.drawable.archive_pressure
            , R.drawable.archive_glucose
            , R.drawable.archive_heart
            , R.drawable.archive_record
            , R.drawable.icon_archive_aio
            , R.drawable.icon_archive_spo2
            , R.drawable.icon_archive_bloodfat
            , R.drawable.archive_urine
    };
    /**
     * Exam counts keyed by exam name. Rows whose key is absent show 0.
     */
    private Map<String, EaxmTimes> eaxmMap;


    /**
     * Stores the person's fields and picks the array set by fid. It starts with an empty count map
     * so that getView can run before setDatas is called.
     */
    public ArchiveItemsFragment(int uid, int fid, int rid, String name, String height, String birthday, String sex) {
        this.uid = uid;
        this.fid = fid;
        this.name = name;
        this.height = height;
        this.birthday = birthday;
        if (fid == 0) {
            titles = selfTitles;
            imgIds = selfImgIds;
            examNames = selfExamNames;
        } else {
            titles = familyTitles;
            imgIds = familyImgIds;
            examNames = familyExamNames;
        }
        this.rid = rid;
        this.sex = sex;
        eaxmMap = new HashMap<>();
    }

    /**
     * Reuses the fragment for another person. The array set is chosen by fid as in the
     * constructor, so the row count can change from 10 to 9 or back.
     */
    public void setInfos(int uid, int fid, int rid, String name, String height, String birthday, String sex) {
        this.uid = uid;
        this.fid = fid;
        this.name = name;
        this.height = height;
        this.birthday = birthday;
        this.rid = rid;
        this.sex = sex;
        if (fid == 0) {
            titles = selfTitles;
            imgIds = selfImgIds;
            examNames = selfExamNames;
        } else {
            titles = familyTitles;
            imgIds = familyImgIds;
            examNames = familyExamNames;
        }

        // Drops the previous person's counts. The map is the one last passed to setDatas and is
        // held by reference, so the caller's map is emptied too. The list is redrawn if shown.
        eaxmMap.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's map itself rather than a copy, so changes the caller later makes to it
     * show up at the next redraw. adapter is null until fillData runs, so calling this earlier
     * only stores the map.
     */
    public void setDatas(Map<String, EaxmTimes> eaxmMap) {
        this.eaxmMap = eaxmMap;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets only titles. Every other field keeps its default: null arrays and map, and fid 0.
     */
    public ArchiveItemsFragment(String[] titles) {
        this.titles = titles;
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.holder_archive_items;
    }

    @Override
    public void initView(View view) {
        gridView_ = (ListView) view.findViewById(R.id.gridview);
    }

    @Override
    public void fillData() {
        // The adapter is created here and nowhere else, which is why setInfos and setDatas check
        // it for null before notifying. This step needs gridView_ to have been found by initView.
        adapter = new ItemAdapter();
        gridView_.setAdapter(adapter);
        gridView_.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must match the row order of the active arrays. For the account holder,
        // position 5 opens HealthReportActivity and 6 opens AioActivity. For family members the
        // report row is absent, so 5 opens AioActivity and positions 7 to 9 shift down to 6 to 8.
        // Positions outside these cases do nothing.
        if (fid == 0) {
            switch (position) {
                case 0:
                    goBodyPage();
                    break;
                case 1:
                    goPage("血压档案", "archive_pressure");
                    break;
                case 2:
                    goPage("血糖档案", "archive_glucose");
                    break;
                case 3:
                    goHeartPage();
                    break;
                case 4:
                    goRecodePage();
                    break;
                case 5:
                    goReportPage();
                    break;
                case 6:
                    goAioReport();
                    break;
                case 7:
                    goPage("血氧档案", "archive_spo2");
                    break;
                case 8:
                    goPage("血脂档案", "archive_blood_fat");
                    break;
                case 9:
                    goPage("血尿酸档案", "archive_urine");
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    goBodyPage();
                    break;
                case 1:
                    goPage("血压档案", "archive_pressure");
                    break;
                case 2:
                    goPage("血糖档案", "archive_glucose");
                    break;
                case 3:
                    goHeartPage();
                    break;
                case 4:
                    goRecodePage();
                    break;
                case 5:
                    goAioReport();
                    break;
                case 6:
                    goPage("血氧档案", "archive_spo2");
                    break;
                case 7:
                    goPage("血脂档案", "archive_blood_fat");
                    break;
                case 8:
                    goPage("血尿酸档案", "archive_urine");
                    break;
            }
        }

    }

    /**
     * Opens ArchiveBaseActivity for one of the shared archives, and the archive string picks which
     * one. It passes the ids, name, height and birthday, but not sex as goBodyPage does.
     */
    private void goPage(String title, String archive) {
        Intent toBaseIntent = new Intent(getActivity(), ArchiveBaseActivity.class);
        toBaseIntent.putExtra("uid", uid);
        toBaseIntent.putExtra("fid", fid);
        toBaseIntent.putExtra("rid", rid);
        toBaseIntent.putExtra("archive", archive);
        toBaseIntent.putExtra("title", title);
        toBaseIntent.putExtra("birthday", birthday);
        toBaseIntent.putExtra("height", height);
        toBaseIntent.putExtra("name", name);
        startActivity(toBaseIntent);
    }

    /**
     * Starts HealthReportActivity with no extras, so that screen gets no person ids from here.
     */
    private void goReportPage() {
        Intent intent = new Intent(getActivity(), HealthReportActivity.class);
        startActivity(intent);
    }

    /**
     * Passes only the three ids, with no name, birthday or height.
     */
    private void goRecodePage() {
        Intent intent = new Intent(getActivity(), MdcRecdArchiveActivityTwo.class);
        intent.putExtra("uid", uid);
        intent.putExtra("fid", fid);
        intent.putExtra("rid", rid);
        startActivity(intent);
    }

    /**
     * The only launcher here that adds sex. It targets ArchiveBaseActivity with the body archive
     * key and its title fixed.
     */
    private void goBodyPage() {
        Intent bodyIntent = new Intent(getActivity(), ArchiveBaseActivity.class);
        bodyIntent.putExtra("uid", uid);
        bodyIntent.putExtra("fid", fid);
        bodyIntent.putExtra("rid", rid);
        bodyIntent.putExtra("birthday", birthday);
        bodyIntent.putExtra("height", height);
        bodyIntent.putExtra("name", name);
        bodyIntent.putExtra("sex", sex);
        bodyIntent.putExtra("archive", "archive_body");
        bodyIntent.putExtra("title", "体质档案");
        startActivity(bodyIntent);
    }

    private void goHeartPage() {
        Intent intent = new Intent(getActivity(), HeartArchiveActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("fid", fid);
        intent.putExtra("rid", rid);
        startActivity(intent);
    }

    /**
     * Passes the same person fields as goPage, but to AioActivity and with no title or archive
     * key.
     */
    private void goAioReport() {
        Intent intent = new Intent(getActivity(), AioActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("fid", fid);
        intent.putExtra("rid", rid);
        intent.putExtra("birthday", birthday);
        intent.putExtra("height", height);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Draws one row per title. The row count follows titles.length, so imgIds and examNames must
     * be at least as long.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given and caches its child views in a ViewHolder tag. A
         * recycled row may have been the report row before, so both branches below set the
         * visibility of both the count layout and the report text every time.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView titleText, hintTimesText, reportSumText;
            ImageView iconImage;
            LinearLayout hintTimesLayout;
            if (convertView == null) {
                convertView = CtxUtils.inflate(R.layout.item_archive_items);
                titleText = (TextView) convertView.findViewById(R.id.tv_title);
                iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);
                hintTimesText = (TextView) convertView.findViewById(R.id.tv_hint_times);
                hintTimesLayout = (LinearLayout) convertView.findViewById(R.id.ll_eaxm_times);
                reportSumText = (TextView) convertView.findViewById(R.id.tv_report_num);
                convertView.setTag(new ViewHolder(titleText, iconImage, hintTimesText, hintTimesLayout, reportSumText));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                titleText = holder.titleText;
                iconImage = holder.iconImage;
                hintTimesText = holder.hintTimesText;
                hintTimesLayout = holder.hintTimesLayout;
                reportSumText = holder.reportSumText;
            }
            titleText.setText(titles[position]);
            iconImage.setImageResource(imgIds[position]);
            // The report row is found by its title text, not its position, so the check works with
            // either array set.
            if (titles[position].equals("健康报告")) {
                hintTimesLayout.setVisibility(View.GONE);
                reportSumText.setVisibility(View.VISIBLE);
                // The report count is read from the "htoh_family" preferences through SharedData
                // each time this row is bound. For example, a stored value of 3 shows the fixed
                // prefix with 3 appended. Both outcomes use the same blue.
                SharedPreferences preferences = getActivity().getSharedPreferences("htoh_family", Context.MODE_PRIVATE);
                int sum = SharedData.getReportCount(preferences);
                if (sum > 0) {
                    reportSumText.setText("已有健康报告" + sum);
                    reportSumText.setTextColor(Color.parseColor("#0096fd"));
                } else {
                    reportSumText.setText("暂无健康报告");
                    reportSumText.setTextColor(Color.parseColor("#0096fd"));
                }
            } else {
                hintTimesLayout.setVisibility(View.VISIBLE);
                reportSumText.setVisibility(View.GONE);
                // The row's exam name is the key into eaxmMap. A missing entry and a count of 0 or
                // less both show "0" in red (#ff4f46), while a positive count such as 4 shows "4"
                // in blue (#0096fd).
                String key = examNames[position];
                EaxmTimes times = eaxmMap.get(key);
                if (times != null) {
                    int count = times.getExamTimes();
                    if (count > 0) {
                        hintTimesText.setText("" + count);
                        hintTimesText.setTextColor(Color.parseColor("#0096fd"));
                    } else {
                        hintTimesText.setText("0");
                        hintTimesText.setTextColor(Color.parseColor("#ff4f46"));
                    }
                } else {
                    hintTimesText.setText("0");
                    hintTimesText.setTextColor(Color.parseColor("#ff4f46"));
                }

            }


            return convertView;
        }


    }

    /**
     * Caches a row's five child views so getView can skip findViewById on reused rows.
     */
    private static class ViewHolder {
        private TextView titleText, hintTimesText, reportSumText;
        private ImageView iconImage;
        private LinearLayout hintTimesLayout;

        public ViewHolder(TextView titleText, ImageView iconImage, TextView hintTimesText, LinearLayout hintTimesLayout, TextView reportSumText) {
            this.titleText = titleText;
            this.iconImage = iconImage;
            this.hintTimesText = hintTimesText;
            this.hintTimesLayout = hintTimesLayout;
            this.reportSumText = reportSumText;
        }
    }
}
