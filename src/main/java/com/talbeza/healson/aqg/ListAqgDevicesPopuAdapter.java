/*
 * Feeds a popup list of the user's bound devices, one text row per entry, and highlights the row
 * at the selected position. Each row's label depends on the entry's device brand: brands 0, 1, 3
 * and 4 read the name from their own device object, and brand 5 reads it from the mzDevice field.
 * When that object is null the row shows the device oid instead; when its name is null or empty
 * the row shows a fixed placeholder label. The adapter keeps the caller's list by reference and
 * reads it on each call.
 */
package com.talbeza.healson.aqg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.healson.aqg.bean.AqgUserDeviceBind;
import com.talbeza.health.R;

import java.util.ArrayList;

public class ListAqgDevicesPopuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AqgUserDeviceBind> list;
    private LayoutInflater inflater;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selectedPosition = -1;

    public ListAqgDevicesPopuAdapter(Context context, ArrayList<AqgUserDeviceBind> list) {
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the position. Rows show the new highlight the next time getView runs for them,
     * so the caller has to refresh the list afterwards.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        if (list.size() != 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Reuses a recycled row when one is given. The ViewHolder is kept in the view's tag, so
        // findViewById runs once per created row.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_video_list_popuwindow, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (list.size() > 0) {

            AqgUserDeviceBind device_bind = list.get(position);

            // Brand values other than 0, 1, 3, 4 and 5 match no branch, and no text is set for
            // them here.
            if (device_bind.getDeviceBrand() == 0) {

                if (device_bind.getDeviceDto() == null) {
                    // With no device object, the oid is turned into text by string concatenation.
                    holder.deviceNameText.setText(device_bind.getDevice_oid() + "");
                } else {
                    // Null and empty names both fall back to the placeholder label.
                    if (device_bind.getDeviceDto().getName() == null || "".equals(device_bind.getDeviceDto().getName())) {
                        holder.deviceNameText.setText("未维护设备");
                    } else {
                        holder.deviceNameText.setText(device_bind.getDeviceDto().getName());
                    }
                }
            } else if (device_bind.getDeviceBrand() == 1) {

                if (device_bind.getHjkDeviceDto() == null) {
                    holder.deviceNameText.setText(device_bind.getDevice_oid() + "");
                } else {
                    if (device_bind.getHjkDeviceDto().getName() == null || "".equals(device_bind.getHjkDeviceDto().getName())) {
                        holder.deviceNameText.setText("未维护设备");
                    } else {
                        holder.deviceNameText.setText(device_bind.getHjkDeviceDto().getName());
                    }
                }
            } else if (device_bind.getDeviceBrand() == 3) {

                if (device_bind.getKqDeviceDto() == null) {
                    holder.deviceNameText.setText(device_bind.getDevice_oid() + "");
                } else {
                    if (device_bind.getKqDeviceDto().getName() == null || "".equals(device_bind.getKqDeviceDto().getName())) {
                        holder.deviceNameText.setText("未维护设备");
                    } else {
                        holder.deviceNameText.setText(device_bind.getKqDeviceDto().getName());
                    }
                }
            } else if (device_bind.getDeviceBrand() == 4) {

                if (device_bind.getJaDeviceDto() == null) {
                    holder.deviceNameText.setText(device_bind.getDevice_oid() + "");
                } else {
                    if (device_bind.getJaDeviceDto().getName() == null || "".equals(device_bind.getJaDeviceDto().getName())) {
                        holder.deviceNameText.setText("未维护设备");
                    } else {
                        holder.deviceNameText.setText(device_bind.getJaDeviceDto().getName());
                    }
                }
            } else if (device_bind.getDeviceBrand() == 5) {
                if (device_bind.mzDevice == null) {
                    holder.deviceNameText.setText(device_bind.getDevice_oid() + "");
                } else {
                    if (device_bind.mzDevice.deviceName == null || "".equals(device_bind.mzDevice.deviceName)) {
                        holder.deviceNameText.setText("未维护设备");
                    } else {
                        holder.deviceNameText.setText(device_bind.mzDevice.deviceName);
                    }
                }
            }
        }
        // Both branches set colours because rows are recycled: a row that was highlighted must be
        // reset when it is reused for another position.
        if (selectedPosition == position) {
            holder.deviceNameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.deviceNameText.setBackgroundColor(context.getResources().getColor(R.color.title_bg_4));
        } else {
            holder.deviceNameText.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.deviceNameText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        return view;
    }

    class ViewHolder {
        private TextView deviceNameText;

        public ViewHolder(View itemView) {
            deviceNameText = (TextView) itemView.findViewById(R.id.text_list_video_popuwindow);
        }
    }
}
