/*
 * Shows one row per oxygen record in the order of the list it is given, with month and day, hour
 * and minute, oxygen and pulse. Rows reuse inflated views through a tagged ViewHolder and
 * alternate their background by position. Clicks do nothing.
 */
package com.talbeza.healson.archive.sp2;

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

public class SPO2DetailAdapter extends DetailArchiveAdapter {
    /**
     * Holds the factory's sorted list itself, not a copy, so position 0 is the largest check_date.
     */
    private List<SPO2> beans;

    public SPO2DetailAdapter(List<SPO2> beans) {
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
        // With no recycled row, one is inflated using the inherited activity, and its child views
        // are looked up once and stored as the tag. A recycled row gets its holder back from the
        // tag instead.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_archive_spo2_detail, null);
            holder = new ViewHolder();

            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(com.tuya.sdk.log.R.id.tv_time);
            holder.spo2Text = (TextView) convertView.findViewById(R.id.tv_spo2);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.lineView = convertView.findViewById(com.tuya.sdk.log.R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SPO2 item = beans.get(position);
        String afpDate = item.getCheck_date();
        Calendar calendar = Calendar.getInstance();
        // check_date is parsed here for the month and day, and getFormatTime reads it again for
        // hour and minute.
        Date date = CalendarUtils.getParseTime(afpDate);
        calendar.setTime(date);

        // Calendar.MONTH counts from 0, hence the +1: a reading on 5 March has MONTH 2 and shows
        // "3月5日".
        holder.dateText.setText(((calendar.get(Calendar.MONTH) + 1) + "月"
                + (calendar.get(Calendar.DAY_OF_MONTH)) + "日"));
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", afpDate));
        holder.spo2Text.setText("血氧：" + item.getSpo2());
        holder.rateText.setText("脉率：" + item.getHeart_rate());

        // Even positions get the #fafafa background and a visible divider, and odd ones get white
        // with the divider gone, so position 0 is the tinted row.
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
     * Tapping a row has no effect.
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
     * Lets findViewById run only when a row is first inflated, not on every bind.
     */
    private static class ViewHolder {
        private TextView dateText;
        private TextView timeText;
        private TextView spo2Text;
        private TextView rateText;

        private LinearLayout itemLayout;
        private View lineView;
    }
}
