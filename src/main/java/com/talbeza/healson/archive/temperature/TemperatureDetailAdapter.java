/*
 * Renders one row per temperature reading, in the order of the list it is given, with the detect
 * date as month and day plus hour and minute, the value in ℃, and a level label from judgeValue.
 * Views are recycled through a ViewHolder kept in the tag, backgrounds alternate by position, and
 * clicks do nothing.
 */
package com.talbeza.healson.archive.temperature;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TemperatureDetailAdapter extends DetailArchiveAdapter {
    /**
     * The factory's sorted list, held by reference, not copied.
     */
    private List<Temperature> beans;

    public TemperatureDetailAdapter(List<Temperature> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated with the inherited activity and its six child views are cached
        // in a holder set as the tag; recycled rows take the holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_archive_temperature_detail, null);
            holder = new ViewHolder();

            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(com.tuya.sdk.log.R.id.tv_time);
            holder.temperatureText = (TextView) convertView.findViewById(R.id.tv_temperature);
            holder.lineView = convertView.findViewById(com.tuya.sdk.log.R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_level);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Temperature item = beans.get(position);
        String afpDate = item.getDetectDate();
        Calendar calendar = Calendar.getInstance();
        // The detect date is parsed for month and day here, and getFormatTime reads the same
        // string again for hour and minute.
        Date date = CalendarUtils.getParseTime(afpDate);
        calendar.setTime(date);

        // MONTH is zero-based, so a reading on 5 March shows "3月5日".
        holder.dateText.setText(((calendar.get(Calendar.MONTH) + 1) + "月"
                + (calendar.get(Calendar.DAY_OF_MONTH)) + "日"));
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", afpDate));
        // String concatenation prints the float directly: 36.5 shows as "36.5 ℃" and 37 as "37.0
        // ℃".
        holder.temperatureText.setText("体温：" + item.getTemperature() + " ℃");
        holder.levelText.setText(judgeValue(item.getTemperature()));

        // Even positions are tinted #fafafa and show the divider; odd positions are white and hide
        // it.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundColor(Color.WHITE);
            holder.lineView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Picks a label by band: 36.0 gives 正常, 35.5 (strictly between 35 and 36) gives 较低, and
     * anything above 37.2 gives 发烧. Values of 35 or less, and NaN, which fails every comparison,
     * fall through to 异常.
     */
    private String judgeValue(float data) {
        // The bounds are float literals, so a stored 37.2f equals the upper bound and returns 正常.
        if (data > 37.2f){
            return "发烧";
        }else if (data<36&&data>35){
            return "较低";
        }else if (data<=37.2f&&data>=36){
            return "正常";
        }else {
            return "异常";
        }
    }

    /**
     * Row taps are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * Holds the row's views so they are looked up only when the row is first inflated.
     */
    private static class ViewHolder {
        TextView dateText;
        TextView timeText;
        TextView temperatureText;
        private LinearLayout itemLayout;
        private View lineView;
        private TextView levelText;
    }
}
