/*
 * Shows the detail of one health report, read from the "report" Intent extra, next to the current
 * user's name, age, sex and height. The views are found and filled only when a current user
 * exists, so without one the layout keeps its defaults. Age is computed from the user's birthday
 * and the report date. The report month comes from reportYearMonth parsed as yyyy-MM-dd, and the
 * creation date comes from reportDate. The suggestion and conclusion are copied from the report
 * unchanged.
 */
package com.talbeza.healson.archive.report;

import android.os.Bundle;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.health.R;

import java.util.Calendar;

/**
 * 健康报告详情
 *
 */
public class ShowReportActivity extends BaseActivity {
    private TextView nameText, ageText, sexText, hgtText, sugText, cluText, monthText, createDateText;
    private UserCache user;
    private HealthReport report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_report_two);
        registerBackBtn();
        setActivityTitle("报告详情");
        // The extra is rebuilt by HealthReport's CREATOR, so only the parcelled fields are set
        // here.
        report = getIntent().getExtras().getParcelable("report");
        user = UserServer.getInstance(this).queryNowUser();

        if (user != null) {
            initView();
        }

    }

    private void initView() {
        nameText = (TextView) findViewById(R.id.tv_name);
        ageText = (TextView) findViewById(R.id.tv_age);
        sexText = (TextView) findViewById(R.id.tv_sex);
        hgtText = (TextView) findViewById(R.id.tv_hgt);
        sugText = (TextView) findViewById(R.id.tv_sug);
        cluText = (TextView) findViewById(R.id.tv_clu);
        monthText = (TextView) findViewById(R.id.tv_month);
        createDateText = (TextView) findViewById(R.id.tv_create_date);

        nameText.setText(user.getShowName());
        ageText.setText(CalendarUtils.countAge(user.getBrithday(), report.getReportDate()) + "岁");
        // A sex value of the literal string "null" shows as unknown. Otherwise "1" shows as female
        // and any other value shows as male.
        if ("null".equals(user.getSex())) {
            sexText.setText("未知");
        } else {
            sexText.setText("1".equals(user.getSex()) ? "女" : "男");
        }

        // The cast truncates the height. For example, a height of 172.8 is shown as "172cm".
        hgtText.setText((int) user.getHeight() + "cm");

        String time = report.getReportYearMonth();
        Calendar calendar = Calendar.getInstance();
        // Parses the year-month string as a full date so that only its year and month are
        // formatted below.
        calendar.setTime(CalendarUtils.getParseTime("yyyy-MM-dd",time));

        monthText.setText(CalendarUtils.getFormatTime("yyyy年MM月",
                calendar.getTime()));

        createDateText.setText(CalendarUtils.getFormatTime("yyyy年MM月dd日",
                report.getReportDate()));

        sugText.setText(report.getSuggestion());
        cluText.setText(report.getConclusion());

    }
}
