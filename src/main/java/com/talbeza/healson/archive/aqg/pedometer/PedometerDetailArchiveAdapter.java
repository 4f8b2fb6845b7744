/*
 * Shows pedometer records as list rows with a date and a step count. The constructor copies the
 * input into a new list, keeping a record when _id is set or, if _id is null, when id is set, so
 * this list can be shorter than the chart's data and its positions need not line up with the
 * chart. getView recycles rows through a ViewHolder stored in the view tag and fills them from
 * that list.
 */
package com.talbeza.healson.archive.aqg.pedometer;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.aqg.bean.AqgPedometerDataDto;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PedometerDetailArchiveAdapter extends DetailArchiveAdapter {


    private List<AqgPedometerDataDto> beans ;

    public PedometerDetailArchiveAdapter(List<AqgPedometerDataDto> beans) {

        this.beans = new ArrayList<>() ;

        // A record with both _id and id null is dropped; the incoming list itself is not changed.
        for (AqgPedometerDataDto dataDto : beans){
            if(dataDto.get_id() == null) {
                if(dataDto.getId() != null) {
                    this.beans.add(dataDto) ;
                }
            } else {
                this.beans.add(dataDto) ;
            }
        }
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflates with the inherited activity only, so that field must be set before the list
            // is drawn.
            view = View.inflate(activity, R.layout.item_archive_pedometer_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.dateText = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.stepText = (TextView)view.findViewById(R.id.tv_step);
            viewHolder.lineView = view.findViewById(R.id.view_line) ;
            viewHolder.itemLayout = (LinearLayout)view.findViewById(R.id.ll_item) ;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        AqgPedometerDataDto dataDto = beans.get(position) ;
        String time_begin = dataDto.getTime_begin() ;
        Calendar calendar = Calendar.getInstance() ;
        calendar.setTime(CalendarUtils.getParseTime(time_begin)) ;
        // Calendar.MONTH is zero-based, so +1 gives the calendar month.
        viewHolder.dateText.setText( ( calendar.get(Calendar.MONTH)+1 )+ "月" +calendar.get(Calendar.DATE)+ "日");
        // A null value prints as 0 steps.
        viewHolder.stepText.setText("步数："+(dataDto.getValue() == null ? "0":dataDto.getValue().intValue()));

        // Both branches reset the background and the divider, since recycled rows keep the
        // previous row's settings.
        if(position%2 == 0) {
            viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemLayout.setBackgroundColor(Color.WHITE);
            viewHolder.lineView.setVisibility(View.GONE);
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
        TextView dateText ;
        TextView stepText ;
        private View lineView ;
        private LinearLayout itemLayout ;
    }

}
