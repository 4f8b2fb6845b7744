/*
 * Shows one device's fall records for a single day and lets the user step that day backward or
 * forward. Each step reformats the selected date, requests that day's list from the server and
 * refills the shared records list that the adapter reads. Tapping a row opens a detail screen with
 * that record's time, address and coordinates. The calendar holds the selected day and starts at
 * today. The records list is read by the adapter, the row-click handler and the loader callback.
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

import com.talbeza.healson.aqg.bean.AqgFallRecordBean;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设备跌倒历史记录Activity
 */
public class AqgFallRecordActivity extends BaseActivity implements View.OnClickListener {

    private View leftView;
    private View rightView;
    private TextView dateText;
    private TextView timesText;
    // 数据加载器
    private Loader<AqgFallRecordBean> loader;
    private ListView listView;
    /**
     * Backing list for the adapter. It is cleared and refilled in place, so the adapter, which
     * holds no copy, always reads the current day.
     */
    private List<AqgFallRecordBean> records;
    private ItemAdapter adapter;
    // 当前日期
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_sos_record);
        setActivityTitle("跌倒记录");
        registerBackBtn();
        // Created before initView because setting the adapter on the ListView makes it ask
        // getCount, which reads this list.
        records = new ArrayList<>();
        initView();
        // Must be set before loadDatas, which formats it for both the header and the request.
        calendar = Calendar.getInstance();
        loadDatas();
    }

    private void initView(){
        leftView = findViewById(com.tuya.sdk.log.R.id.iv_left);
        rightView = findViewById(com.tuya.sdk.log.R.id.iv_right);
        dateText = (TextView) findViewById(R.id.tv_date);
        timesText = (TextView) findViewById(R.id.tv_record_times);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes records directly; the adapter uses positions as ids and
                // adds no rows of its own.
                AqgFallRecordBean bean = records.get(i);
                Intent intent = new Intent(AqgFallRecordActivity.this, AqgRecordFallDetailActivity.class);
                intent.putExtra("time",bean.getTime_begin());
                intent.putExtra("address",bean.getAddress());
                // Coordinates travel as a two-element array, latitude first and longitude second.
                intent.putExtra("latlng",new double[]{bean.getLast_fall_latitude(),bean.getLast_fall_longitude()});
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.tuya.sdk.log.R.id.iv_left) {
            previousDay();
        } else if (id == com.tuya.sdk.log.R.id.iv_right) {
            nextDay();
        }
    }

    /**
     * 上一天
     */
    private void previousDay(){
        // Calendar.add rolls over month and year boundaries, so the first day of a month steps
        // back to the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        loadDatas();
    }

    /**
     * 下一天
     */
    private void nextDay(){
        // Moves forward only while the selected day differs from today in year, month or day; time
        // of day is ignored. Starting from today, a tap does nothing; from yesterday, it moves to
        // today and reloads.
        Calendar now = Calendar.getInstance();
        if (!((now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) &&
                (now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) &&
                (now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)))) {
            calendar.add(Calendar.DATE, 1);
            loadDatas();
        }
    }

    private void initLoader(){
        // Built lazily on the first load and reused for every later day's request.
        if (loader == null) {
            loader = new Loader<AqgFallRecordBean>(this) {
                @Override
                public void onSuccess(List<AqgFallRecordBean> datas) {
                    super.onSuccess(datas);
                    dismissLoading();
                    if (loader != null) {
                        // Clearing first means a day whose result is null or empty shows an empty
                        // list and a count of 0.
                        records.clear();
                        if (datas != null) {
                            records.addAll(datas);
                        }
                        timesText.setText("报警" + records.size() + "次");
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (loader != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }
    }

    /**
     * 加载数据
     */
    private void loadDatas() {
        // The header shows the date with dashes, while the request uses the digits-only form built
        // on the next line.
        dateText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd",calendar.getTime()));
        String date = CalendarUtils.getFormatTime("yyyyMMdd",calendar.getTime());
        initLoader();
        // 请求地址
        String url = Url.getAqgFallRecordListUrl() +
                "?deviceId=" + getIntent().getStringExtra("deviceId");
        if (date != null) {
            url += "&date=" + date;
        }
        // 加载配置
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        // 开始加载
        showLoading();
        loader.loadAssessByAsync(url, this, config);
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates and looks up child views only when no recycled row is given; recycled rows
            // reuse the holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_aqg_record_sos, viewGroup, false);
                holder = new ViewHolder();
                holder.titleText = (TextView) view.findViewById(com.tuya.sdk.log.R.id.tv_title);
                holder.contentText = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            AqgFallRecordBean bean = records.get(i);
            // Only hour and minute of the start time are shown, since the header already carries
            // the date.
            String time = CalendarUtils.getFormatTime("HH:mm",bean.getTime_begin());
            holder.titleText.setText(time);
            holder.contentText.setText(bean.getAddress());
            return view;
        }
    }

    /**
     * Caches a row's two text views so getView skips findViewById on recycled rows.
     */
    private static class ViewHolder {
        private TextView titleText;
        // 报警地点
        private TextView contentText;
    }
}
