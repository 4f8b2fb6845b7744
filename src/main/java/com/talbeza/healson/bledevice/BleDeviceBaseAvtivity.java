/*
 * Base for bluetooth device screens, offering month navigation over a shared Calendar and a POST
 * helper for device updates. Subclasses must assign calendar before calling any month method, or
 * those methods throw NullPointerException. The month methods move or read calendar and return its
 * label from CalendarUtils.
 */
package com.talbeza.healson.bledevice;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.NewWatchUtils;
import com.talbeza.healson.view.OnUpdateListener;

import java.util.Calendar;
import java.util.Date;

public class BleDeviceBaseAvtivity extends BaseActivity {
    protected Calendar calendar;
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
    /**
     * Advances calendar one month and returns the new month's label.
     */
    public String   nextMonth() {
        changeMonth(1);
        return CalendarUtils.getCalendarMonth(calendar);
    }
    /**
     * True when calendar is in the same month as the current date; screens use it to stop
     * navigation past now.
     */
    public boolean isSameMoth() {
        return CalendarUtils.isSameMonth(new Date(),calendar.getTime())  ;
    }
    public String   preMonth() {
        changeMonth(-1);
        return CalendarUtils.getCalendarMonth(calendar);
    }
    /**
     * Setting the day to 1 before adding keeps moves exact. Otherwise Calendar.add clamps the day:
     * March 31 minus one month gives February 28 (or 29), and adding one back gives March 28
     * instead of March 31.
     */
    public void       changeMonth(int data) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, data);
    }
    public String getDataYearAndMonth() {
        return  CalendarUtils.getCalendarMonth(calendar);

    }
    /**
     * Only success reaches onUpdateListener. An error dismisses the loading dialog and shows the
     * error text as a toast, without calling the listener's onError.
     */
    public void updateDevice(String url, String params, OnUpdateListener onUpdateListener) {
        Loader<StringRequest> updateDevice = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest result) {
                super.onSuccess(result);
                BleDeviceBaseAvtivity.this.dismissLoading();
                onUpdateListener.onSuccess(result);
            }
            @Override
            public void onError(String result) {
                super.onError(result);
                BleDeviceBaseAvtivity.this.dismissLoading();
                BleDeviceBaseAvtivity.this.showToast(result);
            }
        };
        String requestUrl = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + url;
        // The current watch's mac is always put first; for example, "spo2=97" is sent as "mac="
        // plus the mac, then "&spo2=97".
        params = "mac=" + NewWatchUtils.currentMac + "&" + params;
        // The request is not served from cache and requires a logged-in user.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        updateDevice.loadAssessByPostAsync(requestUrl, params, this, loadConfig);
    }
}
