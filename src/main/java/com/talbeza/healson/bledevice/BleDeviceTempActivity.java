/*
 * Shows one month of body temperature records fetched from the server, and takes new readings from
 * the connected band. A temperature listener on the shared band connection receives readings.
 * After the measure button is pressed, the first reading above 35 is uploaded, measuring is
 * stopped, and the month is reloaded. The isgettemp flag lets only one reading through per
 * measurement. The previous/next buttons change the month label and call load, which posts the
 * month's first day and the device MAC and shows the result in a new adapter.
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

import com.crrepa.ble.conn.bean.CRPTempInfo;
import com.crrepa.ble.conn.listener.CRPTempChangeListener;
import com.talbeza.healson.archive.CalendarUtils;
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

/**
 * TempActivity 用作测量体温
 */
public class BleDeviceTempActivity extends BleDeviceBaseAvtivity {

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
     * Created on the first load call by initLoader; its callbacks fill deviceHeartList.
     */
    private Loader<BleDeviceTempDto> temperatureLoader;
    /**
     * Replaced with a new adapter on every successful load rather than updated in place.
     */
    BleTempAdapter detailArchiveAdapter;
    /**
     * Upload gate: false lets the next reading above 35 be uploaded, and true blocks further
     * uploads until the measure button resets it.
     */
    private boolean isgettemp = true;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_ble_device_heartrate_list );
        // Set before load runs at the end of onCreate, because load reads calendar to build the
        // request date.
        calendar = Calendar.getInstance();
        // Must run before any view field is read, since the lines at the end of onCreate and the
        // listener's null checks depend on the bound fields.
        ButterKnife.bind( this );
        setActivityTitle( "体温数据" );
        registerBackBtn();

        // Registered on the shared connection and cleared in onDestroy, so readings stop reaching
        // this activity once it is gone.
        NewWatchUtils.bleConnection.setTempChangeListener( new CRPTempChangeListener() {
            @Override
            public void onMeasureTemp( final float v ) {
                // A null view field means the bindings were cleared, so the reading is dropped
                // without touching the UI.
                if (preMonthText != null) {
                    // Moved to the UI thread because the handling updates views, shows toasts and
                    // starts a request.
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            // Readings of 35 or below are ignored, e.g. 34.8 is neither logged nor
                            // uploaded, while 36.4 goes on.
                            if (preMonthText != null && v > 35) {
                                Log.i( "shouhuan: ", v + "℃" );
                                // The flag is set to true before the request is sent, so further
                                // readings during the same measurement don't send duplicate
                                // uploads while this one is in flight.
                                if (isgettemp == false) {
                                    isgettemp = true;
                                    // Posts the value as a form field, e.g. a reading of 36.5
                                    // gives "temperature=36.5".
                                    updateDevice( GloableValue.BLEDEVICETEMPERATURE, "temperature=" + v, new OnUpdateListener() {
                                        @Override
                                        public void onSuccess( StringRequest request ) {
                                            dismissLoading();
                                            UtilToast.show( "操作成功" );
                                            // Measuring is stopped on both success and error, and
                                            // success also reloads the shown month so the new
                                            // record appears in the list.
                                            NewWatchUtils.bleConnection.stopMeasureTemp();
                                            load( timeText.getText().toString().trim() );
                                        }

                                        @Override
                                        public void onError( String message ) {
                                            dismissLoading();
                                            UtilToast.show( message );
                                            NewWatchUtils.bleConnection.stopMeasureTemp();
                                        }
                                    } );
                                }

                            }
                        }
                    } );
                }
            }

            @Override
            public void onMeasureTempState( boolean b ) {

            }

            @Override
            public void onTimingMeasureTemp( CRPTempInfo crpTempInfo ) {

            }
        } );

        // Starts false, so the first qualifying reading after the screen opens is uploaded even
        // before the button is pressed.
        isgettemp = false;
        setActivityRightText( "开始测量", new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // This loading dialog is dismissed by the upload callbacks, or by the connect
                // error callback if connecting fails.
                showLoading( "测量中" );
                isgettemp = false;
                // A connected band starts measuring at once; otherwise the band is connected
                // first, and measuring starts in the connect success callback.
                if (NewWatchUtils.isConnect( NewWatchUtils.currentMac )) {
                    NewWatchUtils.bleConnection.startMeasureTemp();
                } else {
                    NewWatchUtils.connect( context, NewWatchUtils.currentMac, new OnUpdateListener() {
                        @Override
                        public void onSuccess( StringRequest request ) {
                            NewWatchUtils.bleConnection.startMeasureTemp();
                        }

                        @Override
                        public void onError( String message ) {
                            dismissLoading();
                            UtilToast.show( message );
                        }
                    } );
                }
            }
        } );

        timeText.setText( getDataYearAndMonth() );
        // The next-month button is enabled only while isSameMoth returns false.
        nextMonthText.setEnabled( !isSameMoth() );
        load( timeText.getText().toString().trim() );
    }

    @Override
    protected void onDestroy() {
        NewWatchUtils.bleConnection.setTempChangeListener( null );
        super.onDestroy();
    }


    public void load( String time ) {
        if (temperatureLoader == null) {
            initLoader();
        }
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.URL_BLEDEVICE_TEMP_BY_MONTH;
        // The date is the first day of calendar's month, e.g. "date=<month first day>&mac=<current
        // MAC>", not the label text passed in.
        String params = "date=" + CalendarUtils.getMonthFirstDay( calendar ) + "&mac=" + NewWatchUtils.currentMac;
        showLoading();
        // Skips the cache for this request but caches the result, and checks the login before
        // loading.
        LoadConfig config = LoadConfig.getInstance().setCache( false ).setCacheResult( true ).setCheckLogin( true );
        temperatureLoader.loadAssessByPostAsync( url, params, context, config );
    }

    private void initLoader() {
        // Each callback checks temperatureLoader before touching the activity, so it does nothing
        // while the loader field is null.
        temperatureLoader = new Loader<BleDeviceTempDto>( this ) {

            @Override
            public void onSuccess( List<BleDeviceTempDto> objects ) {
                super.onSuccess( objects );
                if (temperatureLoader != null) {
                    BleDeviceTempActivity.this.dismissLoading();
                    fillData( objects );
                }
            }

            private void fillData( List<BleDeviceTempDto> objects ) {//填充数据
                if (temperatureLoader != null) {
                    // An empty result list gives an empty list view rather than keeping the
                    // previous month's rows.
                    detailArchiveAdapter = new BleTempAdapter( BleDeviceTempActivity.this.context, objects );
                    deviceHeartList.setAdapter( detailArchiveAdapter );
                }
            }

            @Override
            public void onError( String msg ) {
                super.onError( msg );
                if (temperatureLoader != null) {
                    BleDeviceTempActivity.this.dismissLoading();
                }
            }
        };
    }

    @OnClick({R.id.tv_pre, R.id.tv_next})
    public void onViewClicked( View view ) {
        switch (view.getId()) {
            case R.id.tv_pre:
                // notFastClick filters out rapid repeat taps, so a double tap moves the month only
                // once.
                if (Utils.notFastClick()) {
                    timeText.setText( preMonth() );
                    // After stepping back, a later month always exists, so next is re-enabled
                    // unconditionally.
                    nextMonthText.setEnabled( true );
                    load( timeText.getText().toString().trim() );
                }

                break;
            case R.id.tv_next:
                if (Utils.notFastClick()) {
                    // nextMonth runs before isSameMoth, so the check sees the month just moved to
                    // and disables next when it returns true.
                    String part = nextMonth();
                    if (isSameMoth()) {
                        if (nextMonthText != null) {
                            nextMonthText.setEnabled( false );
                        }
                    }
                    timeText.setText( part );
                    load( timeText.getText().toString().trim() );
                }

                break;
            default:
                break;
        }
    }
}
