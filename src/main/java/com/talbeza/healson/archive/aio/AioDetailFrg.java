/*
 * Displays one all-in-one report: the patient's head picture, name, sex and age, the doctor,
 * organisation, device and influence names, the report time, and the detected items through
 * AioItemAdapter. initView looks up the views and fillData fills them, so fillData depends on
 * initView having run first.
 */
package com.talbeza.healson.archive.aio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.UserUtils;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.health.R;

import java.util.Date;

/**
 * 一体机详情
 */
public class AioDetailFrg extends BaseFrg {

    private Aio aio;

    private ImageView headImg;
    private TextView userNameText;
    private TextView docNameText;
    private TextView userSexText;
    private TextView userAgeText;
    private TextView orgNameText;
    private TextView deviceIdText;
    private TextView bioInfluText;
    private TextView reportTimeText;

    private ListView listView;

    /**
     * The no-argument constructor leaves aio null, and fillData then leaves every view unfilled.
     */
    public AioDetailFrg() {
    }

    public AioDetailFrg(Aio aio) {
        this.aio = aio;
    }

    @Override
    public void initView(View v) {
        headImg = v.findViewById(R.id.iv_user_head);
        userNameText = v.findViewById(R.id.tv_user_name);
        docNameText = v.findViewById(R.id.tv_doc_name);
        userSexText = v.findViewById(R.id.tv_user_sex);
        userAgeText = v.findViewById(R.id.tv_user_age);
        orgNameText = v.findViewById(R.id.tv_org_name);
        deviceIdText = v.findViewById(R.id.tv_dev_id);
        bioInfluText = v.findViewById(R.id.tv_bio_influ);
        reportTimeText = v.findViewById(R.id.tv_report_time);
        listView = v.findViewById(R.id.lv);
    }

    @Override
    public void fillData() {
        if (aio == null) {
            return;
        }
        UserCache userCache = aio.getPatientUser();
        // A null sex is passed as null, so UserUtils returns the list icon; any other sex is
        // turned into a string first.
        headImg.setImageResource(UserUtils.getUserHeadPic(userCache.getSex() == null ? null : userCache.getSex() + "", userCache.getBrithday(), R.drawable.archive_head_list_icon));
        userNameText.setText(aio.getPatientUser().getShowName());
        docNameText.setText(aio.getDoctorName());
        // The string "null" shows as unknown, "0" as male, and every other value as female.
        if ("null".equals(aio.getPatientUser().getSex())){
            userSexText.setText("未知");
        }else{
            userSexText.setText("0".equals(aio.getPatientUser().getSex()) ? "男" : "女");
        }


        // The report time is formatted once; the same text is displayed and is also the date the
        // age is counted at, so the age is the age on the report, not today.
        String timeFormat = CalendarUtils.getFormatTime(new Date(aio.getReportTime()));
        int age = CalendarUtils.countAge(aio.getPatientUser().getBrithday(), timeFormat);
        userAgeText.setText("" + age);
        orgNameText.setText(aio.getOrganizationName());
        deviceIdText.setText(aio.getDeviceId());
        bioInfluText.setText(aio.getInfluenceName());
        reportTimeText.setText(timeFormat);


        AioItemAdapter adapter = new AioItemAdapter(aio.getDetectReportDetails());
        listView.setAdapter(adapter);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_aio_detail;
    }
}
