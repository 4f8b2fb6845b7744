/*
 * Extends the line chart with a vertical colour legend. super.refresh draws the chart and clears
 * the inherited frame, then a horizontal strip is built and added over the chart. The strip holds
 * a column of six coloured labels and a narrow image. Because the parent clears the frame on each
 * refresh, the strip is rebuilt every time and never duplicated.
 */
package com.talbeza.healson.archive.holder;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.health.R;

public class PressureLineChartHolder extends LineChartHolder {

    @Override
    public void refresh() {
        super.refresh();
        LinearLayout layout = new LinearLayout(CtxUtils.getCtx());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        float density = CtxUtils.getDensity();
        int width = (int) (20 * density);
        // Sets 20dp of top padding and 40dp of bottom padding, e.g. 40px and 80px at density 2.0.
        layout.setPadding(0,width,0, (int) (40*density));
        LinearLayout ll = new LinearLayout(CtxUtils.getCtx());
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll.setOrientation(LinearLayout.VERTICAL);

        // The labels run top to bottom, in the reverse of the pie chart's category order. The
        // colours keep the pie chart's order, which is why the loop reads them reversed.
        String[] strings = new String[]{"严重", "中度", "轻度", "偏高", "正常", "理想"};
        int[] colors = new int[]{Color.rgb(130, 178, 250),
                Color.rgb(163, 202, 94),
                Color.rgb(254, 191, 78),
                Color.rgb(254, 153, 78),
                Color.rgb(255, 100, 96),
                Color.rgb(166, 113, 112)};
        // Each label has height 0 and weight 1 against a sum of 6, so each one gets an equal sixth
        // of the column's height.
        ll.setWeightSum(6);
        for (int i = 0; i < 6; i++) {
            TextView textView = new TextView(CtxUtils.getCtx());
            textView.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 1));
            textView.setLines(2);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(strings[i]);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // Reverses the colour index so each label matches its pie slice: i = 0 ("严重") uses
            // colors[5], and i = 5 ("理想") uses colors[0].
            textView.setTextColor(colors[6 - i - 1]);
            ll.addView(textView);
        }
        layout.addView(ll);
        ImageView imageView = new ImageView(CtxUtils.getCtx());
        imageView.setLayoutParams(new FrameLayout.LayoutParams((int) (CtxUtils.getDensity() * 20), LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.archive_pressure_pie_chart_hit);
        layout.addView(imageView);
        // this.layout is the inherited chart frame; the local layout declared above hides it by
        // name.
        this.layout.addView(layout);
    }
}
