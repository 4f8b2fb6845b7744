/*
 * Binds a list of event enrolment beans to list rows and reuses inflated rows through a cached
 * holder. Each bind fills the text fields and maps the integer status to a label. For statuses 3
 * and 4 it also shows either the finish area or the signed-up marker with the cancel area. Clicks
 * on these areas go to the single callback, with the row position in the clicked view's tag.
 */
package com.talbeza.healson.events.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.events.bean.EventsListBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.util.List;

public class EventsListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Stored as given; null makes getCount return 0 and getItem return null.
     */
    private List<EventsListBean> dataList;
    private Context mContext;
    /**
     * Receives each click on any row's finish or cancel area.
     */
    private EventsCallback mCallback;

    public EventsListAdapter(List<EventsListBean> dataList, Context mContext, EventsCallback mCallback) {
        this.dataList = dataList;
        this.mContext = mContext;
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder is then stored as
        // the view's tag so later binds skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_events_enrolled, parent, false);
            holder = new ViewHolder();
            holder.txEvevtsName = convertView.findViewById(R.id.tx_evevts_name);
            holder.txEvevtsLeader = convertView.findViewById(R.id.tx_events_leader);
            holder.txEventsStatus = convertView.findViewById(R.id.tx_events_status);
            // The layout's own status text colors and background are captured once per inflated
            // row, so each bind can restore them after status 6 has restyled the label.
            holder.statusColors = holder.txEventsStatus.getTextColors();
            holder.statusBackground = holder.txEventsStatus.getBackground();
            holder.txEventsPhone = convertView.findViewById(R.id.tx_events_phone);
            holder.txEventsTime = convertView.findViewById(R.id.tx_events_time);
            holder.viewEvents = convertView.findViewById(R.id.view_events);
            holder.rlFinishorder = convertView.findViewById(R.id.rl_finishorder);
            holder.rlCancel = convertView.findViewById(R.id.rl_cancelorder);
            holder.userState = convertView.findViewById(R.id.tx_events_userstate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EventsListBean bean = dataList.get(position);
        holder.txEvevtsName.setText(StrUtils.defIfNull(bean.getActivityName(), ""));
        holder.txEvevtsLeader.setText(StrUtils.defIfNull(bean.getDutyName(), ""));
        holder.txEventsPhone.setText(StrUtils.defIfNull(bean.getDutyTel(), ""));
        // With no end time only the start is shown; otherwise start and end are joined by a
        // connector and a line break, giving two lines.
        if (StrUtils.isEmpty(bean.getEndTime())) {
            holder.txEventsTime.setText(StrUtils.deleteLastNDigits(bean.getStartTime(), 3));
        } else {
            holder.txEventsTime.setText(StrUtils.deleteLastNDigits(bean.getStartTime(), 3) + "至\n" + StrUtils.deleteLastNDigits(bean.getEndTime(), 3));
        }
        // Both areas share this adapter as listener, so the receiver of eventsClick must tell them
        // apart by the view itself and read the row from its Integer tag.
        holder.rlFinishorder.setOnClickListener(this);
        holder.rlCancel.setOnClickListener(this);
        // the item position travels in the tag so the callback can find the clicked row
        holder.rlFinishorder.setTag(position);
        holder.rlCancel.setTag(position);
        // Every optional part is hidden first so a recycled row never keeps buttons from the
        // status it showed before; only statuses 3 and 4 reveal them again.
        holder.viewEvents.setVisibility(View.GONE);
        holder.rlFinishorder.setVisibility(View.GONE);
        holder.userState.setVisibility(View.GONE);
        holder.rlCancel.setVisibility(View.GONE);
        // Default styling is restored before the switch, since only status 6 sets its own color
        // and background.
        holder.txEventsStatus.setTextColor(holder.statusColors);
        holder.txEventsStatus.setBackground(holder.statusBackground);
        switch (bean.getStatus()) {
            case 1:
                holder.txEventsStatus.setText("待审核");
                break;
            case 2:
                holder.txEventsStatus.setText("已退回");
                break;
            case 3:
                holder.txEventsStatus.setText("已审核");
                // A sign-up flag of 1 shows the finish area alone; any other value shows the
                // signed-up marker and the cancel area instead.
                if (bean.getIsSignUp() == 1) {
                    holder.rlCancel.setVisibility(View.GONE);
                    holder.viewEvents.setVisibility(View.VISIBLE);
                    holder.rlFinishorder.setVisibility(View.VISIBLE);
                    holder.userState.setVisibility(View.GONE);
                } else {
                    holder.viewEvents.setVisibility(View.VISIBLE);
                    holder.rlFinishorder.setVisibility(View.GONE);
                    holder.userState.setVisibility(View.VISIBLE);
                    // The marker layout must have a TextView as its second child, or this cast
                    // fails.
                    TextView textView = (TextView) holder.userState.getChildAt(1);
                    textView.setText("已报名");
                    holder.rlCancel.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                holder.txEventsStatus.setText("报名中");
                if (bean.getIsSignUp() == 1) {
                    holder.rlCancel.setVisibility(View.GONE);
                    holder.viewEvents.setVisibility(View.VISIBLE);
                    holder.rlFinishorder.setVisibility(View.VISIBLE);
                    holder.userState.setVisibility(View.GONE);
                } else {
                    holder.viewEvents.setVisibility(View.VISIBLE);
                    holder.rlFinishorder.setVisibility(View.GONE);
                    holder.userState.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) holder.userState.getChildAt(1);
                    textView.setText("已报名");
                    holder.rlCancel.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                holder.txEventsStatus.setText("进行中");
                break;
            case 6:
                holder.txEventsStatus.setText("已结束");
                holder.txEventsStatus.setTextColor(mContext.getResources().getColor(R.color.color_f97452));
                holder.txEventsStatus.setBackgroundResource(R.drawable.shape_item_order_servicing);
                break;
            case 7:
                holder.txEventsStatus.setText("已取消");
                break;
        }


        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift when rows are inserted or removed.
        return position;
    }

    private static class ViewHolder {
        private TextView txEvevtsName, txEvevtsLeader, txEventsStatus, txEventsPhone, txEventsTime;
        private View viewEvents;
        private RelativeLayout rlFinishorder, rlCancel;
        private LinearLayout userState;
        private ColorStateList statusColors;
        private Drawable statusBackground;
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view unchanged; the row index is in the tag set during getView.
        mCallback.eventsClick(v);
    }

    public interface EventsCallback {
        void eventsClick(View v);
    }
}
