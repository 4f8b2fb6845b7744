package com.talbeza.healson.detection.video.utils;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Helpers for the camera-cloud device beans.
 */
public class EZUtils {

    private EZUtils() {
    }

    /**
     * The camera channel cameraNo of the device, or null when the device is null or has no such
     * channel. Channels are matched by their number, falling back to the list position.
     */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int cameraNo) {
        if (deviceInfo == null || deviceInfo.getCameraInfoList() == null) {
            return null;
        }
        for (EZCameraInfo info : deviceInfo.getCameraInfoList()) {
            if (info.getCameraNo() == cameraNo) {
                return info;
            }
        }
        if (cameraNo >= 0 && cameraNo < deviceInfo.getCameraInfoList().size()) {
            return deviceInfo.getCameraInfoList().get(cameraNo);
        }
        return null;
    }
}
