// Stand-in for the Tuya base SDK (com.tuya.smart.android.base), which no registry serves: API
// parameters with the caller's country code.
package com.tuya.smart.android.base;

import com.tuya.smart.android.network.TuyaApiParams;

public class ApiParams extends TuyaApiParams {
    private final String countryCode;

    public ApiParams(String apiName, String apiVersion, String countryCode) {
        super(apiName, apiVersion);
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
