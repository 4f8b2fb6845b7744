/*
 * Replays a device's location track for one chosen day on an AMap map. loadLatestLocation requests
 * every point between 00:00:00 and 23:59:59 of the date in timeText. On success the coordinates
 * fill pointList and the beans fill trajectoryList at matching indexes, and initMap draws the
 * whole track in grey with a marker on the first point. The seek bar drives the display: progress
 * p puts the marker on point p - 1 and overlays the part travelled so far in teal. Play posts a
 * message to TimeHandler1 every second, and each message calls setStatus, which moves the progress
 * one step until the last point.
 */
package com.talbeza.healson.aqg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.talbeza.healson.aqg.bean.AqgTrajectoryBean;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.CustomDatePicker;
import com.talbeza.health.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AqgTrajectoryActivity extends BaseActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private TextView timeText;
    private TextView totaltimeTx;// 轨迹图总时长
    private TextView newtimeTx;// 轨迹图当前时间
    private MapView mMapView = null;
    private AMap mAMap;
    private Loader<AqgTrajectoryBean> locationLoader;
    private SeekBar mSeekBar;// 进度条
    /**
     * 当前时间选择器
     */
    private CustomDatePicker customDatePicker;
    private ImageView imgStart;                //开始
    // 刷新
    private static TimeHandler1 handler;

    /**
     * Position in pointList of the point under the marker. The seek bar's progress is kept one
     * higher, at index + 1.
     */
    private int index = 0;   // 当前进度条的位置
    private boolean isPlaying = false;
    private MarkerOptions markerOption;
    private List<LatLng> pointList = new ArrayList<>(); // 返回来的经纬度
    /**
     * Rebuilt on every progress change as the prefix of pointList up to and including the current
     * point.
     */
    private List<LatLng> point = new ArrayList<>();     // 拖动条绘制轨迹的经纬度
    /**
     * Same order and length as pointList, so index also selects the time label for a point.
     */
    private List<AqgTrajectoryBean> trajectoryList = new ArrayList<>(); // trajectory Bean类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_trajectory);
        setActivityTitle("轨迹查询");
        registerBackBtn();
        initView();
        imgStart.setImageDrawable(getResources().getDrawable(R.drawable.icon_agq_trajectory_start));
        mMapView.onCreate(savedInstanceState);
        // This runs after initView because the request URL is built from the date that initView
        // writes into timeText.
        loadLatestLocation();
        handler = new TimeHandler1(this);
    }


    private void sendMsg() {
        // Each pending tick calls setStatus one second later through the static handler.
        TimeHandler1 handler = AqgTrajectoryActivity.handler;
        handler.sendEmptyMessageDelayed(TimeHandler1.MSG_REFRESH_LOCATION1, 1000);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The map is fetched once. Every call then clears all overlays and resets playback to
        // point 0. Callers must ensure pointList is not empty, as onSuccess does before calling
        // this.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMap.clear();
        index = 0;
        mSeekBar.setProgress(0);
        addMarkersToMap(0);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pointList.get(0), 16));
        mAMap.addPolyline((new PolylineOptions()).addAll(pointList).width(10).color(Color.rgb(119, 119, 119)));
    }

    /**
     * 请求当前表的经纬度信息
     */
    private void loadLatestLocation() {
        if (locationLoader == null) {
            locationLoader = new Loader<AqgTrajectoryBean>(this) {
                @Override
                public void onSuccess(List<AqgTrajectoryBean> aqgLocationBeans) {
                    super.onSuccess(aqgLocationBeans);
                    if (locationLoader != null) {
                        pointList.clear();
                        trajectoryList.clear();
                        // For an empty result the lists are cleared but the map is not redrawn,
                        // and both time labels read 00:00.
                        if (aqgLocationBeans.size() > 0) {
                            for (int i = 0; i < aqgLocationBeans.size(); i++) {
                                LatLng point1 = new LatLng(aqgLocationBeans.get(i).getLast_location_latitude()
                                        , aqgLocationBeans.get(i).getLast_location_longitude());
                                pointList.add(point1);
                            }
                            trajectoryList.addAll(aqgLocationBeans);
                            initMap();
                            // The maximum equals the number of points, so progress 1 to n maps to
                            // points 0 to n - 1.
                            mSeekBar.setMax(pointList.size());
                            // Takes characters 10 to 15 of the last point's time_begin. For a
                            // value laid out as yyyy-MM-dd HH:mm:ss, that is the time of day with
                            // its leading space.
                            totaltimeTx.setText("/" + aqgLocationBeans.get(aqgLocationBeans.size() - 1).getTime_begin().substring(10, 16));
                        } else {
                            totaltimeTx.setText("/00:00");
                            newtimeTx.setText("00:00");
                        }

                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (locationLoader != null) {
                        showToast(error);
                        mSeekBar.setMax(0);
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_TRAJECTORY;
        // The first ten characters of timeText are the yyyy-MM-dd part of its date-time. %20 is a
        // URL-encoded space, and the start and end times make the range cover the whole day.
        url += "?startDate=" + timeText.getText().toString().substring(0, 10)+"%2000:00:00";
        url += "&endDate=" + timeText.getText().toString().substring(0, 10)+"%2023:59:59";
        url += "&deviceId=" + getIntent().getStringExtra("deviceId");
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false);
        locationLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(int position) {
        // Each call adds a new marker. Both callers clear the map first, so only one marker is
        // ever visible.
        markerOption = new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_aqg_locatioin_tab_trajectory))
                .position(pointList.get(position))
                .draggable(true);
        mAMap.addMarker(markerOption);
    }


    public void setStatus() {
        // With 5 points and index 3, index becomes 4 and progress 5. On the next tick 4 + 1 is not
        // less than 5, so playback stops. Setting the progress also runs onProgressChanged, which
        // redraws the map for the new point.
        if (index + 1 < pointList.size()) {
            index++;
            mSeekBar.setProgress(index + 1);
            sendMsg();
        } else {
            isPlaying=false;
            handler.removeMessages(TimeHandler1.MSG_REFRESH_LOCATION1);
            imgStart.setImageDrawable(getResources().getDrawable(R.drawable.icon_agq_trajectory_start));
        }
    }


    private void initView() {
        timeText = (TextView) findViewById(R.id.tv_detection_time);
        newtimeTx = (TextView) findViewById(R.id.tx_aqg_newtime);
        totaltimeTx = (TextView) findViewById(R.id.tx_aqg_totaltime);
        mSeekBar = (SeekBar) findViewById(R.id.aqg_trajectory_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        // The first request covers the day that is current when the screen opens.
        timeText.setText(CalendarUtils.getFormatNowTime());
        findViewById(R.id.ll_detection_time).setOnClickListener(this);
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        imgStart = (ImageView) findViewById(R.id.img_aqg_trajectory_start);
        imgStart.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，暂停地图的绘制
        if (mMapView != null) {
            mMapView.onPause();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
            mMapView.onDestroy();
        }
        if (handler != null) {
            // A null token removes every pending message and callback, so no tick reaches
            // setStatus after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }


    /***
     * 时间选择器设置
     */
    private void chooseTime() {
        // The picker opens at the current time, not at the value already shown in timeText.
        String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        initDatePicker(this, timeText).show(dateNow);
    }

    /**
     * 选择时间控件
     */
    private CustomDatePicker initDatePicker(Context context, TextView textView) {
        if (customDatePicker == null) {
            // The picker is built once. Its handler writes the chosen value into timeText before
            // reloading, so the new request uses the new date.
            customDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    textView.setText(time);
                    loadLatestLocation();
                }
            }, "2008-01-01 00:00", "2108-01-01 00:00");
            customDatePicker.showSpecificTime(true);
            customDatePicker.setIsLoop(true);
        }

        return customDatePicker;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_detection_time) {
            chooseTime();
            // The request is sent by the handle callback, after the picked time is written into
            // timeText.
        } else if (id == R.id.img_aqg_trajectory_start) {
            // The same button toggles playback. Stopping only removes pending ticks, so the
            // current position is kept and play resumes from it.
            if (isPlaying == false) {
                isPlaying = true;
                imgStart.setImageDrawable(getResources().getDrawable(R.drawable.icon_agq_trajectory_stop));
                sendMsg();
            } else {
                isPlaying = false;
                handler.removeMessages(TimeHandler1.MSG_REFRESH_LOCATION1);
                imgStart.setImageDrawable(getResources().getDrawable(R.drawable.icon_agq_trajectory_start));

            }
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 and an empty track are ignored. Any other progress p refers to point p - 1.
        if (progress <= 0) {
            return;
        }
        if (pointList.size() <= 0) {
            return;
        }
        if (mAMap != null) {
            // Clearing removes the old marker and both polylines. The full grey track is redrawn
            // each time, and the teal prefix is then drawn over it.
            mAMap.clear();
            addMarkersToMap(progress - 1);
        }
        if (pointList.size() > 0) {

            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pointList.get(progress - 1), 16));
            mAMap.addPolyline((new PolylineOptions()).addAll(pointList).width(10).color(Color.rgb(119, 119, 119)));
        }

        // Example: progress 3 sets index to 2, fills point with points 0, 1 and 2, and labels the
        // time from trajectoryList entry 2.
        if (progress <= pointList.size()) {
            index = progress - 1;

            point.clear();
            for (int i = 0; i < progress; i++) {
                point.add(pointList.get(i));
            }
            if(point.size()==0){
                return;
            }
            mAMap.addPolyline((new PolylineOptions()).addAll(point).width(10).color(Color.rgb(0, 152, 152)));
            newtimeTx.setText(trajectoryList.get(index).getTime_begin().substring(10, 16));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Holds the activity weakly so delayed messages do not keep it alive. A message that arrives
     * after the activity is collected is dropped.
     */
    private static class TimeHandler1 extends Handler {
        /**
         * The only message this handler reacts to; any other what value is ignored.
         */
        public static final int MSG_REFRESH_LOCATION1 = 1011;

        public TimeHandler1(AqgTrajectoryActivity trajectoryActivity) {
            wrf = new WeakReference<>(trajectoryActivity);
        }

        public WeakReference<AqgTrajectoryActivity> wrf;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AqgTrajectoryActivity trajectoryActivity = wrf.get();
            if (trajectoryActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_LOCATION1:
                    trajectoryActivity.setStatus();
                    break;
            }
        }
    }
}
