/*
 * Drives the device-binding flow for a detection screen in three chained asynchronous steps: fetch
 * the devices of a type, then fetch the user's current binding, then bind if needed. Each loader
 * is created on first use, kept in a field and reused, and each callback checks that field before
 * touching the activity. The filtered list in devices is shared between the steps: the device-list
 * callback fills it, and the binding callback and the bind-error handler read it to bind
 * automatically or to offer a choice. Each step calls activity.showLoading before its request, and
 * results and errors go back to DetectionActivity methods.
 */
package com.talbeza.healson.detection.device;

import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.detection.DetectionActivity;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;

import java.util.ArrayList;
import java.util.List;

public class DeviceLoader {
    
    private UserCache user;
    private DetectionActivity activity;
    private Loader<Device> devicesLoader;
    /**
     * Holds only the devices with status 1 from the latest list response; it is cleared and
     * refilled on each success.
     */
    private List<Device> devices;//设备类型一样的设备
    private Loader<UserDevice> userDeviceLoader;
    private Loader<EmptyRequest> bindLoader;

    public DeviceLoader(UserCache user, DetectionActivity activity) {
        this.activity = activity;
        this.user = user;
        devices = new ArrayList<>();
    }

    //异步获取设备列表
    public void loadDevices(String deviceType) {
        // The loader is built once and reused, so later loads share the same callbacks.
        if (devicesLoader == null) {
            initDevicesLoader();
        }
        String url = HttpOperation.BASE_URL + GloableValue.URL_DEVICES_LIST + "?deviceType=" + deviceType;
        // Unlike the user-device request, this one turns caching off with setCache(false).
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setCacheTime(30 * 60);
        activity.showLoading();
        devicesLoader.loadAssessByAsync(url, activity, config);
    }

    private void initDevicesLoader() {
        devicesLoader = new Loader<Device>(activity) {

            @Override
            public void onSuccess(List<Device> datas) {
                super.onSuccess(datas);
                if (devicesLoader != null) {
                    loadSuccess(datas);
                }
            }

            // Keeps only non-null devices with status 1, replacing the previous list, then chains
            // into the binding lookup using the activity's current device type rather than the
            // type passed to loadDevices. Example: statuses [1, 0, null entry, 1] leave two
            // devices.
            private void loadSuccess(List<Device> datas) {
                if (devicesLoader != null) {
                    devices.clear();
                    for (Device device : datas) {
                        if (device != null && device.getStatus() == 1) {
                            devices.add(device);
                        }
                    }
                    loadUserDevice(activity.getDeviceType());
                }
            }

            @Override
            public void onCacheSuccess(List<Device> datas) {
                // A cached response goes through the same filtering and chaining as a fresh one.
                super.onCacheSuccess(datas);
                if (devicesLoader != null) {
                    loadSuccess(datas);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (devicesLoader != null) {
                    // The true flag marks a failure in the device-list step; the user-device step
                    // passes false.
                    activity.loadDevicesError(message, true);
                }
            }
        };
    }

    //异步获取用户绑定的设备
    public void loadUserDevice(String deviceType) {
        if (userDeviceLoader == null) {
            initUserDevice();
        }
        // The uid comes from the user given to the constructor.
        String url = HttpOperation.BASE_URL + GloableValue.URL_USER_DEVICE + "?uid=" + user.getId() + "&deviceType=" + deviceType;
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCacheTime(30 * 60);
        activity.showLoading();
        userDeviceLoader.loadAssessByAsync(url, activity, config);
    }

    private void initUserDevice() {
        userDeviceLoader = new Loader<UserDevice>(activity) {
            @Override
            public void onSuccess(List<UserDevice> datas) {
                super.onSuccess(datas);
                if (userDeviceLoader != null) {
                    loadSuccess(datas);
                }
            }

            // If the first binding record holds a device whose status is not 0, that device is
            // reported as already bound and the flow stops. Otherwise exactly one candidate in
            // devices is bound automatically, and zero or several open the chooser. Example: no
            // binding and one candidate leads to bindDevice; no binding and two candidates lead to
            // the dialog.
            private void loadSuccess(List<UserDevice> datas) {
                if (userDeviceLoader != null) {
                    if (!datas.isEmpty()) {
                        Device device = datas.get(0).getDetectDevice();
                        if (device != null && device.getStatus() != 0) {
                            activity.loadBindDeviceSucess(device);
                            return;
                        }
                    }
                    if (devices.size() == 1) {
                        //直接绑定该台设备
                        bindDevice(activity.getDeviceType(), devices.get(0));
                    } else {
                        activity.showChooseDeviceDialog(devices);
                    }
                }
            }

            @Override
            public void onCacheSuccess(List<UserDevice> datas) {
                super.onCacheSuccess(datas);
                if (userDeviceLoader != null) {
                    loadSuccess(datas);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (userDeviceLoader != null) {
                    // False marks a failure in the binding-lookup step.
                    activity.loadDevicesError(message, false);
                }
            }
        };
    }

    //绑定该台设备
    public void bindDevice(String deviceType, Device chooseDevice) {
        // Device type numbers listed for this type in DeviceUtils need a device number before
        // binding, so the activity is asked to gather it; other devices bind directly by id with
        // no number.
        if (DeviceUtils.isContain(deviceType, chooseDevice.getDeviceTypeNO())) {
            //需先获取deviceNo再绑定
            activity.notDirectBind(chooseDevice);
        } else {
            bindDevice(deviceType, chooseDevice.getId(), null);
        }
    }

    /**
     * Posts the binding and appends deviceno only when it is non-null. Example: type x, id 7 and
     * no number give the body deviceType=x&deviceID=7.
     */
    public void bindDevice(String deviceType, int deviceID, String deviceNo) {
        if (bindLoader == null) {
            bindLoader = new Loader<EmptyRequest>() {
                @Override
                public void onSuccess(EmptyRequest datas) {
                    super.onSuccess(datas);
                    if (bindLoader != null) {
                        activity.bindDeviceSuccess();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (bindLoader != null) {
                        activity.dismissLoading();
                        activity.showToast("绑定设备失败");
                        // On failure the chooser is shown again with the same device list so the
                        // user can pick again.
                        activity.showChooseDeviceDialog(devices);

                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.URL_BIND_DEVICE;
        String param = "deviceType=" + deviceType +
                "&deviceID=" + deviceID;
        if (deviceNo != null) {
            param += "&deviceno=" + deviceNo;
        }
        // Only the login check is set here; no cache settings are applied to the POST.
        LoadConfig config = LoadConfig.getInstance();
        config.setCheckLogin(true);
        activity.showLoading();
        bindLoader.loadAssessByPostAsync(url, param, activity, config);
    }
}
