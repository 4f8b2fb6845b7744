/*
 * Shows one month of heart rate readings for the current watch and takes a single new measurement
 * on request. onCreate binds the views, registers a heart rate listener on the shared
 * NewWatchUtils.bleConnection, sets up the measure button and loads the current month. A one-shot
 * result is posted with updateDevice, and once the server accepts it the month list is reloaded.
 * Only onOnceMeasureComplete does any work; the other listener callbacks are empty. The month
 * buttons change the label through preMonth and nextMonth and reload, and onDestroy detaches the
 * listener.
 */
package com.talbeza.healson.bledevice;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType;
import com.talbeza.healson.aqg.bean.AqgHeartrateDataDto;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.aqg.heart.HeartRateDetailArchiveAdapter;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.NewWatchUtils;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.view.OnUpdateListener;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.util.Calendar;
import java.util.List;

public class BleDeviceHeartRateActivity extends BleDeviceBaseAvtivity {

    @BindView(R.id.tv_pre)
    TextView preMonthText;
    @BindView(R.id.tv_info_time)
    TextView timeText;
    @BindView(R.id.tv_next)
    TextView nextMonthText;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.device_heart_list)
    ListView deviceHeartList;

    /**
     * Created lazily by the first load call and reused for every later month.
     */
    private Loader<AqgHeartrateDataDto> heartRateLoader;
    HeartRateDetailArchiveAdapter detailArchiveAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_heartrate_list);
        // calendar has to be set before load below, because load's date parameter is derived from
        // it.
        calendar = Calendar.getInstance();
        ButterKnife.bind(this);
        setActivityTitle("心率数据");
        registerBackBtn();
        // Registered on a shared static connection, so it stays active until onDestroy clears it;
        // the measure button's results arrive through onOnceMeasureComplete.
        NewWatchUtils.bleConnection.setHeartRateChangeListener(new CRPHeartRateChangeListener() {
            @Override
            public void onMeasureComplete(CRPHistoryDynamicRateType crpHistoryDynamicRateType, CRPHeartRateInfo crpHeartRateInfo) {

            }

            @Override
            public void onOnceMeasureComplete(final int measuredRate) {
                // preMonthText is null once the views are unbound, so it acts as a liveness check.
                // It is tested again inside the Runnable because unbinding can happen after the
                // post.
                if ((BleDeviceHeartRateActivity.this.preMonthText!=null)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("心率: ", "得到心率"+ measuredRate);
                            if ((BleDeviceHeartRateActivity.this.preMonthText!=null)) {
                                // Both 0 and 255 are rejected as readings: loading is dismissed
                                // and the user is asked to measure again, and nothing is posted.
                                if (measuredRate == 0 || measuredRate==255) {
                                    dismissLoading();
                                    UtilToast.show("请重新测量");
                                } else {
                                    // For example, a reading of 72 is sent as heartrate=72.
                                    updateDevice(GloableValue.BLEDEVICEHEARTRATE, "heartrate=" + measuredRate, new OnUpdateListener() {
                                        @Override
                                        public void onSuccess(StringRequest response) {
                                            dismissLoading();
                                            UtilToast.show("操作成功");
                                            // The one-shot measurement is stopped after a
                                            // successful upload, and then the shown month is
                                            // reloaded so the new value appears.
                                            NewWatchUtils.bleConnection.stopMeasureOnceHeartRate();
                                            load(timeText.getText().toString().trim());
                                        }

                                        @Override
                                        public void onError(String errMessage) {
                                            dismissLoading();
                                            UtilToast.show(errMessage);
                                        }
                                    });
                                }
                            }
                        }
                    });


                }


            }

            @Override
            public void onMeasuring(int value) {

            }

            @Override
            public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {

            }

            @Override
            public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {

            }
        });

        setActivityRightText("开始测量", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is dismissed by the heart rate listener or by a failed connect.
                showLoading("测量中");
                Log.e("onClick: ", "NewWatchUtils.isConnect(NewWatchUtils.currentMac)" + NewWatchUtils.isConnect(NewWatchUtils.currentMac));
                if (NewWatchUtils.isConnect(NewWatchUtils.currentMac)){
                    NewWatchUtils.bleConnection.startMeasureOnceHeartRate();
                }else {
                    // Without a live connection, measurement starts only after connect succeeds; a
                    // failed connect just clears the loading indicator.
                    NewWatchUtils.connect(context, NewWatchUtils.currentMac, new OnUpdateListener() {
                        @Override
                        public void onSuccess(StringRequest stringRequest) {
                            NewWatchUtils.bleConnection.startMeasureOnceHeartRate();
                        }

                        @Override
                        public void onError(String errMessage) {
                            dismissLoading();
                        }
                    });
                }
            }
        });

        timeText.setText(getDataYearAndMonth());//设置为月
        // Next starts disabled when isSameMoth() is true, so the user cannot step forward from
        // there.
        nextMonthText.setEnabled(!isSameMoth());

        load(timeText.getText().toString().trim());
    }

    /**
     * Posts a request for the month in calendar and the watch in NewWatchUtils.currentMac; the
     * results are handled by the loader's callbacks.
     */
    public void load(String days) {
        if (heartRateLoader ==null){
            initLoader();
        }

        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.URL_BLEDEVICE_HEARTRATE_BY_MONTH;
        String params  = "date="+ CalendarUtils.getMonthFirstDay(calendar) +"&mac="+NewWatchUtils.currentMac;
        showLoading();
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCacheResult(true).setCheckLogin(true);
        heartRateLoader.loadAssessByPostAsync(url, params, context, loadConfig);
    }

    private void initLoader() {
        // Both callbacks dismiss loading. On success a new HeartRateDetailArchiveAdapter is built
        // from the list, so each load replaces everything shown.
        heartRateLoader = new Loader<AqgHeartrateDataDto>(this) {
            @Override
            public void onSuccess(List<AqgHeartrateDataDto> loader) {
                super.onSuccess(loader);
                if (heartRateLoader!=null){
                    BleDeviceHeartRateActivity.this.dismissLoading();
                    fillData(loader);
                }

            }

            private void fillData(List<AqgHeartrateDataDto> loader) {
                if (heartRateLoader!=null){
                    detailArchiveAdapter = new HeartRateDetailArchiveAdapter(BleDeviceHeartRateActivity.this.context,loader);
                    deviceHeartList.setAdapter(detailArchiveAdapter);
                }
            }

            @Override
            public void onError(String errMessage) {
                super.onError(errMessage);
                if (heartRateLoader!=null){
                    BleDeviceHeartRateActivity.this.dismissLoading();
                }

            }
        };
    }

    /**
     * Nothing happens unless Utils.notFastClick() returns true, so a rejected click leaves both
     * the label and the list unchanged.
     */
    @OnClick({R.id.tv_next,R.id.tv_pre})
    public void onViewClicked(View view) {
        String time;
        switch (view.getId()) {
            case R.id.tv_pre://上一个月
                if (Utils.notFastClick()) {
                    time = preMonth();
                    timeText.setText(time);
                    // Stepping back always leaves a later month, so next is enabled again.
                    nextMonthText.setEnabled(true);
                    load(timeText.getText().toString().trim());
                }
                break;
            case R.id.tv_next://下一个月

                if (Utils.notFastClick()) {
                    time = nextMonth();
                    // Next is disabled again once isSameMoth() reports the current month.
                    if (isSameMoth() && nextMonthText != null) {
                        //如果已经到了当月的月份
                        nextMonthText.setEnabled(false);

                    }
                    timeText.setText(time);
                    load(timeText.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // bleConnection is checked for null before clearing, so destroying the activity does not
        // depend on the shared connection still existing.
        if (NewWatchUtils.bleConnection != null) {
            NewWatchUtils.bleConnection.setHeartRateChangeListener(null);
        }
        super.onDestroy();
    }



}
