/*
 * List adapter for the glucose detail list, with one row per reading in the order of the list it
 * was given. getView inflates a row once, keeps its child views in a ViewHolder stored as the
 * view's tag, and refills them on reuse with date, time, condition name and glucose value. Clicks
 * do nothing.
 */
package com.talbeza.healson.archive.rebuild.glucose;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.bean.BloodGlucoseSimpleBean;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.List;

public class GlucoseDetailArchiveAdapter extends DetailArchiveAdapter {

    private List<BloodGlucoseSimpleBean> beans;
    private List<Dictionary> codes;

    public GlucoseDetailArchiveAdapter(List<BloodGlucoseSimpleBean> beans, List<Dictionary> codes) {
        this.beans = beans;
        this.codes = codes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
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
        if (convertView == null) {
            // A row is inflated with the activity field inherited from DetailArchiveAdapter; a
            // recycled row skips this and reuses the holder stored in its tag.
            convertView = View.inflate(activity, R.layout.item_archive_glucose_detail_two, null);

            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mealText = (TextView) convertView.findViewById(R.id.tv_meals);
            holder.glucoseText = (TextView) convertView.findViewById(R.id.tv_glucose);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BloodGlucoseSimpleBean bean = beans.get(position);
        //set time
        String dateTime = bean.getCheck_date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CalendarUtils.getParseTime(dateTime));
        // Calendar months start at 0, hence the + 1: a March date gives 2, which is shown as 3月.
        holder.dateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", dateTime));

        String mealsName = "未设定";
        // Takes the name of the first dictionary entry whose code matches the reading's condition;
        // if none matches, the default label stays.
        for (Dictionary dictionary : codes) {
            if (bean.getCondition().equals(dictionary.getCodeNo())) {
                mealsName = dictionary.getCodeName();
                break;
            }
        }
        holder.mealText.setText(mealsName);

        holder.glucoseText.setText("血糖：" + bean.getGlucose());

        // Both branches set the colour and the divider, because a recycled row keeps whatever its
        // previous position left. Even rows get the light grey background with the divider shown,
        // and odd rows are white without it.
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
     * Keeps the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView dateText;
        TextView timeText;
        TextView mealText;
        TextView glucoseText;
        private LinearLayout itemLayout;
        private View lineView;
    }

}
