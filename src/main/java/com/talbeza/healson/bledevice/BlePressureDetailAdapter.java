/*
 * Supplies blood pressure rows to a ListView, one row per bean in the list given at construction.
 * getView inflates the row layout only when no recycled view is passed in, and keeps the row's
 * views in a ViewHolder stored as the view's tag. It then fills the date, time, diastolic and
 * systolic text from the bean and hides the pulse area. Rows alternate background and divider by
 * position. Item clicks and long clicks do nothing.
 */
package com.talbeza.healson.bledevice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.bean.BloodPressureSimpleBean;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.List;

/**
 * 血压明细数据展示
 */
public class BlePressureDetailAdapter extends DetailArchiveAdapter {

    private Context context;
    private List<BloodPressureSimpleBean> beans;

    /**
     * The list is kept by reference and read directly by getCount and getView, so it must not be
     * null.
     */
    public BlePressureDetailAdapter( Context context, List<BloodPressureSimpleBean> beans ) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem( int position ) {
        return beans.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // The position doubles as the id, so ids follow list order rather than the records
        // themselves.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder = null;
        // A recycled view already carries its holder in the tag, so inflating and the lookups
        // happen only for new rows.
        if (convertView == null) {
            convertView = View.inflate( context, R.layout.item_archive_pressure_detail_two, null );
            holder = new ViewHolder();

            holder.dateText = (TextView) convertView.findViewById( R.id.tv_date );
            holder.timeText = (TextView) convertView.findViewById( R.id.tv_time );
            holder.lowText = (TextView) convertView.findViewById( R.id.tv_low );
            holder.highText = (TextView) convertView.findViewById( R.id.tv_high );
            holder.rateText = (LinearLayout) convertView.findViewById( R.id.tv_ratell );
            holder.lineView = convertView.findViewById( R.id.view_line );
            holder.itemLayout = (LinearLayout) convertView.findViewById( R.id.ll_item );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BloodPressureSimpleBean bean = beans.get( position );
        String time_begin = bean.time_begin;
        Calendar calendar = Calendar.getInstance();
        // time_begin is parsed by CalendarUtils.getParseTime, so its format must match what that
        // parser accepts.
        calendar.setTime( CalendarUtils.getParseTime( time_begin ) );
        // Calendar.MONTH is zero-based and the + runs left to right as integer addition, so a
        // March 5 record gives 2 + 1 = 3 and the text "3月5日".
        holder.dateText.setText( calendar.get( Calendar.MONTH ) + 1 + "月" + calendar.get( Calendar.DAY_OF_MONTH ) + "日" );
        holder.timeText.setText( CalendarUtils.getFormatTime( "HH:mm", time_begin ) );
        holder.lowText.setText( "舒张压：" + bean.getDbp() );
        holder.highText.setText( "收缩压：" + bean.getSbp() );
        // The pulse area is always hidden in this list.
        holder.rateText.setVisibility( View.GONE );
        // Even positions (0, 2, …) get the light grey background with the divider, and odd ones
        // white without it. Both branches set both properties because recycled rows keep the
        // previous row's values.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor( Color.parseColor( "#fafafa" ) );
            holder.lineView.setVisibility( View.VISIBLE );
        } else {
            holder.itemLayout.setBackgroundColor( Color.WHITE );
            holder.lineView.setVisibility( View.GONE );
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView dateText;
        private TextView timeText;
        private TextView lowText;
        private TextView highText;
        private LinearLayout rateText;
        private View lineView;
        private LinearLayout itemLayout;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

    }

    @Override
    public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id ) {
        return false;
    }
}
