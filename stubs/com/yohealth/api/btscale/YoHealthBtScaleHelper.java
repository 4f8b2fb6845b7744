// Stand-in for the YoHealth Bluetooth body-fat scale SDK (com.yohealth.api.btscale).
// A plain device stand-in: it keeps the user's body data and checks for a Bluetooth adapter, but
// talks to no scale, so no weight data ever arrives; the caller's own timeout handles that.
package com.yohealth.api.btscale;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class YoHealthBtScaleHelper {

    /** Callbacks of the scale: final and live readings, the maker's name, errors. */
    public interface OnYoWeightListener {
        void stableData(int fatMode, int resultDataStatus, float weightData, float bmiData,
                        float botRate, float sklmuRate, float humRate, float boneRate,
                        float visceralFatRate, int bodyAge, int bodyBMR);

        void realtimeData(int connectCount, float weightData);

        void getFactory(String factory);

        void error(String description);
    }

    private final Context context;
    private final int height;
    private final int age;
    private final int sex;
    private OnYoWeightListener listener;

    public YoHealthBtScaleHelper(Context context, int height, int age, int sex) {
        this.context = context;
        this.height = height;
        this.age = age;
        this.sex = sex;
    }

    public void setOnYoWeightListener(OnYoWeightListener listener) {
        this.listener = listener;
    }

    /** Nothing to prepare without a real scale. */
    public void init() {
    }

    /** Starts looking for the scale; reports an error when there is no usable Bluetooth. */
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (listener != null) listener.error("蓝牙不可用，请打开蓝牙");
        }
    }

    /** Stops looking for the scale (nothing is running in this stand-in). */
    public void stop() {
    }
}
