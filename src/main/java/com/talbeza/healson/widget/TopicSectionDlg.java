/*
 * Shows a dialog with a title and a list of sections, built in code with no layout file. The
 * constructor builds the views once and keeps the list and its adapter in final fields. The caller
 * reaches the list through getListView() to attach a click listener, then reads the chosen item
 * through getAdapter().
 */
package com.talbeza.healson.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.entry.TabCategory;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the community sections a new topic can be posted in. The caller sets the item
 * click listener on getListView() and reads the picked section from getAdapter().
 */
public class TopicSectionDlg extends Dialog {

    /**
     * Created once in the constructor and returned as is, so a listener set on it stays for the
     * dialog's lifetime.
     */
    private final ListView mListView;
    private final SectionAdapter mAdapter;

    public TopicSectionDlg(Context context, List<TabCategory> sections) {
        // R.style.custom_dialog gives the window its look; the white background is set on the root
        // layout below.
        super(context, R.style.custom_dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("选择版块");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Converts 16 dp to pixels, and the cast truncates: at density 2.0 that is 32 px, and at
        // 1.5 it is 24 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        layout.addView(title);
        mListView = new ListView(context);
        mAdapter = new SectionAdapter(sections);
        mListView.setAdapter(mAdapter);
        // With WRAP_CONTENT height, a long section list sets the dialog's height.
        layout.addView(mListView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // A tap outside the window closes the dialog without picking a section.
        setCanceledOnTouchOutside(true);
    }

    public ListView getListView() {
        return mListView;
    }

    public SectionAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Public and static, so the caller can cast or keep the adapter and use getItem with the
     * clicked position.
     */
    public static class SectionAdapter extends BaseAdapter {
        private final List<TabCategory> sections;

        SectionAdapter(List<TabCategory> sections) {
            // A null list becomes an empty one, so getCount returns 0 and the dialog shows only
            // the title.
            this.sections = sections == null ? new ArrayList<TabCategory>() : sections;
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public TabCategory getItem(int position) {
            return sections.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the section's own id, so the id argument of onItemClick holds the
            // section id, not the position.
            return sections.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one; padding and text size are set only when a
            // new TextView is made, and every row gets the same values.
            TextView text = (TextView) convertView;
            if (text == null) {
                text = new TextView(parent.getContext());
                // 14 dp in pixels, for example 42 px at density 3.0.
                int pad = (int) (14 * parent.getContext().getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad, pad, pad);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            text.setText(getItem(position).getName());
            return text;
        }
    }
}
