// Stand-in for the AMap map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker icon given by a drawable id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
