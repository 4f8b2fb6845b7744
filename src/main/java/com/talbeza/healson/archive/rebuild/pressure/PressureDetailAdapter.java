/*
 * Lists blood pressure readings one per row, showing date, time, diastolic, systolic and pulse,
 * with alternating row backgrounds. Rows are inflated with activity when the base class provides
 * one, or else with the context from the two-argument constructor. Rows are reused through
 * ViewHolder, and clicks on them do nothing.
 */
package com.talbeza.healson.archive.rebuild.pressure;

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

public class PressureDetailAdapter extends DetailArchiveAdapter {
	private List<BloodPressureSimpleBean> beans;
	/**
	 * Set only by the two-argument constructor; it is used to inflate rows when activity is null.
	 */
	private Context context;

	public PressureDetailAdapter(List<BloodPressureSimpleBean> beans) {
		// With this constructor, context stays null, so rows can only be inflated once activity
		// from the base class is set.
		this.beans=beans;
	}

	public PressureDetailAdapter(Context context,List<BloodPressureSimpleBean> beans) {
		this.beans=beans;
		this.context=context;
	}
	@Override
	public int getCount() {
		return this.beans.size();
	}
	@Override
	public Object getItem(int position) {
		return this.beans.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// activity comes from the base class; context is used only when activity is null.
			if(activity==null){
				convertView=View.inflate(context, R.layout.item_archive_pressure_detail_two, null);
			}else{
				convertView=View.inflate(activity, R.layout.item_archive_pressure_detail_two, null);
			}
			holder=new ViewHolder();
			convertView.setTag(holder);
			holder.dateText=(TextView) convertView.findViewById(R.id.tv_date);
			holder.timeText=(TextView) convertView.findViewById(R.id.tv_time);
			holder.lowText=(TextView) convertView.findViewById(R.id.tv_low);
			holder.highText=(TextView) convertView.findViewById(R.id.tv_high);
			holder.rateText=(TextView) convertView.findViewById(R.id.tv_rate);
			holder.lineView=convertView.findViewById(R.id.view_line);
			holder.itemLayout=(LinearLayout) convertView.findViewById(R.id.ll_item);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		BloodPressureSimpleBean obj=this.beans.get(position);
		String date=obj.getCheck_date();
		Calendar c=Calendar.getInstance();
		// The check date string is parsed here to build the day label. The hour and minute come
		// from the same string through CalendarUtils.
		c.setTime(CalendarUtils.getParseTime(date));
		// Calendar.MONTH counts from 0, hence the +1. A check date of March 5, for example, shows
		// as 3月5日.
		holder.dateText.setText((c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日");
		holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", date));
		holder.lowText.setText("舒张压："+obj.getDbp());
		holder.highText.setText("收缩压："+obj.getSbp());
		holder.rateText.setText("脉率："+obj.getHeart_rate());
		// Even rows get #fafafa with the divider shown, and odd rows get white with the divider
		// removed, so the divider appears only on shaded rows.
		if(position%2==0){
			holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
			holder.lineView.setVisibility(View.VISIBLE);
		}else{
			holder.itemLayout.setBackgroundColor(Color.WHITE);
			holder.lineView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder{
		private TextView dateText;
		private TextView timeText;
		private TextView lowText;
		private TextView highText;
		private TextView rateText;
		private View lineView;
		private LinearLayout itemLayout;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Taps do nothing, and long presses return false, so the event is not consumed.
		return;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		return false;
	}
}
