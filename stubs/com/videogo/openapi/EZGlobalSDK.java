// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.openapi.EZGlobalSDK): the overseas entry of the cloud.
// The cloud can't be reached here: there are no service regions and no login page to open.
package com.videogo.openapi;

import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAreaInfo;

import java.util.ArrayList;
import java.util.List;

public class EZGlobalSDK {
    private static final EZGlobalSDK INSTANCE = new EZGlobalSDK();

    public static EZGlobalSDK getInstance() {
        return INSTANCE;
    }

    public List<EZAreaInfo> getAreaList() throws BaseException {
        return new ArrayList<>();
    }

    public void openLoginPage(int areaId) {
        Log.i("EZGlobalSDK", "no login page for area " + areaId);
    }
}
