/*
 * List adapter for the urine detail rows. Each row shows the month and day, an HH:mm time and the
 * blood uric acid value in μmol/L, with alternating row styles. It reads from the list reference
 * it is given, so changes to that list show on the next redraw. Tapping an item does nothing, and
 * long presses are not consumed.
 */
package com.talbeza.healson.archive.urine;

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
import java.util.List;

public class UrineDetailAdapter extends DetailArchiveAdapter {

    private List<Urine> beans;

    public UrineDetailAdapter(List<Urine> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A recycled row keeps its child views in a ViewHolder stored as the tag, which skips
        // repeated findViewById calls.
        if (view == null) {
            // Inflation uses the activity field inherited from DetailArchiveAdapter, which must be
            // set before rows are drawn.
            view = View.inflate(activity, R.layout.item_archive_urine_detail, null);
            holder = new ViewHolder();
            holder.dateText = view.findViewById(R.id.tv_date);
            holder.timeText = view.findViewById(R.id.tv_time);
            holder.urineText = view.findViewById(R.id.tv_urine);
            holder.lineView = view.findViewById(R.id.view_line);
            holder.itemLayout = view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Urine bean = beans.get(i);

        String time = bean.getCheck_date();

        Calendar calendar = Calendar.getInstance();
        // check_date is parsed by CalendarUtils. The same string is formatted again for the time
        // text below.
        calendar.setTime(CalendarUtils.getParseTime(time));

        // Calendar.MONTH is zero-based, and the int addition runs before the string joins. For
        // example, MONTH 2 gives 2 + 1 = 3, producing "3月".
        holder.dateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", time));

        holder.urineText.setText("血尿酸："+bean.getBua()+"μmol/L");
        // Rows at even positions get #fafafa with the divider shown, and odd rows get #ffffff with
        // it hidden. Both branches set both properties because recycled views keep their old
        // state.
        if (i % 2 == 0) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.lineView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private static class ViewHolder {
        private TextView dateText;
        private TextView timeText;
        private TextView urineText;
        private View lineView;
        private LinearLayout itemLayout;

    }
}
