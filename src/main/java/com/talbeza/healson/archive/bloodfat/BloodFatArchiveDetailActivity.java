/*
 * Shows a swipeable page per blood-fat record, opened at the record the user tapped. onCreate
 * reads the position and the record list from the Intent, then places a ViewPager into the fl_head
 * container. Each page shows the check date and the four readings. initVal labels each reading as
 * low, high or normal against fixed bounds, and colors the label accordingly.
 */
package com.talbeza.healson.archive.bloodfat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

import java.util.List;

public class BloodFatArchiveDetailActivity extends BaseActivity {
    private List<BloodFat> infos;
    /**
     * Index 0 colors a normal label. Index 1 colors both the low and high labels.
     */
    private int[] colors={
            Color.parseColor("#cbe195"),
            Color.parseColor("#f8ab72")
    };
    private FrameLayout contentLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_bloodfat_detail);
        registerBackBtn();
        setActivityTitle("血脂四项档案详情");
        // The extras are filled by BloodFatDetailAdapter.onItemClick. A missing index opens the
        // first page.
        int index=getIntent().getIntExtra("detail_index",0);
        infos =getIntent().getParcelableArrayListExtra("detail_data");
        ViewPager pager=new ViewPager(this);
        ShowAdatper adapter=new ShowAdatper();
        pager.setAdapter(adapter);
        // The adapter is set first, so the requested page exists when it is selected.
        pager.setCurrentItem(index);
        contentLayout= (FrameLayout) findViewById(R.id.fl_head);
        // Clears whatever the layout put in fl_head, so the pager is its only child.
        contentLayout.removeAllViews();
        contentLayout.addView(pager);
    }

    /**
     * Shows "-" for values at or below zero and hides the label then. Otherwise it compares val
     * against the bounds: with min 1.04 and max 1.54, a reading of 0.9 gets the low label and
     * orange, 1.2 gets normal and green, and 1.8 gets the high label and orange.
     */
    private void initVal(View layout,float val,int idVal,int idHint,float min,float max){
        TextView tvVal= (TextView) layout.findViewById(idVal);
        if (val<=0){
            tvVal.setText("-");
        }else{
            tvVal.setText(val+"");
        }
        TextView tvHint= (TextView) layout.findViewById(idHint);
        if (val<min){
            tvHint.setText("偏低");
            tvHint.setBackgroundColor(colors[1]);
        }else if (val>max){
            tvHint.setText("偏高");
            tvHint.setBackgroundColor(colors[1]);
        }else{
            tvHint.setText("正常");
            tvHint.setBackgroundColor(colors[0]);
        }
        if (val<=0){
            tvHint.setVisibility(View.GONE);
        }else{
            tvHint.setVisibility(View.VISIBLE);
        }
    }
    private class ShowAdatper extends PagerAdapter {

        @Override
        public int getCount() {
            // Has one page per record in the Intent list, so that list must not be null.
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Works because instantiateItem returns the page view itself as its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflates without a parent and then adds the view to the container itself.
            // destroyItem removes it again.
            View layout = LayoutInflater.from(BloodFatArchiveDetailActivity.this).inflate(R.layout.pager_blood_fat, null);
            BloodFat info= infos.get(position);
            TextView tvTime= (TextView) layout.findViewById(R.id.tv_detection_time);
            tvTime.setText(info.getCheck_date());

            // The first three readings use a lower bound of 0, so only a high label can appear for
            // them. The last reading has both bounds.
            initVal(layout,info.getTcho(),R.id.tv_tcho,R.id.tv_tcho_hint,0,5.17f);
            initVal(layout,info.getTg(),R.id.tv_tg,R.id.tv_tg_hint,0,1.69f);
            initVal(layout,info.getLdl(),R.id.tv_ldl,R.id.tv_ldl_hint,0,3.36f);
            initVal(layout,info.getHdl(),R.id.tv_hdl,R.id.tv_hdl_hint,1.04f,1.54f);
            container.addView(layout);
            return layout;
        }
    }
}
