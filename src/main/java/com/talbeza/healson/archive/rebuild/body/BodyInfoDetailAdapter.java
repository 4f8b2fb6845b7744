/*
 * Lists body-check records as rows of date, time, fat rate and mass with alternating backgrounds,
 * and opens the paged detail screen when a row is tapped. Rows reuse their views through a holder
 * kept in the view's tag. A click converts every record into a full BodyInfo using birthday and
 * sex from the hosting activity's intent and passes the whole list plus the tapped index, so the
 * detail screen can page between records.
 */
package com.talbeza.healson.archive.rebuild.body;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.bean.BodyInfoSimpleBean;
import com.talbeza.healson.detection.body.bean.BodyInfo;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BodyInfoDetailAdapter extends DetailArchiveAdapter {

  private List<BodyInfoSimpleBean> beans;

  public BodyInfoDetailAdapter(List<BodyInfoSimpleBean> data) {
    super();
    beans = data;
  }

  @Override
  public int getCount() {
    return beans.size();
  }

  @Override
  public Object getItem(int position) {
    return beans.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Views are inflated and looked up only once; recycled rows get their holder back from the
    // tag.
    if (convertView == null) {
      convertView = View.inflate(activity, R.layout.item_archive_detail_three, null);
      holder = new ViewHolder();
      holder.dateText = convertView.findViewById(R.id.tv_date);
      holder.timeText = convertView.findViewById(com.tuya.sdk.log.R.id.tv_time);
      holder.fatRateText = convertView.findViewById(R.id.tv_fat_rate);
      holder.bodyMassText = convertView.findViewById(R.id.tv_body_mass);
      holder.lineView = convertView.findViewById(com.tuya.sdk.log.R.id.view_line);
      holder.itemLayout = convertView.findViewById(R.id.ll_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    BodyInfoSimpleBean bean = beans.get(position);

    String date = bean.getCheck_date();

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(CalendarUtils.getParseTime(date));
    // Calendar months are zero-based, hence the +1 for display.
    holder.dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
    holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", date));
    holder.fatRateText.setText("体脂肪率：" + bean.getBody_fat_rate() + "%");
    holder.bodyMassText.setText("身体质量：" + bean.getBody_mass());
    // Even rows get the light grey background and the divider line; odd rows are white with it
    // hidden, and both branches set both so recycled rows don't keep stale styling.
    if (position % 2 == 0) {
      holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
      holder.lineView.setVisibility(View.VISIBLE);
    } else {
      holder.itemLayout.setBackgroundColor(Color.WHITE);
      holder.lineView.setVisibility(View.GONE);
    }
    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (parent instanceof ListView) {
      ListView listView = (ListView) parent;
      // Positions from a ListView count header rows, so they are shifted to index into beans; a
      // tap on a header turns negative and is ignored.
      position -= listView.getHeaderViewsCount();
    }
    if (position < 0) {
      return;
    }

    // Disabled to block repeat taps while the next screen starts; it is re-enabled here only when
    // parsing the extras fails.
    parent.setEnabled(false);
    ArrayList<BodyInfo> infos = new ArrayList<>();
    String birthday = activity.getIntent().getStringExtra("birthday");
    try {
      // Height and sex arrive as strings in the host intent; a value that isn't a number lands in
      // the catch and no screen opens.
      float height = Float.parseFloat(activity.getIntent().getStringExtra("height"));
      int sex = Integer.parseInt(activity.getIntent().getStringExtra("sex"));
      for (BodyInfoSimpleBean bean : beans) {
        BodyInfo info = BodyInfo.createBodyInfo(bean, birthday, sex);
        infos.add(info);
      }
      Intent intent = new Intent(activity, BodyArchiveDetailTwoActivity.class);
      intent.putExtra("detail_index", position);
      intent.putParcelableArrayListExtra("detail_data", infos);
      activity.startActivity(intent);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      parent.setEnabled(true);
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    // Returning false leaves long presses unconsumed.
    return false;
  }

  private static class ViewHolder {
    TextView dateText;
    TextView timeText;
    TextView fatRateText;
    TextView bodyMassText;
    private View lineView;
    private LinearLayout itemLayout;
  }
}
