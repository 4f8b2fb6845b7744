/*
 * Supplies temperature rows to a ListView, one per record in the list given at construction.
 * getView reuses rows through a ViewHolder tag, then fills the date, time and temperature text. It
 * sets a status label whose text and colour come from the same fixed thresholds in judgeValue and
 * judgeValueColor. Rows alternate background and divider by position, and item clicks do nothing.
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
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.List;

public class BleTempAdapter extends DetailArchiveAdapter {

    private Context context;
    private List<BleDeviceTempDto> beans;

    /**
     * The list is kept by reference and must not be null, since getCount reads its size directly.
     */
    public BleTempAdapter( Context context, List<BleDeviceTempDto> beans ) {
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
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Reuses the heart rate detail row layout, so the temperature goes into its tv_step
            // view.
            convertView = View.inflate( context, R.layout.item_archive_heartrate_detail, null );
            holder = new ViewHolder();


            holder.dateText = (TextView) convertView.findViewById( R.id.tv_date );
            holder.timeText = (TextView) convertView.findViewById( R.id.tv_time );
            holder.stepText = (TextView) convertView.findViewById( R.id.tv_step );
            holder.lineView = convertView.findViewById( R.id.view_line );
            holder.itemLayout = (LinearLayout) convertView.findViewById( R.id.ll_item );
            holder.levelText = (TextView) convertView.findViewById( R.id.tv_level );

            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BleDeviceTempDto dto = beans.get( position );

        //时间
        String time_begin = dto.getTime_begin();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime( CalendarUtils.getParseTime( time_begin ) );
        // Month is zero-based, so a July 9 record gives 6 + 1 = 7 and the text "7月9日".
        holder.dateText.setText( calendar.get( Calendar.MONTH ) + 1 + "月" + calendar.get( Calendar.DAY_OF_MONTH ) + "日" );
        holder.timeText.setText( CalendarUtils.getFormatTime( "HH:mm", time_begin ) );
        // E.g. 36.5 gives "体温：36.5 ℃".
        holder.stepText.setText( "体温：" + dto.temperature + " ℃" );

        //体温状态
        holder.levelText.setTextColor( judgeValueColor( dto.temperature ) );
        // The text and colour come from two separate methods that apply the same thresholds, so a
        // change to one must be made in the other as well.
        holder.levelText.setText( judgeValue( dto.temperature ) );

        // Both properties are set in each branch because recycled rows keep the previous row's
        // values, e.g. row 2 gets grey with a divider and row 3 white without.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor( Color.parseColor( "#fafafa" ) );
            holder.lineView.setVisibility( View.VISIBLE );
        } else {
            holder.itemLayout.setBackgroundColor( Color.WHITE );
            holder.lineView.setVisibility( View.GONE );
        }

        return convertView;
    }


    /**
     * Branches are tested in order: 36 or below, 36.1–37.5, 37.6–38, then 38 or above. So exactly
     * 38 matches the third branch first. Values between the ranges, such as 36.05 or 37.55, match
     * none and get the default grey.
     */
    private int judgeValueColor( float bloodValue ) {
        if (bloodValue <= 36) {
            //过低
            return Color.parseColor( "#32afcf" );
        } else if (bloodValue >= 36.1f && bloodValue <= 37.5) {
            //正常
            return Color.parseColor( "#eeb52a" );
        } else if (bloodValue >= 37.6f && bloodValue <= 38) {
            //低烧
            return Color.parseColor( "#a1d832" );
        } else if (bloodValue >= 38) {
            //高烧
            return Color.parseColor( "#d83f39" );
        }

        return Color.parseColor( "#5c6576" );
    }

    /**
     * Uses the same ordered thresholds as judgeValueColor, e.g. 35.9 gives 过低, 37.0 正常, 38.0 低烧
     * (third branch first) and 38.2 高烧.
     */
    private String judgeValue( float bloodValue ) {
        if (bloodValue <= 36) {
            //过低
            return "过低";
        } else if (bloodValue >= 36.1f && bloodValue <= 37.5) {
            //正常
            return "正常";
        } else if (bloodValue >= 37.6f && bloodValue <= 38) {
            //低烧
            return "低烧";
        } else if (bloodValue >= 38) {
            //高烧
            return "高烧";
        }

        // Reached for values between the ranges, e.g. 37.55 fails every test and gives 异常.
        return "异常";
    }

    private static class ViewHolder {
        TextView dateText;
        TextView timeText;
        TextView stepText;
        private View lineView;
        private LinearLayout itemLayout;
        private TextView levelText;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

    }

    @Override
    public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id ) {
        return false;
    }
}
