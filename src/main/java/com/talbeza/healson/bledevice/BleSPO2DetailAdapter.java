/*
 * Supplies blood oxygen rows to a ListView, one row per SPO2 record in the list given at
 * construction. getView inflates the row layout only for new rows and keeps its views in a
 * ViewHolder tag for reuse. It fills the date and time from time_begin, the oxygen value from ox,
 * and a pulse rate text. Rows alternate background and divider by position, and item clicks do
 * nothing.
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
import com.talbeza.healson.archive.sp2.SPO2;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.List;

public class BleSPO2DetailAdapter extends DetailArchiveAdapter {

    private Context context;
    private List<SPO2> beans;

    /**
     * The list is stored by reference, and getCount and getView read it directly, so it must not
     * be null.
     */
    public BleSPO2DetailAdapter( Context context, List<SPO2> beans ) {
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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder = null;
        // New rows are inflated and their views looked up once, and recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = View.inflate( context, R.layout.item_archive_spo2_detail, null );
            holder = new ViewHolder();

            holder.dateText = (TextView) convertView.findViewById( R.id.tv_date );
            holder.timeText = (TextView) convertView.findViewById( R.id.tv_time );
            holder.spo2Text = (TextView) convertView.findViewById( R.id.tv_spo2 );
            holder.rateText = (TextView) convertView.findViewById( R.id.tv_rate );
            holder.lineView = convertView.findViewById( R.id.view_line );
            holder.itemLayout = (LinearLayout) convertView.findViewById( R.id.ll_item );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SPO2 spO2 = beans.get( position );
        String time_begin = spO2.time_begin;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime( CalendarUtils.getParseTime( time_begin ) );
        // Month is zero-based, so 1 is added before the text is joined, e.g. month index 10 and
        // day 2 give "11月2日".
        holder.dateText.setText( calendar.get( Calendar.MONTH ) + 1 + "月" + calendar.get( Calendar.DAY_OF_MONTH ) + "日" );
        holder.timeText.setText( CalendarUtils.getFormatTime( "HH:mm", time_begin ) );
        // The value is shown as a percentage, e.g. ox 98 gives "血氧：98%".
        holder.spo2Text.setText( "血氧：" + spO2.ox + "%" );
        // The pulse rate text is fixed at 0 rather than taken from the record.
        holder.rateText.setText( "脉率：" + "0" );
        // Even positions get light grey with the divider and odd positions white without it, and
        // both branches reset both properties for recycled rows.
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
        private TextView spo2Text;
        private TextView rateText;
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
