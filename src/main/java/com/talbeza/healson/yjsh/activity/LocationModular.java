/*
 * Wraps an AMap location client that starts continuous high-accuracy positioning as soon as it is
 * constructed, and passes fixes to registered callback objects. The listener keeps the latest
 * successful fix in aMapLocation. The first fix goes to onLocation; the client is then restarted
 * at a 10-second interval, the next fix is skipped, and each later fix goes to onLocationChange.
 * Callbacks added after a fix exists get it at once if their isAddChange flag is set, and removing
 * any callback shuts the client down.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class LocationModular {

    /**
     * Registered callbacks in insertion order; List.contains keeps duplicates out, so equality
     * follows the callback's equals.
     */
    private List<OnLocateionChangeCallBack> list = new ArrayList<>();
    //声明AMapLocationClient类对象
    private AMapLocationClient aMapLocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;
    /**
     * Latest successful fix, null until the first one arrives; it is replayed to callbacks added
     * later.
     */
    private AMapLocation aMapLocation;

    /**
     * Field initializers, including the listener declared further down, run before this body, so
     * the listener registered below is already set.
     */
    public LocationModular(Context context) {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(800);
        //初始化定位
        try {
            // If creating the client throws, the error is printed and the object stays inert: no
            // fixes arrive, and removal returns right after taking the callback off the list.
            aMapLocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (aMapLocationClient != null) {
            //设置定位回调监听
            aMapLocationClient.setLocationListener(aMapLocationListener);
            //给定位客户端对象设置定位参数
            aMapLocationClient.setLocationOption(mLocationOption);
            //启动定位
            aMapLocationClient.startLocation();
        }
    }


    /**
     * Callers subclass this and override the hooks they need, since all three do nothing by
     * default; currentAMapLocation is set to the fix just before onLocation or onLocationChange is
     * invoked.
     */
    public static class OnLocateionChangeCallBack {
        public boolean isAddChange;
        public AMapLocation currentAMapLocation;

        public OnLocateionChangeCallBack() {
            // Defaults to replaying an existing fix on registration; set it to false before adding
            // to wait for the next broadcast instead.
            this.isAddChange = true;
        }

        public void onLocation(AMapLocation currentAMapLocation) {

        }

        public void onLocationChange(AMapLocation currentAMapLocation) {

        }

        public void onLocationError(AMapLocation currentAMapLocation) {

        }
    }


    public void addOnLocateionChangeCallBack(OnLocateionChangeCallBack onLocateionChangeCallBack) {
        if (!list.contains(onLocateionChangeCallBack)) {
            list.add(onLocateionChangeCallBack);
        }
        // The replay runs even when the callback was already in the list, so adding the same
        // instance again delivers the current fix again.
        if (aMapLocation != null && onLocateionChangeCallBack.isAddChange) {
            onLocateionChangeCallBack.currentAMapLocation = aMapLocation;
            onLocateionChangeCallBack.onLocation(aMapLocation);
        }
    }

    public void removeOnLocateionChangeCallBack(OnLocateionChangeCallBack onLocateionChangeCallBack) {
        // Any removal stops and destroys the client, so remaining callbacks receive no further
        // fixes; a second call finds the client null and only removes from the list.
        list.remove(onLocateionChangeCallBack);
        if (aMapLocationClient == null) {
            return;
        }
        aMapLocationClient.unRegisterLocationListener(aMapLocationListener);
        aMapLocationListener = null;
        aMapLocationClient.stopLocation();
        aMapLocationClient.onDestroy();
        aMapLocationClient = null;
        mLocationOption = null;
    }

    //声明定位回调监听器
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        // isOne marks that the first fix has been broadcast; isTwo marks that the single fix after
        // the restart has been skipped.
        private boolean isOne, isTwo;

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    //定位成功回调信息，设置相关消息
                    aMapLocation = amapLocation;
                    // Trace: fix 1 calls location() and raises the interval from 800 to 10 000 ms;
                    // fix 2 only sets isTwo; fix 3 and every later one call locationChange().
                    if (!isOne) {
                        location();
                        isOne = true;
                        mLocationOption.setInterval(10 * 1000);
                        // Restarts the client, which holds the same option object now set to 10
                        // 000 ms.
                        aMapLocationClient.stopLocation();
                        aMapLocationClient.startLocation();
                    } else {
                        if (isTwo) {
                            locationChange();
                        } else {
                            isTwo = true;
                        }
                    }
                } else {
                    try {
                        // Only a permission failure produces a toast; other error codes are
                        // ignored and aMapLocation keeps its previous value.
                        if (amapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                            UtilToast.show("请开启定位权限");
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    };

    public void location() {
        // The loop reads list.size() on each pass, so a callback added from inside a hook is
        // appended and reached in the same pass; isAddChange is not consulted here.
        for (int i = 0; i < list.size(); i++) {
            OnLocateionChangeCallBack onLocateionChangeCallBack = list.get(i);
            onLocateionChangeCallBack.currentAMapLocation = aMapLocation;
            onLocateionChangeCallBack.onLocation(aMapLocation);
        }
    }

    /**
     * Same delivery as location() but to onLocationChange, reached only from the third successful
     * fix on.
     */
    private void locationChange() {
        for (int i = 0; i < list.size(); i++) {
            OnLocateionChangeCallBack onLocateionChangeCallBack = list.get(i);
            onLocateionChangeCallBack.currentAMapLocation = aMapLocation;
            onLocateionChangeCallBack.onLocationChange(aMapLocation);
        }
    }
}
