/*
 * Binds one HealthReport to a list row. init inflates the row layout and keeps its text and image
 * views. refresh fills them from getData(): the month-day and year come from the report date,
 * followed by the doctor name and the conclusion. reportYearMonth is also parsed into a Calendar,
 * but the displayed texts come only from reportDate. changColor chooses the row's circle icon from
 * the row position.
 */
package com.talbeza.healson.archive.report;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.health.R;

import java.util.Calendar;

/**
 * 报告列表Item
 */
public class ReportHolder extends BaseHolder<HealthReport> {
    private TextView timeText, yearText, docNameText, cluText;
    private ImageView cirlceImage;
    //用于显示颜色
    private int[] cirleIds = new int[]{R.drawable.icon_report_circle_blue,
            R.drawable.icon_report_circle_orange, R.drawable.icon_report_circle_blue_light
            , R.drawable.icon_report_circle_red, R.drawable.icon_report_circle_blue_green};

    @Override
    protected View init() {
        View view = CtxUtils.inflate(R.layout.itme_report_two);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        yearText = (TextView) view.findViewById(R.id.tv_year);
        docNameText = (TextView) view.findViewById(R.id.tv_doc_name);
        cluText = (TextView) view.findViewById(R.id.tv_clu);
        cirlceImage = (ImageView) view.findViewById(R.id.iv_circle);
        return view;
    }

    @Override
    public void refresh() {
        HealthReport report = getData();
        String time = report.getReportYearMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CalendarUtils.getParseTime("yyyy-MM-dd",time));
        // The report date is parsed once for each field: the first text shows month and day, the
        // second shows the year.
        timeText.setText(CalendarUtils.getFormatTime("MM-dd",
                CalendarUtils.getParseTime(report.getReportDate())));
        yearText.setText(CalendarUtils.getFormatTime("yyyy",
                CalendarUtils.getParseTime(report.getReportDate())));
        Log.e("refresh: ","report.getDocName()"+report.getDocName() );

        docNameText.setText(report.getDocName());
        cluText.setText(report.getConclusion());
    }
    /**
     * 循环更换图标颜色
     * @param position
     */
    public void changColor(int position){
        // The position modulo 5 cycles through the five icons. For example, position 7 gives index
        // 2, the light blue circle, and position 10 wraps back to blue.
        cirlceImage.setImageResource(cirleIds[position % 5]);
    }

    public void firstPosition(boolean isFirst) {

    }

}
