/*
 * Shows one month of blood pressure readings for the current watch and lets the user take a new
 * reading. onCreate binds the views, registers a pressure listener on the shared
 * NewWatchUtils.bleConnection, sets up the measure button and loads the current month. A finished
 * measurement is posted with updateDevice, and once the server accepts it the month list is
 * reloaded. The month buttons change the label through the inherited preMonth and nextMonth and
 * then reload, and onDestroy removes the listener again.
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

import com.crrepa.ble.conn.listener.CRPBloodPressureChangeListener;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.bean.BloodPressureSimpleBean;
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

public class BleDeviceBloodPressActivity extends BleDeviceBaseAvtivity{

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
     * Created on the first load call and reused after that; its callbacks fill deviceHeartList
     * with the returned readings.
     */
    private Loader<BloodPressureSimpleBean> bloodPressureLoader;
    private BlePressureDetailAdapter detailArchiveAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_heartrate_list);
        // calendar must be set before load runs below, because load builds its date parameter from
        // it.
        calendar = Calendar.getInstance();
        ButterKnife.bind(this);
        setActivityTitle("血压数据");
        registerBackBtn();
        // The listener sits on a shared static connection, so it keeps being called until
        // onDestroy clears it; readings started by the measure button below arrive here.
        NewWatchUtils.bleConnection.setBloodPressureChangeListener(new CRPBloodPressureChangeListener() {
            @Override
            public void onBloodPressureChange(final int sbp, final int dbp) {
                // preMonthText is non-null only while the views are bound, so it serves as a check
                // that the screen is still alive. The check is repeated inside the Runnable
                // because the views can be unbound between posting and running.
                if ((BleDeviceBloodPressActivity.this.preMonthText!=null)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((BleDeviceBloodPressActivity.this.preMonthText!=null)){
                                Log.i("血压: ", "得到血压"+ sbp + "/" + dbp);
                                // A 255/255 pair is treated as no valid reading: loading is
                                // dismissed, the user is told the watch is not being worn, and
                                // measurement is stopped without posting anything.
                                if (sbp==255&&dbp==255) {
                                    dismissLoading();
                                    UtilToast.show("没有佩戴手表");
                                    NewWatchUtils.bleConnection.stopMeasureBloodPressure();
                                }else {
                                    // The reading is sent as form parameters; for example, sbp 120
                                    // and dbp 80 give nibpSys=120&nibpDia=80.
                                    updateDevice(GloableValue.BLEDEVICEGLOODPRESS, "nibpSys=" + sbp + "&nibpDia=" + dbp, new OnUpdateListener() {
                                        @Override
                                        public void onSuccess(StringRequest response) {
                                            dismissLoading();
                                            UtilToast.show("操作成功");
                                            NewWatchUtils.bleConnection.stopMeasureBloodPressure();
                                            // Reloading the month that is shown lets the newly
                                            // stored reading appear in the list.
                                            load(timeText.getText().toString().trim());
                                        }

                                        @Override
                                        public void onError(String errMessage) {
                                            dismissLoading();
                                            // Measurement is stopped on this path too, so the
                                            // watch does not keep measuring after a failed upload.
                                            NewWatchUtils.bleConnection.stopMeasureBloodPressure();
                                            UtilToast.show(errMessage);
                                        }
                                    });
                                }
                            }
                        }
                    });


                }



            }
        });

        setActivityRightText("开始测量", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is dismissed later, either by the pressure listener or by a failed
                // connect.
                showLoading("测量中");
                if (NewWatchUtils.isConnect(NewWatchUtils.currentMac)){
                    NewWatchUtils.bleConnection.startMeasureBloodPressure();
                }else {
                    // When the watch is not connected, measurement starts only after connect
                    // reports success; on error only the loading indicator is cleared.
                    NewWatchUtils.connect(context, NewWatchUtils.currentMac, new OnUpdateListener() {
                        @Override
                        public void onSuccess(StringRequest stringRequest) {
                            NewWatchUtils.bleConnection.startMeasureBloodPressure();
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
        // Next is disabled whenever isSameMoth() is true, which blocks moving forward from the
        // starting month.
        nextMonthText.setEnabled(!isSameMoth());


        load(timeText.getText().toString().trim());
    }

    /**
     * Requests the readings for the month held in calendar and the watch in
     * NewWatchUtils.currentMac; the date parameter is CalendarUtils.getMonthFirstDay(calendar),
     * and results come back through the loader callbacks.
     */
    public void load(String days) {
        if (bloodPressureLoader ==null){
            initLoader();
        }

        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.URL_BLEDEVICE_BLOODPRESS_BY_MONTH;
        String params  = "date="+ CalendarUtils.getMonthFirstDay(calendar) +"&mac="+NewWatchUtils.currentMac;
        showLoading();
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCacheResult(true).setCheckLogin(true);
        bloodPressureLoader.loadAssessByPostAsync(url, params, context, loadConfig);
    }

    /**
     * Both callbacks dismiss the loading indicator. A success builds a new adapter from the
     * returned list, so each load replaces the whole list shown.
     */
    private void initLoader() {
        bloodPressureLoader = new Loader<BloodPressureSimpleBean>(this) {
            @Override
            public void onSuccess(List<BloodPressureSimpleBean> loader) {
                super.onSuccess(loader);
                if (bloodPressureLoader!=null){
                    BleDeviceBloodPressActivity.this.dismissLoading();
                    fillData(loader);
                }

            }

            private void fillData(List<BloodPressureSimpleBean> loader) {
                if (bloodPressureLoader!=null) {
                    detailArchiveAdapter = new BlePressureDetailAdapter(BleDeviceBloodPressActivity.this.context, loader);
                    deviceHeartList.setAdapter(detailArchiveAdapter);
                }
            }

            @Override
            public void onError(String errMessage) {
                super.onError(errMessage);
                if (bloodPressureLoader!=null){
                    BleDeviceBloodPressActivity.this.dismissLoading();
                }

            }
        };
    }

    /**
     * Both branches act only when Utils.notFastClick() allows it, so a rejected click changes
     * neither the label nor the data.
     */
    @OnClick({R.id.tv_next,R.id.tv_pre})
    public void onViewClicked(View view) {
        String time;
        switch (view.getId()) {
            case R.id.tv_pre://上一个月
                if (Utils.notFastClick()) {
                    time = preMonth();
                    timeText.setText(time);
                    // After moving back there is always a later month to return to, so next is
                    // enabled again.
                    nextMonthText.setEnabled(true);
                    load(timeText.getText().toString().trim());
                }
                break;
            case R.id.tv_next://下一个月

                if (Utils.notFastClick()) {
                    time = nextMonth();
                    // Next is disabled once isSameMoth() reports the current month.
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
        // The listener is cleared before super.onDestroy so the shared connection stops delivering
        // readings to this activity.
        NewWatchUtils.bleConnection.setBloodPressureChangeListener(null);
        super.onDestroy();
    }



}
