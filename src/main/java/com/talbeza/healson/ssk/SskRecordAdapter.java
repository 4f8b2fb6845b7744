/*
 * Adapts the breathing-event sections to list rows. Row views are reused, and a ViewHolder kept as
 * each view's tag saves repeated lookups. Each row shows the start as a clock time, the event
 * type, and the duration rounded to whole seconds, with "--" for any missing value.
 */
package com.talbeza.healson.ssk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.health.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the night's breathing events (sleep-disordered breathing sections): when each began, its
 * kind and how long it lasted.
 */
public class SskRecordAdapter extends BaseAdapter {

    private final List<SskRecordBean.OsahsBean.sDBSectionsBean> list;
    private final Context context;
    /**
     * One formatter serves every row and uses the device's default time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    public SskRecordAdapter(List<SskRecordBean.OsahsBean.sDBSectionsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for one.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder; only a new view is inflated and looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ssk_record_breath, parent, false);
            holder = new ViewHolder();
            holder.timeText = convertView.findViewById(R.id.tv_time);
            holder.typeText = convertView.findViewById(R.id.tv_type);
            holder.durationText = convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SskRecordBean.OsahsBean.sDBSectionsBean bean = list.get(position);
        holder.timeText.setText(formatTime(bean.getStartTime()));
        holder.typeText.setText(bean.getType() == null ? "--" : bean.getType());
        // Rounded to whole seconds, e.g. 12.6 is shown as 13秒.
        holder.durationText.setText(bean.getDuration() == null ? "--" : Math.round(bean.getDuration()) + "秒");
        return convertView;
    }

    /** The start comes as epoch millis; anything else is shown as it came. */
    private String formatTime(String millis) {
        if (millis == null || millis.isEmpty()) {
            return "--";
        }
        try {
            // Numeric text is read as epoch millis and formatted as HH:mm:ss.
            return timeFormat.format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            // Text that is not a number is shown as it came instead of failing the row.
            return millis;
        }
    }

    private static class ViewHolder {
        TextView timeText;
        TextView typeText;
        TextView durationText;
    }
}
