/*
 * Lists one month's blood oxygen records for the current watch and lets the user take a new
 * measurement. The header button starts a measurement on the watch, connecting first if needed.
 * The reading arrives through the CRPBloodOxygenChangeListener set on bleConnection; it is
 * uploaded through updateDevice, and then the month is reloaded. The previous and next labels move
 * the base class's calendar and reload, and next stays disabled while the current month is shown.
 * onDestroy removes the oxygen listener from the shared connection.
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

import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.sp2.SPO2;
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

public class BleDeviceBloodOxgActivity extends BleDeviceBaseAvtivity {
    /**
     * Replaced by a new adapter on every successful load.
     */
    BleSPO2DetailAdapter        detailArchiveAdapter;
    @BindView(R.id.ll_layout)
    LinearLayout                llLayout;
    @BindView(R.id.tv_pre)
    TextView                    preMonthText;
    @BindView(R.id.tv_info_time)
    TextView                    timeText;
    @BindView(com.tuya.sdk.log.R.id.tv_next)
    TextView                    nextMonthText;
    @BindView(R.id.device_heart_list)
    ListView                    deviceHeartList;
    /**
     * Created lazily by load on first use.
     */
    private   Loader<SPO2> bloodOxygenLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_heartrate_list);
        // calendar must be set before getDataYearAndMonth, isSameMoth and load use it below.
        calendar = Calendar.getInstance();
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        setActivityTitle("血氧数据");
        registerBackBtn();
        NewWatchUtils.bleConnection.setBloodOxygenChangeListener(new CRPBloodOxygenChangeListener() {
            @Override
            public void onBloodOxygenChange(int i) {
                // Once the views have been unbound, preMonthText is null and the reading is
                // ignored.
                if (preMonthText != null) {
                    // The reading is handled on the UI thread because it shows toasts, dismisses
                    // dialogs and reloads the list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("血氧: ", "得到血氧" + i);
                            if (preMonthText != null) {
                                if (Utils.notFastClick()) {
                                    // A reading of 0 or 0xFF is not uploaded and the user is asked
                                    // to measure again. Any other value, for example 97, is posted
                                    // as "spo2=97".
                                    if (preMonthText != null && i != 0 && i != 0XFF) {
                                        updateDevice(GloableValue.BLEDEVICEGLOODOXYGEN, "spo2=" + i, new OnUpdateListener() {
                                            @Override
                                            public void onSuccess(StringRequest result) {
                                                dismissLoading();
                                                UtilToast.show("操作成功");
                                                // Measuring is stopped after the upload whether it
                                                // succeeded or failed.
                                                NewWatchUtils.bleConnection.stopMeasureBloodOxygen();
                                                // Reloads the shown month so the new record appears
                                                // in the list.
                                                load(timeText.getText().toString().trim());
                                            }
                                            @Override
                                            public void onError(final String result) {
                                                dismissLoading();
                                                UtilToast.show(result);
                                                NewWatchUtils.bleConnection.stopMeasureBloodOxygen();
                                            }
                                        });
                                    } else {
                                        dismissLoading();
                                        UtilToast.show("请重新测量");
                                    }

                                }
                            }

                        }
                    });
                }
            }
            @Override
            public void onTimingMeasure(int state) {
            }
            @Override
            public void onTimingMeasureResult(CRPBloodOxygenInfo bloodOxygenInfo) {
            }
        });

        setActivityRightText("开始测量", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "measuring" dialog stays up until a reading is handled or the connection
                // attempt fails.
                showLoading("测量中");
                if(NewWatchUtils.isConnect(NewWatchUtils.currentMac)){
                    NewWatchUtils.bleConnection.startMeasureBloodOxygen();
                }else {
                    // When the watch is not connected, measuring starts only after the connection
                    // succeeds.
                    NewWatchUtils.connect(context, NewWatchUtils.currentMac, new OnUpdateListener() {
                        @Override
                        public void onSuccess(StringRequest result) {
                            NewWatchUtils.bleConnection.startMeasureBloodOxygen();
                        }

                        @Override
                        public void onError(String result) {
                            dismissLoading();
                            UtilToast.show(result);
                        }
                    });
                }

            }
        });
        // At start calendar holds the current month, so isSameMoth is true and next is disabled.
        timeText.setText(getDataYearAndMonth());
        nextMonthText.setEnabled(!isSameMoth());
        load(timeText.getText().toString().trim());
    }

    @Override
    protected void onDestroy() {
        NewWatchUtils.bleConnection.setBloodOxygenChangeListener(null);
        super.onDestroy();
    }


    /**
     * The request carries the first day of calendar's month, as computed by CalendarUtils, plus
     * the current mac.
     */
    public void load(String date) {
        if (null == bloodOxygenLoader) {
            initLoader();
        }
        String requestUrl = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.URL_BLEDEVICE_BLOODOX_BY_MONTH;
        String params;
        String time=CalendarUtils.getMonthFirstDay(calendar);
        params = "date=" + time +"&mac="+NewWatchUtils.currentMac;
        showLoading();
        // The result is not read from cache but is cached after loading, and login is checked.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCacheResult(true).setCheckLogin(true);
        bloodOxygenLoader.loadAssessByPostAsync(requestUrl, params, context, loadConfig);
    }
    private void initLoader() {
        bloodOxygenLoader = new Loader<SPO2>(this) {
            @Override
            public void onSuccess(List<SPO2> result) {
                super.onSuccess(result);
                if (bloodOxygenLoader != null) {
                    BleDeviceBloodOxgActivity.this.dismissLoading();
                    fillData(result);
                }
            }

            private void fillData(List<SPO2> result) {
                    if (bloodOxygenLoader != null) {
                        // A new adapter over the returned list replaces whatever the list view
                        // showed before.
                        detailArchiveAdapter = new BleSPO2DetailAdapter(BleDeviceBloodOxgActivity.this.context, result);
                        deviceHeartList.setAdapter(detailArchiveAdapter);

                    }
                }

                @Override
                public void onError(final String result) {
                    super.onError(result);
                    if (bloodOxygenLoader != null) {
                        BleDeviceBloodOxgActivity.this.dismissLoading();
                    }
                }


            };

    }
    /**
     * Next advances the calendar and disables itself once the current month is reached. Previous
     * steps back and re-enables next, because an earlier month always has a later one to return
     * to.
     */
    @OnClick({R.id.tv_pre, com.tuya.sdk.log.R.id.tv_next})
    public void onViewClicked(View view) {
        if (Utils.notFastClick()) {
            switch (view.getId()) {
                case com.tuya.sdk.log.R.id.tv_next:
                    String nextMonth = nextMonth();
                    if (isSameMoth()) {
                        if (nextMonthText != null) {
                            nextMonthText.setEnabled(false);
                        }
                    }
                    timeText.setText(nextMonth);
                    load(timeText.getText().toString().trim());
                    break;
                case R.id.tv_pre:
                    timeText.setText(preMonth());
                    nextMonthText.setEnabled(true);
                    load(timeText.getText().toString().trim());
                    break;
            }
        }
    }
}
