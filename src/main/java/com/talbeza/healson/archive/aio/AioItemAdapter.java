/*
 * Adapts a report's detected items to ListView rows showing name, value, unit and normal range,
 * with alternating row backgrounds.
 */
package com.talbeza.healson.archive.aio;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.health.R;

import java.util.List;

public class AioItemAdapter extends BaseAdapter {

    private List<Aio.AioDetectItem> items;

    /**
     * Keeps the given list itself; getCount and getItem read it on every call, so it must not be
     * null.
     */
    public AioItemAdapter(List<Aio.AioDetectItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates a row and looks up its views only when there is no recycled view to reuse; the
        // holder is stored in the view's tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aio_detect, parent, false);
            holder = new ViewHolder();
            holder.detectNameText = convertView.findViewById(R.id.tv_detect_name);
            holder.detectValueText = convertView.findViewById(R.id.tv_detect_value);
            holder.detectUnitText = convertView.findViewById(R.id.tv_detect_unit);
            holder.detectNormalText = convertView.findViewById(R.id.tv_detect_normal);
            holder.contentLayout = convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        Aio.AioDetectItem item = items.get(position);
        holder.detectNameText.setText(item.getDetectItem());
        holder.detectValueText.setText(item.getValue());
        holder.detectUnitText.setText(item.getUnit());
        holder.detectNormalText.setText(item.getNormalValue());
        // Odd rows are light blue and even rows white; both branches set a colour because a
        // recycled row keeps the background it had before.
        if (position % 2 == 1) {
            holder.contentLayout.setBackgroundColor(Color.rgb(234, 244, 254));
        } else {
            holder.contentLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        return convertView;
    }


    /**
     * Caches one row's views so reused rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView detectNameText;
        private TextView detectValueText;
        private TextView detectUnitText;
        private TextView detectNormalText;
        private LinearLayout contentLayout;
    }




}
