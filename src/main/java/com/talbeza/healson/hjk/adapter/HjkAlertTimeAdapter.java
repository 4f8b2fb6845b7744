/*
 * Binds a list of HjkAlertTime records to list rows, recycling row views through a ViewHolder kept
 * in each view's tag. Each bind shows the record's alert time, shows the delete button only when
 * isShow is set, and sets the switch and the text colours from the open flag. Tapping delete
 * passes the record to HjkAlertTimeActivity.showClearAlertTimeDialog. Toggling the switch writes
 * clock_open or clock_close straight into that same record in the list.
 */
package com.talbeza.healson.hjk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.hjk.HjkAlertTimeActivity;
import com.talbeza.healson.hjk.bean.HjkAlertTime;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import java.util.List;

public class HjkAlertTimeAdapter extends BaseAdapter{
	private List<HjkAlertTime> list;
	private LayoutInflater inflater;
	private HjkAlertTimeActivity context;
	public static int pos;
	
	public HjkAlertTimeAdapter(List<HjkAlertTime> list,HjkAlertTimeActivity context){
		this.list = list;
		this.context = context;
		// Taken once from the activity and reused for every row inflated in getView.
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Row count follows the list passed to the constructor, so that list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_hjk_alert_time, null);
			holder.imgDelete = (ImageView) view.findViewById(R.id.imgBtn_delete);
			holder.hour = (TextView) view.findViewById(R.id.tv_hour);
			holder.minute = (TextView) view.findViewById(R.id.tv_minute);
			holder.net = (TextView) view.findViewById(R.id.tv_net);
			holder.switchView = (SwitchView) view.findViewById(R.id.switch_control);
			holder.toDetail = (LinearLayout) view.findViewById(R.id.todetail);

			// The tag lets the else branch below reuse the cached child views, so every recycled
			// view must be one inflated here.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Final so the listeners below can capture it. They are replaced on each bind, so a
		// recycled row always acts on its current record.
		final HjkAlertTime clock = list.get(position);

		// Both branches set visibility because a recycled row may still carry the previous
		// record's state.
		if(clock.isShow()){
			holder.imgDelete.setVisibility(View.VISIBLE);
		}else{
			holder.imgDelete.setVisibility(View.GONE);
		}

		//闹钟开关
		holder.switchView.setOpened(false);
		holder.switchView.setOpened(clock.getOpen() == HjkAlertTime.clock_open ? true : false);
		// An open value of 1 gives black text and 0 gives gray. Any other value leaves whatever
		// colours a recycled row already had.
		if(clock.getOpen() == HjkAlertTime.clock_open){
			holder.hour.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.black));
			holder.minute.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.black));
			holder.net.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.black));
		}else if(clock.getOpen() == HjkAlertTime.clock_close){
			holder.hour.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.gray));
			holder.minute.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.gray));
			holder.net.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.gray));
		}
		
		//闹钟时间显示
		holder.hour.setText(""+clock.getAlertTime());

		//删除事件监听
		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.showClearAlertTimeDialog(clock);
			}
		});
		
		holder.toDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		//闹钟开关事件监听
		holder.switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			// Only the in-memory record changes here. The text colours follow the new state the
			// next time getView binds this row.
			@Override
			public void toggleToOn(View view) {
				clock.setOpen(HjkAlertTime.clock_open);
			}

			@Override
			public void toggleToOff(View view) {
				clock.setOpen(HjkAlertTime.clock_close);
			}
		});

		return view;
	}

	static class ViewHolder {
		TextView hour,minute,net;
		ImageView imgDelete;
		SwitchView switchView;
		LinearLayout toDetail;
	}
}
