// Stand-in for the Tuya home SDK (com.tuya.smart), which no registry serves: events of one device.
// onDpUpdate gets the changed data points keyed by their codes.
package com.tuya.smart.sdk.api;

import java.util.Map;

public interface IDeviceListener {
    void onDpUpdate(String devId, Map<String, Object> dpCodes);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
