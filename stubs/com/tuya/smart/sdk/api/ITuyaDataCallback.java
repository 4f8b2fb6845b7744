// Stand-in for the Tuya home SDK (com.tuya.smart), which no registry serves: result of a cloud
// request.
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
