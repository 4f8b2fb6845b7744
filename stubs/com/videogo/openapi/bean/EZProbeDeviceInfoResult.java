// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.openapi.bean.EZProbeDeviceInfoResult): what the cloud
// knows of a device before it is added, or why it could not say.
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {
    private final BaseException baseException;

    public EZProbeDeviceInfoResult(BaseException baseException) {
        this.baseException = baseException;
    }

    public BaseException getBaseException() {
        return baseException;
    }
}
