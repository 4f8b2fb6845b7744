/*
 * Shows one day's temperature readings for a device: a date header with previous and next arrows,
 * a count of readings, and a list giving the time and value of each. The selected day is held in
 * calendar. Each arrow moves it and calls loadDatas, which formats the day, shows a loading
 * indicator and requests that day's records. The loader callbacks refill records in place, update
 * the count and notify ItemAdapter, which reads records directly.
 */
package com.talbeza.healson.aqg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.aqg.bean.AqgTempRecordBean;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AqgTemperatureRecordActivity extends BaseActivity implements View.OnClickListener {

    private View leftView;
    private View rightView;
    private TextView dateText;
    private TextView timesText;
    private ListView listView;
    private ItemAdapter adapter;
    /**
     * Backing list shared with ItemAdapter. It is only assigned in onCreate and is otherwise
     * changed in place, so the adapter's view of it stays current.
     */
    private List<AqgTempRecordBean> records;
    /**
     * The day being shown. It starts at the current date and time and moves one whole day at a
     * time, so only its date part reaches the request.
     */
    private Calendar calendar;
    /**
     * Created once by initLoader and reused for every day's request.
     */
    private Loader<AqgTempRecordBean> loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_sos_record);
        setActivityTitle("体温检测记录");
        registerBackBtn();
        records = new ArrayList<>();
        initView();
        calendar = Calendar.getInstance();
        // Placeholder count until the first response arrives.
        timesText.setText("检测0次");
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
     * There is no lower bound, so the user can step back any number of days.
     */
    private void previousDay() {
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        loadDatas();
    }

    /**
     * Forward stepping stops at the current day, compared by year, month and day of month, so
     * later days are never requested.
     */
    private void nextDay() {
        Calendar now = Calendar.getInstance();
        boolean isToday = now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
        if (!isToday) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            loadDatas();
        }
    }


    private void initLoader() {
        if (loader == null) {
            // Both callbacks hide the loading indicator that loadDatas showed before sending the
            // request.
            loader = new Loader<AqgTempRecordBean>(this) {
                @Override
                public void onSuccess(List<AqgTempRecordBean> aqgSosRecordBeans) {
                    super.onSuccess(aqgSosRecordBeans);
                    if (loader != null) {
                        dismissLoading();
                        // Clearing before adding replaces the previous day's rows. A null result
                        // leaves the list empty, so the count reads 检测0次.
                        records.clear();
                        if (aqgSosRecordBeans != null) {
                            records.addAll(aqgSosRecordBeans);
                        }
                        timesText.setText("检测" + records.size() + "次");
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (loader != null) {
                        dismissLoading();
                        // The rows and count from the last successful load stay as they were.
                        showToast(error);
                    }
                }
            };
        }
    }

    private void loadDatas() {
        // The same day is formatted twice: dashed for the header and compact digits for the
        // request's date parameter.
        dateText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", calendar.getTime()));
        String date = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        // This must run before the request below, because loader is still null on the first call.
        initLoader();
        String url = Url.getAqgTempterRecordListUrl() + "?"
                + "deviceId=" + getIntent().getStringExtra("deviceId") + "&"
                + "uid=" + Constant.USERUID;
        if (date != null) {
            url += ("&date=" + date);
        }
        // Caching is off, so revisiting a day fetches it again. The login-check flag is also set.
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        loader.loadAssessByAsync(url, this, config);
    }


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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the ViewHolder kept in its tag. A row is inflated and tagged
            // only when convertView is null.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_record_sos, parent, false);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AqgTempRecordBean bean = records.get(position);
            // The row shows the reading's start time as HH:mm and the temperature followed by the
            // degree Celsius sign.
            String text = CalendarUtils.getFormatTime("HH:mm", bean.getTime_begin());
            holder.titleText.setText(text);
            holder.contentText.setText(bean.getTemperature() + "\u2103");
            return convertView;
        }
    }

    private static class ViewHolder {
        private TextView titleText;
        private TextView contentText;
    }
}
