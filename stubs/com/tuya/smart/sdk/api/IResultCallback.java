// Stand-in for the Tuya home SDK (com.tuya.smart), which no registry serves: result of a device
// command.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
