// Stand-in for the gateway cloud SDK (com.yjsh.mobile: init, account login, gateway and sensor
// binding, device list, unbinding), which no registry serves. A plain local gateway cloud: the
// gateways and sensors bound per account are kept in the app's SharedPreferences, and every
// callback is delivered on the main thread.
package com.yjsh.mobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yjsh.mobile.bean.SDKDevInfo;
import com.yjsh.mobile.bean.SDKGwInfo;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;
import com.yjsh.mobile.callback.SDKBindGateWayCallback;
import com.yjsh.mobile.callback.SDKBindSubDeviceCallback;
import com.yjsh.mobile.callback.SDKDelDevCallback;
import com.yjsh.mobile.callback.SDKGetDevInfoCallback;
import com.yjsh.mobile.callback.SDKInitCompletedCallback;

import java.util.Random;
import java.util.UUID;

public class YjshMobileSdk {
    private static final String TAG = "YjshMobileSdk";
    /** Model of the gateway this cloud hands out. */
    private static final String GATEWAY_MODEL = "SY25009";
    private static final String LOGIN_ERROR = "Account_LOGIN_ERROR";

    private static final YjshMobileSdk INSTANCE = new YjshMobileSdk();

    public static final Account account = new Account();
    public static final Binder binder = new Binder();
    public static final DelDev delDev = new DelDev();
    public static final DevInfo devInfo = new DevInfo();

    private final Handler main = new Handler(Looper.getMainLooper());
    private SharedPreferences store;
    private boolean debug;
    private String uid;

    public static YjshMobileSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application app, String appKey, String appSecret, final SDKInitCompletedCallback callback) {
        if (app == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            post(new Runnable() {
                public void run() {
                    callback.onInitFailed("init_Failed", "appKey或appSecret为空");
                }
            });
            return;
        }
        store = app.getSharedPreferences("yjsh_gateway_cloud", Context.MODE_PRIVATE);
        post(new Runnable() {
            public void run() {
                callback.onInitSuccess();
            }
        });
    }

    public void debug(boolean debug) {
        this.debug = debug;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    /** The logged-in account's devices: {"gws":[{gwId,deviceId,model}],"subs":[{deviceId,modle,gwId}]}. */
    private JSONObject load() {
        String json = store.getString("account_" + uid, null);
        JSONObject data = json == null ? new JSONObject() : JSONObject.parseObject(json);
        if (data.getJSONArray("gws") == null) {
            data.put("gws", new JSONArray());
        }
        if (data.getJSONArray("subs") == null) {
            data.put("subs", new JSONArray());
        }
        return data;
    }

    private void save(JSONObject data) {
        store.edit().putString("account_" + uid, data.toJSONString()).apply();
    }

    private boolean loggedIn() {
        return store != null && uid != null;
    }

    /** Finds a gateway by its device id or its gateway id. */
    private static JSONObject findGateway(JSONArray gws, String id) {
        for (int i = 0; i < gws.size(); i++) {
            JSONObject gw = gws.getJSONObject(i);
            if (id != null && (id.equals(gw.getString("deviceId")) || id.equals(gw.getString("gwId")))) {
                return gw;
            }
        }
        return null;
    }

    public static class Account {
        public void login(final String userId, final SDKAccountCompletedCallback callback) {
            final YjshMobileSdk sdk = INSTANCE;
            sdk.post(new Runnable() {
                public void run() {
                    if (sdk.store == null) {
                        callback.onInitFailed("SDK_NOT_INIT", "SDK未初始化");
                    } else if (TextUtils.isEmpty(userId)) {
                        callback.onInitFailed(LOGIN_ERROR, "账号为空");
                    } else {
                        sdk.uid = userId;
                        sdk.log("login " + userId);
                        callback.onInitSuccess();
                    }
                }
            });
        }
    }

    public static class Binder {
        /** Hands the Wi-Fi credentials to the gateway and registers it under the logged-in account. */
        public void bindGateWay(final String ssid, final String password, final SDKBindGateWayCallback callback) {
            final YjshMobileSdk sdk = INSTANCE;
            sdk.post(new Runnable() {
                public void run() {
                    if (!sdk.loggedIn()) {
                        callback.onInitFailed(LOGIN_ERROR, "账号未登录");
                        return;
                    }
                    if (TextUtils.isEmpty(ssid)) {
                        callback.onInitFailed("bind_Failed", "WiFi名称为空");
                        return;
                    }
                    JSONObject data = sdk.load();
                    JSONObject gw = new JSONObject();
                    gw.put("gwId", String.valueOf(10000000 + new Random().nextInt(90000000)));
                    gw.put("deviceId", UUID.randomUUID().toString());
                    gw.put("model", GATEWAY_MODEL);
                    data.getJSONArray("gws").add(gw);
                    sdk.save(data);
                    sdk.log("bindGateWay " + gw);
                    JSONObject result = new JSONObject();
                    result.put("deviceId", gw.getString("deviceId"));
                    result.put("modle", GATEWAY_MODEL);
                    result.put("gwId", gw.getString("gwId"));
                    callback.onInitSuccess("bind_Success", result);
                }
            });
        }

        /** Adds a sensor of the given model to the gateway with this device id. */
        public void bindSubDevice(final String gatewayDeviceId, final String model, final SDKBindSubDeviceCallback callback) {
            final YjshMobileSdk sdk = INSTANCE;
            sdk.post(new Runnable() {
                public void run() {
                    if (!sdk.loggedIn()) {
                        callback.onInitFailed(LOGIN_ERROR, "账号未登录");
                        return;
                    }
                    JSONObject data = sdk.load();
                    JSONObject gw = findGateway(data.getJSONArray("gws"), gatewayDeviceId);
                    if (gw == null || TextUtils.isEmpty(model)) {
                        callback.onInitFailed("add_Device_Failed", "网关不存在");
                        return;
                    }
                    JSONObject sub = new JSONObject();
                    sub.put("deviceId", UUID.randomUUID().toString());
                    sub.put("modle", model);
                    sub.put("gwId", gw.getString("gwId"));
                    data.getJSONArray("subs").add(sub);
                    sdk.save(data);
                    sdk.log("bindSubDevice " + sub);
                    callback.onInitSuccess(model, sub);
                }
            });
        }
    }

    public static class DelDev {
        /** Removes a gateway (with its sensors) or a sensor of the logged-in account. */
        public void delDevice(final String id, final String model, final SDKDelDevCallback callback) {
            final YjshMobileSdk sdk = INSTANCE;
            sdk.post(new Runnable() {
                public void run() {
                    if (!sdk.loggedIn()) {
                        callback.onInitFailed(LOGIN_ERROR, "账号未登录");
                        return;
                    }
                    JSONObject data = sdk.load();
                    JSONArray gws = data.getJSONArray("gws");
                    JSONArray subs = data.getJSONArray("subs");
                    JSONObject gw = findGateway(gws, id);
                    boolean found = false;
                    if (gw != null) {
                        gws.remove(gw);
                        for (int i = subs.size() - 1; i >= 0; i--) {
                            if (gw.getString("gwId").equals(subs.getJSONObject(i).getString("gwId"))) {
                                subs.remove(i);
                            }
                        }
                        found = true;
                    } else {
                        for (int i = subs.size() - 1; i >= 0; i--) {
                            if (subs.getJSONObject(i).getString("deviceId").equals(id)) {
                                subs.remove(i);
                                found = true;
                            }
                        }
                    }
                    if (!found) {
                        callback.onInitFailed("DEV_DO_NOT_EXIST", "设备不存在");
                        return;
                    }
                    sdk.save(data);
                    sdk.log("delDevice " + id + " " + model);
                    callback.onInitSuccess("delDevice_Success");
                }
            });
        }
    }

    public static class DevInfo {
        /** Lists the gateways of the logged-in account. */
        public void getDevList(final SDKGetDevInfoCallback callback) {
            final YjshMobileSdk sdk = INSTANCE;
            sdk.post(new Runnable() {
                public void run() {
                    if (!sdk.loggedIn()) {
                        callback.onInitFailed(LOGIN_ERROR, "账号未登录");
                        return;
                    }
                    JSONArray gws = sdk.load().getJSONArray("gws");
                    SDKDevInfo info = new SDKDevInfo();
                    for (int i = 0; i < gws.size(); i++) {
                        JSONObject gw = gws.getJSONObject(i);
                        info.getGws().add(new SDKGwInfo(gw.getString("gwId"), gw.getString("deviceId"), gw.getString("model")));
                    }
                    callback.onInitSuccess(info);
                }
            });
        }
    }
}
