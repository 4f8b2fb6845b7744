/*
 * Shows a device's SOS alarm records one day at a time. The selected day is held in calendar and
 * starts at today; the left and right arrows move it by one day, and each move calls loadDatas.
 * That method shows the date and requests the day's records for the intent's deviceId. The loader
 * callback replaces records, updates the count text and redraws the list. Tapping a record opens a
 * detail screen with its start time, address and coordinates.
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

import com.talbeza.healson.aqg.bean.AqgSosRecord;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AqgSosRecordActivity extends BaseActivity implements View.OnClickListener {

    private View leftView;
    private View rightView;
    private TextView dateText;
    private TextView timesText;

    /**
     * The selected day; only its date fields are used when comparing and formatting.
     */
    private Calendar calendar;

    private ListView listView;

    private List<AqgSosRecord> records;

    private ItemAdapter adapter;

    /**
     * Created once by initLoader and reused for each day's request.
     */
    private Loader<AqgSosRecord> loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aqg_sos_record);

        setActivityTitle("SOS记录");

        registerBackBtn();

        records = new ArrayList<>();

        initView();

        // Set after initView but before the first load, because loadDatas formats it.
        calendar = Calendar.getInstance();
        loadDatas();
    }

    private void initView() {
        leftView = findViewById(com.tuya.sdk.log.R.id.iv_left);
        rightView = findViewById(com.tuya.sdk.log.R.id.iv_right);
        dateText = findViewById(R.id.tv_date);
        timesText = findViewById(R.id.tv_record_times);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        listView = findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AqgSosRecord bean = records.get(position);

                Intent intent = new Intent(AqgSosRecordActivity.this, AqgRecordSosDetailActivity.class);
                intent.putExtra("time", bean.getTime_begin());
                intent.putExtra("address", bean.getAddress());
                // Coordinates are passed as a two-element array, latitude first and longitude
                // second.
                intent.putExtra("latlng", new double[] {bean.getLocation_latitude(), bean.getLocation_longitude()});
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == com.tuya.sdk.log.R.id.iv_left) {
            previousDay();
        }
        else if(id == com.tuya.sdk.log.R.id.iv_right) {
            nextDay();
        }
    }

    /**
     * There is no lower limit, so any earlier day can be selected.
     */
    private void previousDay() {
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        loadDatas();
    }

    /**
     * Advances only while the selected day differs from today, so the date cannot move past today.
     * Year, month and day are compared separately, so the time of day is ignored.
     */
    private void nextDay() {
        Calendar curCalendar = Calendar.getInstance();
        if(curCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
            || curCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)
            || curCalendar.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            loadDatas();
        }
    }

    private void initLoader() {
        if (loader == null) {
            loader = new Loader<AqgSosRecord>(this) {
                @Override
                public void onSuccess(List<AqgSosRecord> beans) {
                    super.onSuccess(beans);
                    // The screen is only updated while the loader field is set.
                    if (loader != null) {
                        dismissLoading();

                        // The list is replaced rather than appended, so each day shows only its
                        // own records; the count text is records.size().
                        records.clear();
                        if (beans != null)
                            records.addAll(beans);
                        timesText.setText("报警"+records.size()+"次");
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (loader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }
    }

    private void loadDatas() {
        // The shown date uses dashes, while the request uses the compact yyyyMMdd form.
        String curTimeString = CalendarUtils.getFormatTime("yyyy-MM-dd", calendar.getTime());
        dateText.setText(curTimeString);

        String dateString = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());

        initLoader();

        String url = Url.getAqgSOSRecordListUrl();
        String params = "?deviceId="+getIntent().getStringExtra("deviceId");
        // When the formatter returns null, the request is sent without a date parameter.
        if(dateString != null)
            params = params + "&date="+dateString;
        url = url + params;
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false).setCheckLogin(true);

        showLoading();
        loader.loadAssessByAsync(url, this, loadConfig);
    }

    /**
     * Rows map one-to-one onto records, in the order the server returned them.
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
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_aqg_record_sos, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.titleText = convertView.findViewById(com.tuya.sdk.log.R.id.tv_title);
                viewHolder.contentText = convertView.findViewById(R.id.tv_content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AqgSosRecord bean = records.get(position);

            // The row title is the record's start time as hours and minutes, and the content line
            // is its address.
            String time = CalendarUtils.getFormatTime("HH:mm", bean.getTime_begin());
            viewHolder.titleText.setText(time);
            viewHolder.contentText.setText(bean.getAddress());

            return convertView;
        }

    }

    /**
     * Caches a record row's two text views in the row's tag for reuse.
     */
    private static class ViewHolder {

        private TextView titleText;
        private TextView contentText;
    }

}
