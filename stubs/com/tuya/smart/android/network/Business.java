// Stand-in for the Tuya network SDK (com.tuya.smart.android.network), which no registry serves:
// runs a cloud API call on the local cloud stand-in (TuyaHomeSdk's TuyaCloud).
package com.tuya.smart.android.network;


import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class Business {

    public <T> void asyncRequest(final TuyaApiParams params, Class<T> clazz, final ResultListener<T> listener) {
        // Unlike the network SDK, which can call any Tuya cloud API, this stub hands only name,
        // version and post data to TuyaCloud, which serves two APIs.
        TuyaHomeSdk.getRequestInstance().requestWithApiName(params.getApiName(), params.getApiVersion(),
                params.getPostData(), clazz, new ITuyaDataCallback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        listener.onSuccess(new BusinessResponse(true, null, null), result, params.getApiName());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        listener.onFailure(new BusinessResponse(false, errorCode, errorMessage), null, params.getApiName());
                    }
                });
    }

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }
}
