/*
 * Backs the detail list of an archive screen with the sorted blood-fat records, one row each.
 * getView reuses row views through a ViewHolder and fills the date, the time and the four
 * readings. It also alternates row shading. A tap passes the whole list and the tapped index to
 * BloodFatArchiveDetailActivity. That activity shows pages in the same order as the list.
 */
package com.talbeza.healson.archive.bloodfat;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodFatDetailAdapter extends DetailArchiveAdapter {
    /**
     * This is the factory's sorted list, newest first. The row position equals the list index.
     */
    private List<BloodFat> beans;

    public BloodFatDetailAdapter(List<BloodFat> beans) {
        this.beans=beans;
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
        ViewHolder holder=null;
        if (convertView==null){
            // Inflates with the inherited activity as context. The holder caches the lookups, so
            // reused rows skip findViewById.
            convertView=View.inflate(activity, R.layout.item_archive_bloodfat_detail,null);
            holder=new ViewHolder();
            holder.dateText=(TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText=(TextView) convertView.findViewById(R.id.tv_time);
            holder.tchoText=(TextView) convertView.findViewById(R.id.tv_tcho);
            holder.tgText=(TextView) convertView.findViewById(R.id.tv_tg);
            holder.ldlText=(TextView) convertView.findViewById(R.id.tv_ldl);
            holder.hdlText=(TextView) convertView.findViewById(R.id.tv_hdl);
            holder.lineView=convertView.findViewById(R.id.view_line);
            holder.itemLayout=(LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        BloodFat info=beans.get(position);
        String time=info.getCheck_date();
        Calendar calendar = Calendar.getInstance();
        // The stored check date must parse. The same text is reformatted below for the time of
        // day.
        calendar.setTime(CalendarUtils.getParseTime(time));
        // Calendar months are zero-based, hence the +1. A date in March gives MONTH 2 and shows 3.
        holder.dateText.setText(calendar.get(Calendar.MONTH)+1+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日");
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm",time));
        // Readings at or below zero show as an empty cell, the same missing-value rule used on the
        // detail page.
        if (info.getTcho()<=0){
            holder.tchoText.setText("");
        }else{

            holder.tchoText.setText(info.getTcho()+"");
        }
        if (info.getTg()<=0){
            holder.tgText.setText("");
        }else{

            holder.tgText.setText(info.getTg()+"");
        }
        if (info.getLdl()<=0){
            holder.ldlText.setText("");
        }else{
            holder.ldlText.setText(info.getLdl()+"");
        }
        if (info.getHdl()<=0){
            holder.hdlText.setText("");
        }else{

            holder.hdlText.setText(info.getHdl()+"");
        }
        // Even rows get a light grey background and a visible divider. Odd rows get white with no
        // divider.
        if (position%2==0){
            holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            holder.lineView.setVisibility(View.VISIBLE);
        }else{
            holder.itemLayout.setBackgroundColor(Color.WHITE);
            holder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            position -= ((ListView) parent).getHeaderViewsCount();// 修正实际ItemViewId
        }
        // A tap on a header row gives a negative position and is ignored.
        if (position < 0) {

            return;
        }

        // Disables the list, so further taps are ignored once the detail screen is being opened.
        parent.setEnabled(false);
        Intent intent = new Intent(activity,BloodFatArchiveDetailActivity.class);
        intent.putExtra("detail_index", position);
        // Copies into an ArrayList as the Intent extra requires. The index refers to this same
        // order.
        intent.putParcelableArrayListExtra("detail_data",new ArrayList<BloodFat>(beans));
        activity.startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    /**
     * 血脂的ViewHolder
     */
    private static class ViewHolder {
        private TextView dateText;
        private TextView timeText;
        private TextView tchoText;
        private TextView tgText;
        private TextView ldlText;
        private TextView hdlText;
        private View lineView;
        private LinearLayout itemLayout;
    }
}
