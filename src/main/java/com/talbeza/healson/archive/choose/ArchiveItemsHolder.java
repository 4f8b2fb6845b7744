/*
 * Shows a list of title strings in a grid through a BaseHolder of String[]. init inflates the
 * layout and attaches an adapter backed by an empty array. refresh then pulls the holder's current
 * data, substitutes an empty array for null and tells the adapter to redraw.
 */
package com.talbeza.healson.archive.choose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.health.R;

public class ArchiveItemsHolder extends BaseHolder<String[]> {

    private GridView gridView_;
    private ItemAdapter adapter;
    /**
     * Never null after init, so getCount can read its length without a check.
     */
    private String[] titles;

    @Override
    protected View init() {
        View view = CtxUtils.inflate(R.layout.holder_archive_items);
        gridView_ = (GridView) view.findViewById(R.id.gridview);
        titles = new String[0];
        adapter = new ItemAdapter();
        gridView_.setAdapter(adapter);
        return view;
    }

    /**
     * adapter is created in init, so this method must run after it.
     */
    @Override
    public void refresh() {
        titles = getData();
        if (titles == null) {
            titles = new String[0];
        }
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its ViewHolder tag and sets only the title. The other views
         * in the row layout keep whatever the layout gives them.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView titleText;
            if (convertView == null) {
                convertView = CtxUtils.inflate(R.layout.item_archive_items);
                titleText = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(new ViewHolder(titleText));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                titleText = holder.titleText;
            }
            titleText.setText(titles[position]);

            return convertView;
        }
    }

    private static class ViewHolder {
        private TextView titleText;

        public ViewHolder(TextView titleText) {
            this.titleText = titleText;
        }
    }
}
