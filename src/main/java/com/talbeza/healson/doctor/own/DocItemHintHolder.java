/*
 * Row holder for the section header in the doctor choice list. The bound Integer selects between a
 * "my doctors" header and a "recommended doctors" header. init inflates the layout and converts
 * the top margin once, and refresh swaps the icon, title, hint visibility and that margin.
 */
package com.talbeza.healson.doctor.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.health.R;

public class DocItemHintHolder extends BaseHolder<Integer> {
    private ImageView iconImage;
    private TextView nameText;
    private LinearLayout hintLayout;
    //20dp
    private int topMargin;

    /**
     * These are the only two bound values refresh recognizes; any other value leaves the views as
     * they were last set.
     */
    private static final int TYPE_DOC_MY = 0;
    private static final int TYPE_DOC_RE = 1;
    @Override
    protected View init() {
        View v = CtxUtils.inflate(R.layout.item_doc_choice_hint);
        iconImage = (ImageView) v.findViewById(R.id.iv_icon);
        nameText = (TextView) v.findViewById(R.id.tv_name);
        hintLayout = (LinearLayout) v.findViewById(R.id.ll_hint);
        // Converts 20dp to pixels and truncates, for example density 1.5 gives 30.0 and then 30.
        topMargin = (int) (CtxUtils.getDensity() * 20F);
        return v;
    }

    @Override
    public void refresh() {
        // The bound Integer is unboxed here, so it must not be null.
        int type = getData();
        if(type == TYPE_DOC_MY){
            iconImage.setBackgroundResource(R.drawable.icon_doc_my);
            nameText.setText("我的医生");
            // The hint stays INVISIBLE and still takes space. Both branches set the margin
            // explicitly because a reused holder may carry the other header's value.
            hintLayout.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) hintLayout.getLayoutParams();
            p.topMargin = 0;
            hintLayout.setLayoutParams(p);
        }else if(type == TYPE_DOC_RE){
            iconImage.setBackgroundResource(R.drawable.icon_doc_refrence);
            nameText.setText("推荐医生");
            hintLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) hintLayout.getLayoutParams();
            p.topMargin = topMargin;
            hintLayout.setLayoutParams(p);
        }
    }
}
