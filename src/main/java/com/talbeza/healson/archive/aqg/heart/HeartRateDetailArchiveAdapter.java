/*
 * Renders each heart-rate record as a list row with its date, time, bpm value and a level word,
 * and tints the level text by value band. getView recycles rows through a ViewHolder kept in the
 * view tag, then fills every field from the record at that position. judgeValue and
 * judgeValueColor use identical thresholds, so a row's word and color always match; changing a
 * band means editing both methods.
 */
package com.talbeza.healson.archive.aqg.heart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.aqg.bean.AqgHeartrateDataDto;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.List;

public class HeartRateDetailArchiveAdapter extends DetailArchiveAdapter {

    private Context context ;
    private List<AqgHeartrateDataDto> beans ;

    /**
     * Leaves context null, so rows can only be inflated once the inherited activity field is set.
     */
    public HeartRateDetailArchiveAdapter(List<AqgHeartrateDataDto> beans) {
        this.beans = beans ;
    }

    public HeartRateDetailArchiveAdapter(Context context, List<AqgHeartrateDataDto> beans) {
        this.beans = beans ;
        this.context = context ;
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
            // Prefers the inherited activity and falls back to the context from the two-argument
            // constructor.
            if(activity == null) {
                view = View.inflate(context, R.layout.item_archive_heartrate_detail, null);
            } else {
                view = View.inflate(activity, R.layout.item_archive_heartrate_detail, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.dateText = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.timeText = (TextView)view.findViewById(R.id.tv_time) ;
            viewHolder.stepText = (TextView)view.findViewById(R.id.tv_step) ;
            viewHolder.lineView = view.findViewById(R.id.view_line) ;
            viewHolder.itemLayout = (LinearLayout)view.findViewById(R.id.ll_item) ;
            viewHolder.levelText = (TextView)view.findViewById(R.id.tv_level) ;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        AqgHeartrateDataDto dataDto = beans.get(position) ;
        String time_begin = dataDto.getTime_begin() ;
        Calendar calendar = Calendar.getInstance() ;
        calendar.setTime(CalendarUtils.getParseTime(time_begin)) ;
        // Calendar.MONTH counts from zero, hence the +1; the text reads month, 月, day, 日.
        viewHolder.dateText.setText( ( calendar.get(Calendar.MONTH)+1 )+ "月" +calendar.get(Calendar.DATE)+ "日");
        viewHolder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", time_begin));
        // A missing heart rate prints as 0 bpm.
        viewHolder.stepText.setText("心率：" + (dataDto.getHeartrate() == null ? "0":dataDto.getHeartrate().intValue()) + " bpm");

        if(dataDto.getHeartrate() != null) {
            viewHolder.levelText.setTextColor(judgeValueColor(dataDto.getHeartrate().intValue()));
            viewHolder.levelText.setText(judgeValue(dataDto.getHeartrate().intValue()));
        } else {
            // Null is classified as 0, which lies below every band and so gets the grey catch-all
            // label and color.
            viewHolder.levelText.setTextColor(judgeValueColor(0));
            viewHolder.levelText.setText(judgeValue(0));
        }

        // Both branches set the background and the divider because a recycled view keeps whatever
        // the previous row set; even positions are light grey with a divider, odd ones white
        // without.
        if(position%2 == 0) {
            viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemLayout.setBackgroundColor(Color.WHITE);
            viewHolder.lineView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 判断属性值 颜色分布
     */
    private int judgeValueColor(int value) {
        // Bands are inclusive and, for whole numbers, cover 30 to 119 with no gaps; anything below
        // 30 or above 119 gets the grey default. For example 72 lands in 60 to 85.
        if (value >= 30 && value <= 40) {
            return Color.parseColor("#32afcf");
        } else if (value >= 41 && value <= 59) {
            return Color.parseColor("#29bc16");
        } else if (value >= 60 && value <= 85) {
            return Color.parseColor("#a1d832");
        } else if (value >= 86 && value <= 100) {
            return Color.parseColor("#eeb52a");
        } else if (value >= 101 && value <= 119) {
            return Color.parseColor("#d83f39");
        } else {
            return Color.parseColor("#5c6576");
        }
    }

    /**
     * 根据心率返回内容
     */
    private String judgeValue(int value) {
        // Same bounds as judgeValueColor: 72 gives 正常, while 29 and 120 both give 异常.
        if (value >= 30 && value <= 40) {
            return "过低";
        } else if (value >= 41 && value <= 59) {
            return "较低";
        } else if (value >= 60 && value <= 85) {
            return "正常";
        } else if (value >= 86 && value <= 100) {
            return "较快";
        } else if (value >= 101 && value <= 119) {
            return "非常快";
        } else {
            return "异常";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Caches the child lookups so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        TextView dateText ;
        TextView stepText ;
        TextView timeText ;
        private View lineView ;
        private TextView levelText ;
        private LinearLayout itemLayout ;
    }

}
