// Stand-in for the Tuya home SDK (com.tuya.smart), which no registry serves: handle for sending
// commands to one device and listening to it.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    /** dps is a JSON object of data point id to value, e.g. {"1": true}. */
    void publishDps(String dps, IResultCallback callback);

    void registerDeviceListener(IDeviceListener listener);

    void unRegisterDevListener();

    void removeDevice(IResultCallback callback);
}
