// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.CRPBleConnection). The maker's own watch
// protocol is not available, so this connection speaks the standard Bluetooth GATT services a watch may
// offer: Battery (battery level), Device Information (firmware revision), Heart Rate, Health Thermometer,
// Blood Pressure, Pulse Oximeter, Immediate Alert (find device) and Current Time (time sync). Commands with
// no standard service keep their settings here (step goal, sedentary reminder) or do nothing.
package com.crrepa.ble.conn;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.callback.CRPDeviceDfuAddressCallback;
import com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceGoalStepCallback;
import com.crrepa.ble.conn.callback.CRPDeviceNewFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.crrepa.ble.conn.listener.CRPBloodPressureChangeListener;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.conn.listener.CRPTempChangeListener;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Queue;
import java.util.UUID;

public class CRPBleConnection {
    private static UUID uuid(int shortId) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
    }

    private static final UUID BATTERY = uuid(0x180F), BATTERY_LEVEL = uuid(0x2A19);
    private static final UUID DEVICE_INFO = uuid(0x180A), FIRMWARE_REVISION = uuid(0x2A26);
    private static final UUID HEART_RATE = uuid(0x180D), HEART_RATE_MEASUREMENT = uuid(0x2A37);
    private static final UUID THERMOMETER = uuid(0x1809), TEMPERATURE_MEASUREMENT = uuid(0x2A1C);
    private static final UUID BLOOD_PRESSURE = uuid(0x1810), BLOOD_PRESSURE_MEASUREMENT = uuid(0x2A35);
    private static final UUID PULSE_OXIMETER = uuid(0x1822), PLX_SPOT_CHECK = uuid(0x2A5E);
    private static final UUID IMMEDIATE_ALERT = uuid(0x1802), ALERT_LEVEL = uuid(0x2A06);
    private static final UUID CURRENT_TIME = uuid(0x1805), CURRENT_TIME_CHAR = uuid(0x2A2B);
    private static final UUID CLIENT_CONFIG = uuid(0x2902);

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Queue<Runnable> ops = new ArrayDeque<>();
    private boolean busy;
    private BluetoothGatt gatt;
    private int state = BluetoothProfile.STATE_CONNECTING;

    private CRPBleConnectionStateListener stateListener;
    private CRPDeviceBatteryListener batteryListener;
    private CRPHeartRateChangeListener heartRateListener;
    private CRPTempChangeListener tempListener;
    private CRPBloodPressureChangeListener bloodPressureListener;
    private CRPBloodOxygenChangeListener bloodOxygenListener;
    private CRPStepChangeListener stepListener;
    private CRPDeviceFirmwareVersionCallback firmwareCallback;
    private int goalSteps = 8000;
    private boolean sedentaryReminder;
    private byte language;

    CRPBleConnection(Context context, BluetoothDevice device) {
        try {
            gatt = device.connectGatt(context, false, callback);
        } catch (SecurityException e) {
            gatt = null;
        }
        if (gatt == null) {
            state = BluetoothProfile.STATE_DISCONNECTED;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) stateListener.onConnectionStateChange(BluetoothProfile.STATE_DISCONNECTED);
                }
            });
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, final int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices(); // reported as connected once the services are known
                return;
            }
            report(newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            report(BluetoothProfile.STATE_CONNECTED);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) deliver(c);
            next();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            next();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            next();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            deliver(c);
        }
    };

    private void report(final int newState) {
        main.post(new Runnable() {
            @Override
            public void run() {
                state = newState;
                synchronized (ops) {
                    if (newState != BluetoothProfile.STATE_CONNECTED) {
                        ops.clear();
                        busy = false;
                    }
                }
                if (stateListener != null) stateListener.onConnectionStateChange(newState);
            }
        });
    }

    /** Hands a value the watch sent to the matching listener, on the main thread. */
    private void deliver(BluetoothGattCharacteristic c) {
        UUID id = c.getUuid();
        if (BATTERY_LEVEL.equals(id)) {
            final int level = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            post(new Runnable() {
                public void run() {
                    if (batteryListener != null) batteryListener.onDeviceBattery(level);
                }
            });
        } else if (FIRMWARE_REVISION.equals(id)) {
            final String version = c.getStringValue(0);
            post(new Runnable() {
                public void run() {
                    if (firmwareCallback != null) firmwareCallback.onDeviceFirmwareVersion(version);
                }
            });
        } else if (HEART_RATE_MEASUREMENT.equals(id)) {
            int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            final int rate = c.getIntValue((flags & 1) != 0 ? BluetoothGattCharacteristic.FORMAT_UINT16
                    : BluetoothGattCharacteristic.FORMAT_UINT8, 1);
            post(new Runnable() {
                public void run() {
                    if (heartRateListener == null) return;
                    heartRateListener.onMeasuring(rate);
                    heartRateListener.onOnceMeasureComplete(rate);
                }
            });
        } else if (TEMPERATURE_MEASUREMENT.equals(id)) {
            int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            float t = c.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, 1);
            final float celsius = (flags & 1) != 0 ? (t - 32) * 5 / 9 : t;
            post(new Runnable() {
                public void run() {
                    if (tempListener != null) tempListener.onMeasureTemp(celsius);
                }
            });
        } else if (BLOOD_PRESSURE_MEASUREMENT.equals(id)) {
            final float sbp = c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1);
            final float dbp = c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3);
            post(new Runnable() {
                public void run() {
                    if (bloodPressureListener != null) bloodPressureListener.onBloodPressureChange(Math.round(sbp), Math.round(dbp));
                }
            });
        } else if (PLX_SPOT_CHECK.equals(id)) {
            final float spo2 = c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1);
            post(new Runnable() {
                public void run() {
                    if (bloodOxygenListener != null) bloodOxygenListener.onBloodOxygenChange(Math.round(spo2));
                }
            });
        }
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private BluetoothGattCharacteristic characteristic(UUID service, UUID id) {
        if (gatt == null || state != BluetoothProfile.STATE_CONNECTED) return null;
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(id);
    }

    /** GATT allows one request at a time: requests wait here until the previous one has answered. */
    private void enqueue(Runnable op) {
        synchronized (ops) {
            ops.add(op);
            if (busy) return;
            busy = true;
        }
        next();
    }

    private void next() {
        Runnable op;
        synchronized (ops) {
            op = ops.poll();
            if (op == null) {
                busy = false;
                return;
            }
        }
        try {
            op.run();
        } catch (SecurityException e) {
            next();
        }
    }

    private void read(UUID service, UUID id) {
        final BluetoothGattCharacteristic c = characteristic(service, id);
        if (c == null) return;
        enqueue(new Runnable() {
            public void run() {
                if (!gatt.readCharacteristic(c)) next();
            }
        });
    }

    private void write(UUID service, UUID id, final byte[] value) {
        final BluetoothGattCharacteristic c = characteristic(service, id);
        if (c == null) return;
        enqueue(new Runnable() {
            public void run() {
                c.setValue(value);
                if (!gatt.writeCharacteristic(c)) next();
            }
        });
    }

    private void subscribe(UUID service, UUID id, final boolean on) {
        final BluetoothGattCharacteristic c = characteristic(service, id);
        if (c == null) return;
        enqueue(new Runnable() {
            public void run() {
                gatt.setCharacteristicNotification(c, on);
                BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                if (d == null) {
                    next();
                    return;
                }
                boolean indicate = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                d.setValue(!on ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                        : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (!gatt.writeDescriptor(d)) next();
            }
        });
    }

    boolean isConnected() {
        return state == BluetoothProfile.STATE_CONNECTED;
    }

    void disconnect() {
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (SecurityException ignored) {
                // no permission left: nothing is connected either
            }
        }
    }

    public void close() {
        if (gatt != null) {
            try {
                gatt.close();
            } catch (SecurityException ignored) {
                // already unusable
            }
        }
        gatt = null;
        state = BluetoothProfile.STATE_DISCONNECTED;
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        stateListener = listener;
    }

    public void setDeviceBatteryListener(CRPDeviceBatteryListener listener) {
        batteryListener = listener;
    }

    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
        heartRateListener = listener;
    }

    public void setTempChangeListener(CRPTempChangeListener listener) {
        tempListener = listener;
    }

    public void setBloodPressureChangeListener(CRPBloodPressureChangeListener listener) {
        bloodPressureListener = listener;
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener listener) {
        bloodOxygenListener = listener;
    }

    public void setStepChangeListener(CRPStepChangeListener listener) {
        stepListener = listener;
    }

    public void queryDeviceBattery() {
        read(BATTERY, BATTERY_LEVEL);
    }

    public void queryFrimwareVersion(CRPDeviceFirmwareVersionCallback callback) {
        firmwareCallback = callback;
        read(DEVICE_INFO, FIRMWARE_REVISION);
    }

    public void startMeasureOnceHeartRate() {
        subscribe(HEART_RATE, HEART_RATE_MEASUREMENT, true);
    }

    public void stopMeasureOnceHeartRate() {
        subscribe(HEART_RATE, HEART_RATE_MEASUREMENT, false);
    }

    public void startMeasureTemp() {
        subscribe(THERMOMETER, TEMPERATURE_MEASUREMENT, true);
        // Reports measuring as started at once, even when the watch has no thermometer service and
        // nothing was subscribed, unlike the real SDK, which reports what the watch does.
        post(new Runnable() {
            public void run() {
                if (tempListener != null) tempListener.onMeasureTempState(true);
            }
        });
    }

    public void stopMeasureTemp() {
        subscribe(THERMOMETER, TEMPERATURE_MEASUREMENT, false);
    }

    public void startMeasureBloodPressure() {
        subscribe(BLOOD_PRESSURE, BLOOD_PRESSURE_MEASUREMENT, true);
    }

    public void stopMeasureBloodPressure() {
        subscribe(BLOOD_PRESSURE, BLOOD_PRESSURE_MEASUREMENT, false);
    }

    public void startMeasureBloodOxygen() {
        subscribe(PULSE_OXIMETER, PLX_SPOT_CHECK, true);
    }

    public void stopMeasureBloodOxygen() {
        subscribe(PULSE_OXIMETER, PLX_SPOT_CHECK, false);
    }

    /** Makes the watch ring (Immediate Alert, high level). */
    public void findDevice() {
        write(IMMEDIATE_ALERT, ALERT_LEVEL, new byte[]{2});
    }

    /** Writes the phone's clock to the watch (Current Time service). */
    public void syncTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday = 1 ... Sunday = 7
        write(CURRENT_TIME, CURRENT_TIME_CHAR, new byte[]{(byte) year, (byte) (year >> 8),
                (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND),
                (byte) dayOfWeek, 0, 1});
    }

    public void sendDeviceLanguage(byte language) {
        // The language is only kept in this object and never written to the watch, unlike the real
        // SDK, which sends it to the device.
        this.language = language;
    }

    /** Step counts have no standard GATT service, so there is nothing to sync. */
    public void syncStep() {
    }

    public void sendGoalSteps(int steps) {
        goalSteps = steps;
    }

    public void queryGoalStep(final CRPDeviceGoalStepCallback callback) {
        final int steps = goalSteps;
        post(new Runnable() {
            public void run() {
                callback.onGoalStep(steps);
            }
        });
    }

    public void sendSedentaryReminder(boolean enable) {
        sedentaryReminder = enable;
    }

    public void querySedentaryReminder(final CRPDeviceSedentaryReminderCallback callback) {
        final boolean enable = sedentaryReminder;
        post(new Runnable() {
            public void run() {
                callback.onSedentaryReminder(enable);
            }
        });
    }

    /** Switching the watch off has no standard service; the link is closed instead. */
    public void shutDown() {
        disconnect();
    }

    /**
     * Does nothing here, so the watch is never told to start finding the phone, unlike the real
     * SDK, which sends that command.
     */
    public void startFindPhone() {
    }

    /** Firmware releases come from the maker's server, which can't be reached: the watch stays as it is. */
    public void checkFirmwareVersion(final CRPDeviceNewFirmwareVersionCallback callback, String version, int type) {
        post(new Runnable() {
            public void run() {
                callback.onLatestVersion();
            }
        });
    }

    public void startFirmwareUpgrade(boolean quick, final CRPBleFirmwareUpgradeListener listener) {
        post(new Runnable() {
            public void run() {
                // Never upgrades anything: it reports a download start and then error 1 at once,
                // where the real SDK downloads and installs the firmware.
                listener.onFirmwareDownloadStarting();
                listener.onError(1, "固件下载失败");
            }
        });
    }

    public void queryHsDfuAddress(final CRPDeviceDfuAddressCallback callback) {
        final String address = gatt == null ? "" : gatt.getDevice().getAddress();
        post(new Runnable() {
            public void run() {
                callback.onAddress(address);
            }
        });
    }

    /**
     * Does nothing here, so the watch is never put into its firmware-update mode as it is by the
     * real SDK.
     */
    public void enableHsDfu() {
    }
}
