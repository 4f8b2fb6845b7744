/*
 * Binds a list of service items to rows that show the item name, the price to two decimals with a
 * unit suffix, and a quantity fixed at 1, reusing inflated rows through a cached holder.
 */
package com.talbeza.healson.events.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.healson.events.bean.EventsServiceProjectBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.util.List;

public class EventsServiceAdapter extends BaseAdapter {
    private List<EventsServiceProjectBean> dataList;
    private Context mContext;

    public EventsServiceAdapter(List<EventsServiceProjectBean> dataList, Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        // Inflation and view lookup happen only for new rows; recycled rows bring their holder in
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_events_service, parent, false);
            holder = new ViewHolder();
            holder.txItemname = convertView.findViewById(R.id.tx_evevt_service_itemname);
            holder.txPrice = convertView.findViewById(R.id.tx_evevt_service_price);
            holder.txNumber = convertView.findViewById(R.id.tx_evevt_service_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The pattern always prints two decimals: a price of 12.5 shows as 12.50 and 3 as 3.00,
        // before the unit text is appended.
        @SuppressLint("DefaultLocale") DecimalFormat decimalFormat=new DecimalFormat("0.00");
        holder.txItemname.setText(StrUtils.defIfEmpty(dataList.get(position).getItemName(), ""));
        holder.txPrice.setText(decimalFormat.format(dataList.get(position).getPrice()) + "元");
        // Quantity is not read from the bean; every row shows 1.
        holder.txNumber.setText("1");

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        private TextView txItemname,txPrice,txNumber;
    }
}
