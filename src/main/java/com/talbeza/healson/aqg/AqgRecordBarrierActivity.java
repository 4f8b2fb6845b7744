/*
 * Lists fence (barrier) alarm records for one device, one calendar day at a time. onCreate
 * prepares the views, sets the calendar to today and calls loadDatas, which shows the day, builds
 * a query URL from the device id and a yyyyMMdd date, and starts an async load through one lazily
 * created Loader. The success callback replaces the shared records list, updates the count label
 * and refreshes ItemAdapter, which reads that same list. Taps pass the record's time, position and
 * fence info to the detail screen. The arrows move the day back or forward, and forward stops at
 * today.
 */
package com.talbeza.healson.aqg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.aqg.bean.AqgBarrierRecord;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AqgRecordBarrierActivity extends BaseActivity implements View.OnClickListener {


    private View leftView;
    private View rightView;

    /**
     * Created once by initLoader and reused for every day's request, so both callbacks stay bound
     * to this activity.
     */
    private Loader<AqgBarrierRecord> loader;
    /**
     * The day being shown; the arrow handlers change it in place before each reload.
     */
    private Calendar calendar;
    private TextView dateText;
    private TextView timesText;
    private ListView listView;
    /**
     * Shared state: the loader callback rewrites it, while the adapter and the item click handler
     * read it by position.
     */
    private List<AqgBarrierRecord> records;
    private ItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_sos_record);
        setActivityTitle("电子围栏记录");
        registerBackBtn();

        // Must exist before initView, because the adapter set there answers getCount from this
        // list.
        records = new ArrayList<>();
        initView();
        // Must be set before loadDatas, which formats it into both the label and the request.
        calendar = Calendar.getInstance();
        loadDatas();
    }

    private void initView() {
        leftView = findViewById(R.id.iv_left);
        rightView = findViewById(R.id.iv_right);
        dateText = (TextView) findViewById(R.id.tv_date);
        timesText = (TextView) findViewById(R.id.tv_record_times);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // 点击进入详情页面
                    AqgBarrierRecord record = records.get(position);
                    Intent intent = new Intent(AqgRecordBarrierActivity.this, AqgRecordBarrierDetailActivity.class);
                    intent.putExtra("time", record.getRecordDate());
                    // Latitude goes first; the detail screen reads index 0 as latitude and index 1
                    // as longitude.
                    intent.putExtra("latlng", new double[]{record.getPointLat(), record.getPointLng()});
                    intent.putExtra("info", record.getBarrierInfoDto());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            previousDay();
        } else if (id == R.id.iv_right) {
            nextDay();
        }
    }

    /**
     * Has no lower limit, so the user can keep stepping back through any number of days.
     */
    private void previousDay() {
        calendar.add(Calendar.DATE, -1);
        loadDatas();
    }

    /**
     * Compares year, month and day of month one by one, so a press while today is shown does
     * nothing; on any earlier day it moves one day ahead and reloads.
     */
    private void nextDay() {
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
                || today.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)
                || today.get(Calendar.DATE) != calendar.get(Calendar.DATE)) {
            calendar.add(Calendar.DATE, 1);
            loadDatas();
        }
    }

    private void initLoader() {
        if (loader == null) {
            loader = new Loader<AqgBarrierRecord>(this) {
                @Override
                public void onSuccess(List<AqgBarrierRecord> data) {
                    super.onSuccess(data);
                    if (loader == null) {
                        return;
                    }
                    dismissLoading();
                    // Clears before adding, so each day replaces the last one instead of
                    // appending, and a null result shows a count of zero.
                    records.clear();
                    if (data != null) {
                        records.addAll(data);
                    }
                    timesText.setText("报警" + records.size() + "次");
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String code) {
                    super.onError(code);
                    if (loader == null) {
                        return;
                    }
                    dismissLoading();
                    showToast(code);
                }
            };
        }
    }

    private void loadDatas() {
        // The label is updated before the request, so it names the requested day even while the
        // load is still running.
        dateText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", calendar.getTime()));
        // 得到yyyyMMdd
        String date = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        initLoader();
        // The query ends up as the list URL, then "?deviceId=" plus the launch extra, then
        // "&date=" plus eight digits in year, month, day order.
        String url = Url.getAqgBarrierRecordListUrl() + "?deviceId=" + getIntent().getStringExtra("deviceId");
        // The date parameter is added only when formatting returned a value.
        if (date != null) {
            url += "&date=" + date;
        }
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The loading indicator is closed again in both onSuccess and onError.
        showLoading();
        loader.loadAssessByAsync(url, this, config);
    }

    /**
     * Reads records directly, so notifyDataSetChanged is all the loader needs to call after
     * changing the list.
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // A new row is inflated only when the list has none to recycle; recycled rows reuse
            // the ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_record_sos, parent, false);
                mHolder = new ViewHolder();
                mHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                mHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            AqgBarrierRecord record = records.get(position);
            // Only hours and minutes are shown, because the header already shows the day.
            String time = CalendarUtils.getFormatTime("HH:mm", record.getRecordDate());
            mHolder.titleText.setText(time);
            // The row text names the fence the device was outside of, with the fence name in
            // quotes.
            mHolder.contentText.setText("不在电子围栏\"" + record.getBarrierInfoDto().getName()+"\"范围内");

            return convertView;
        }
    };

    /**
     * Caches a row's two TextViews, so binding a recycled row skips findViewById.
     */
    private static class ViewHolder {
        private TextView titleText;
        private TextView contentText;
    }
}
