/*
 * Renders each bound device as a numbered row and opens SskWifiConfigurationActivity for the
 * tapped device. Rows come from the list passed in, which the caller changes in place; getCount
 * and getItem treat a null list as empty.
 */
package com.talbeza.healson.ssk;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.health.R;

import java.util.List;

public class SskDevicesListAdapter extends BaseAdapter {
    private List<SskDevicesListBean> list;
    private Context context;

    public SskDevicesListAdapter(List<SskDevicesListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The first use inflates the row and caches its holder in the tag, and recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ssk_deviceslist, parent, false);
            holder = new ViewHolder();
            holder.txSskWifiName = convertView.findViewById(R.id.tx_item_wifi_name);
            holder.txSskWifiStatus = convertView.findViewById(R.id.tx_item_wifi_status);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Nick plus the sensorId suffix from its last "_". For example, "A" and "x_3" give "A_3",
        // shown as "1. A_3号设备". A sensorId without "_" is appended whole.
        String deString = list.get(position).getDeviceNick() +
                list.get(position).getSensorId().substring(Math.max(0, list.get(position).getSensorId().lastIndexOf("_")));
        holder.txSskWifiName.setText((position + 1) + ". " + deString + "号设备");
        // The status text is the same for every row.
        holder.txSskWifiStatus.setText("已绑定");
        // The listener is replaced on every bind, so a recycled row opens the device it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SskWifiConfigurationActivity.class);
                intent.putExtra("sensorId", list.get(position).getSensorId());
                // sensorName carries the combined name without the number prefix or the trailing
                // text shown in the row.
                intent.putExtra("sensorName", deString);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView txSskWifiName;
        private TextView txSskWifiStatus;
    }
}
