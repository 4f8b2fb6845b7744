/*
 * Pairs one map point of a fence with an int tag. Both are set in the constructor and cannot
 * change afterwards.
 */
package com.talbeza.healson.aqg.bean;

import com.amap.api.maps.model.LatLng;

/**
 * 电子围栏的一个顶点：地图坐标加上一个标记（画围栏时放入的点为1）。
 */
public class MyLatLng {
    private LatLng latLng;
    private int type;

    public MyLatLng(LatLng latLng, int type) {
        this.latLng = latLng;
        this.type = type;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getType() {
        return type;
    }
}
