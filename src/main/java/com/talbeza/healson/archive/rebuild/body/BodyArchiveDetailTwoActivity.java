/*
 * Shows a swipeable set of detailed body-check pages, one per record handed over in the launching
 * intent, opened at the page the caller picked. onCreate reads the position and record list from
 * the extras, builds a ViewPager in code and puts it in the head frame; the inner adapter makes
 * one ListView per record as pages are needed.
 */
package com.talbeza.healson.archive.rebuild.body;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.detection.body.BodyDetailAdapter;
import com.talbeza.healson.detection.body.bean.BodyInfo;
import com.talbeza.health.R;

import java.util.ArrayList;

public class BodyArchiveDetailTwoActivity extends BaseActivity {


  private ArrayList<BodyInfo> infos;
  private RelativeLayout parentLayout;
  private FrameLayout contentLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_body_archive_detail);
    registerBackBtn();
    setActivityTitle("详细体质档案");
    parentLayout = findViewById(R.id.rl_parent);
//    获取选中了位置

    int index = getIntent().getIntExtra("detail_index", 0);
    infos = getIntent().getParcelableArrayListExtra("detail_data");
//    初始化ViewPager
    ViewPager viewPager = new ViewPager(this);

    ShowAdatper adatper = new ShowAdatper();

    viewPager.setAdapter(adatper);

    // Must come after setAdapter; with no adapter the pager ignores the request.
    viewPager.setCurrentItem(index);

    contentLayout = findViewById(R.id.fl_head);
    // Clears whatever the layout put into the frame so the pager is its only child.
    contentLayout.removeAllViews();
    contentLayout.addView(viewPager);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  private class ShowAdatper extends PagerAdapter {
    @Override
    public int getCount() {
      return infos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      // instantiateItem returns the ListView itself as the page key, which is why identity works
      // here and destroyItem can cast the key back to a View.
      return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      ListView listView = new ListView(BodyArchiveDetailTwoActivity.this);
      BodyInfo bodyInfo = infos.get(position);
      BodyDetailAdapter adapter = new BodyDetailAdapter(bodyInfo.getSingleDatas(true));
      listView.setAdapter(adapter);
      container.addView(listView);
      return listView;
    }
  }
}
