/*
 * Feeds a grid from an array of page codes. Each code is looked up through
 * DetectionIndexItemFactory every time a cell or item is requested, and each cell is drawn as a
 * TextView with the icon above the title.
 */
package com.talbeza.healson.detection;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 数据模块表格的适配器：每格显示模块的图标和标题，顺序与 pages 相同。
 */
public class DetectionItemAdapter extends BaseAdapter {
    private final String[] pages;

    public DetectionItemAdapter(String[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null array yields an empty grid instead of a failure.
        return pages == null ? 0 : pages.length;
    }

    @Override
    public Object getItem(int position) {
        return DetectionIndexItemFactory.getIndexItem(pages[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemView;
        // Only a recycled TextView is reused. Anything else gets a new view styled once here, and
        // on both paths the text and icon are set below.
        if (convertView instanceof TextView) {
            itemView = (TextView) convertView;
        } else {
            float density = parent.getResources().getDisplayMetrics().density;
            itemView = new TextView(parent.getContext());
            itemView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            itemView.setTextSize(14);
            // Pixel sizes are dp times density; for example, 12 dp becomes 36 px at density 3.
            int padding = (int) (12 * density);
            itemView.setPadding(0, padding, 0, padding);
            itemView.setCompoundDrawablePadding((int) (6 * density));
        }
        DetectionIndexItem item = DetectionIndexItemFactory.getIndexItem(pages[position]);
        if (item != null) {
            itemView.setText(item.getTitle());
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
        } else {
            itemView.setText("");
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return itemView;
    }
}
