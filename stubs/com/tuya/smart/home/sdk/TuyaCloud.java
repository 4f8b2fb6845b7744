// Stand-in for the Tuya device cloud behind the home SDK (com.tuya.smart), which no registry
// serves. A plain local cloud: devices bound through "tuya.m.nb.device.user.bind" are kept with
// their data points in the app's SharedPreferences; commands change those data points and are
// reported to the device's listener. Callbacks run on the main thread.
package com.tuya.smart.home.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TuyaCloud {
    /** Data point id to the code it is reported under in onDpUpdate. */
    private static final Map<String, String> DP_CODES = new HashMap<>();

    static {
        DP_CODES.put("1", "switch_1");
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    private final Map<String, IDeviceListener> listeners = new HashMap<>();
    private SharedPreferences store;

    void open(Application app) {
        store = app.getSharedPreferences("tuya_device_cloud", Context.MODE_PRIVATE);
        devices.clear();
        for (Map.Entry<String, ?> e : store.getAll().entrySet()) {
            DeviceBean bean = new DeviceBean(e.getKey());
            bean.getDps().putAll(JSON.parseObject(String.valueOf(e.getValue())));
            devices.put(e.getKey(), bean);
        }
    }

    void close() {
        listeners.clear();
    }

    private void save(DeviceBean bean) {
        if (store != null) {
            store.edit().putString(bean.getDevId(), JSON.toJSONString(bean.getDps())).apply();
        }
    }

    /** The device's cached state, or null when it is not bound (offline). */
    public DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : devices.get(devId);
    }

    public <T> void requestWithApiName(final String apiName, String version, final Map<String, Object> params,
                                       final Class<T> clazz, final ITuyaDataCallback<T> callback) {
        main.post(new Runnable() {
            public void run() {
                try {
                    callback.onSuccess(convert(call(apiName, params), clazz));
                } catch (IllegalArgumentException e) {
                    callback.onError("API_ERROR", e.getMessage());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(String json, Class<T> clazz) {
        return clazz == String.class ? (T) json : JSON.parseObject(json, clazz);
    }

    /** Runs one cloud API and returns its result as JSON text. */
    String call(String apiName, Map<String, Object> params) {
        // Only the QR-code parse and device bind APIs are served. Any other name throws below and
        // reaches the caller's onError as API_ERROR, whereas the real cloud answers many more
        // APIs.
        if ("tuya.m.qrcode.parse".equals(apiName)) {
            String code = params == null || params.get("code") == null ? "" : params.get("code").toString().trim();
            // A code that is a link carries the device id as its last value or path segment.
            String id = code.substring(Math.max(code.lastIndexOf('='), code.lastIndexOf('/')) + 1);
            if (TextUtils.isEmpty(id)) {
                throw new IllegalArgumentException("无法识别的二维码");
            }
            JSONObject actionData = new JSONObject();
            actionData.put("id", id);
            JSONObject result = new JSONObject();
            result.put("actionData", actionData.toJSONString());
            return result.toJSONString();
        }
        if ("tuya.m.nb.device.user.bind".equals(apiName)) {
            Object hid = params == null ? null : params.get("hid");
            if (hid == null || TextUtils.isEmpty(hid.toString())) {
                throw new IllegalArgumentException("缺少设备id");
            }
            String devId = hid.toString();
            DeviceBean bean = devices.get(devId);
            // Any non-empty hid binds here, with no real device behind it. A new entry starts from
            // fixed data points: 1 is false, and 18, 19 and 20 are 0. The real cloud would take
            // these from the device.
            if (bean == null) {
                // A new breaker reports itself switched off, with no load.
                bean = new DeviceBean(devId);
                bean.getDps().put("1", false);
                bean.getDps().put("18", 0);
                bean.getDps().put("19", 0);
                bean.getDps().put("20", 0);
                devices.put(devId, bean);
                save(bean);
            }
            JSONObject result = new JSONObject();
            result.put("devId", devId);
            return result.toJSONString();
        }
        throw new IllegalArgumentException("不支持的接口: " + apiName);
    }

    void listen(String devId, IDeviceListener listener) {
        if (listener == null) {
            listeners.remove(devId);
        } else {
            listeners.put(devId, listener);
        }
    }

    /**
     * Commands need no device to answer. They are merged into the stored data points at once,
     * saved, and echoed to the registered listener, unlike the real SDK, where the device itself
     * reports back.
     */
    void publish(final String devId, final String dps, final IResultCallback callback) {
        main.post(new Runnable() {
            public void run() {
                DeviceBean bean = getDeviceBean(devId);
                if (bean == null) {
                    callback.onError("DEVICE_OFFLINE", "设备不在线");
                    return;
                }
                JSONObject values;
                try {
                    values = JSON.parseObject(dps);
                } catch (RuntimeException e) {
                    callback.onError("DPS_INVALID", "指令格式错误");
                    return;
                }
                bean.getDps().putAll(values);
                save(bean);
                callback.onSuccess();
                IDeviceListener listener = listeners.get(devId);
                if (listener != null) {
                    Map<String, Object> codes = new LinkedHashMap<>();
                    for (Map.Entry<String, Object> e : values.entrySet()) {
                        String code = DP_CODES.get(e.getKey());
                        codes.put(code == null ? e.getKey() : code, e.getValue());
                    }
                    listener.onDpUpdate(devId, codes);
                }
            }
        });
    }

    void remove(final String devId, final IResultCallback callback) {
        main.post(new Runnable() {
            public void run() {
                if (devices.remove(devId) == null) {
                    callback.onError("DEVICE_NOT_EXIST", "设备不存在");
                    return;
                }
                if (store != null) {
                    store.edit().remove(devId).apply();
                }
                callback.onSuccess();
                IDeviceListener listener = listeners.remove(devId);
                if (listener != null) {
                    listener.onRemoved(devId);
                }
            }
        });
    }
}
