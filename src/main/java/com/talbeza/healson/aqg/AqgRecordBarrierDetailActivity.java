/*
 * Shows one fence alarm on an AMap map: a marker at the alarm position, whose info window gives
 * the time and a reverse-geocoded address, and the four-corner fence drawn as a polygon. onCreate
 * sets up the map and a GeocodeSearch, then starts an async reverse geocode for the "latlng"
 * extra. onRegeocodeSearched builds the address text and calls fillOverlay, which clears the map,
 * draws the marker, corners and polygon, and fits the camera to all five points. Drawing therefore
 * waits for the geocode callback. The lifecycle overrides forward each activity event to the
 * MapView.
 */
package com.talbeza.healson.aqg;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.talbeza.healson.aqg.bean.AqgBarrierInfo;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

import java.util.ArrayList;

public class AqgRecordBarrierDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * The MapView needs onCreate, onResume, onPause, onDestroy and onSaveInstanceState forwarded
     * to it by the overrides below.
     */
    private MapView mapView = null;
    private AMap map;
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_record_sos_detail);
        setActivityTitle("电子围栏记录详情");
        registerBackBtn();
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        map.getUiSettings().setCompassEnabled(true);
        // Marker info windows are drawn by getInfoWindow below from each marker's title and
        // snippet.
        map.setInfoWindowAdapter(this);

        //2、创建 GeocodeSearch 实例
        try {
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        //3、设置监听回调
        geocoderSearch.setOnGeocodeSearchListener(this);

        // 4、实现具体逻辑
        double[] latlng = getIntent().getExtras().getDoubleArray("latlng");
        // Without a "latlng" extra no geocode starts, so fillOverlay is never called and the map
        // stays empty.
        if (latlng != null) {
            //地址查询
            getAddress(new LatLonPoint(latlng[0], latlng[1]));
        }
    }

    private void fillOverlay(String address) {
        try {
            if (map == null) {
                return;
            }
            // Clearing first means a repeat call redraws the overlays instead of stacking
            // duplicates.
            map.clear();
            // The extras are read again here; a missing array or fence info throws and lands in
            // the catch below, leaving the map blank.
            double[] latlng = getIntent().getExtras().getDoubleArray("latlng");
            LatLng target = new LatLng(latlng[0], latlng[1]);
            String time = getIntent().getStringExtra("time");
            if (time == null) {
                time = "";
            }
            drawMarker(target, time, address);
            // The four corners are joined in order 1 to 4, so the polygon's shape follows the
            // order the corners are stored in.
            AqgBarrierInfo info = getIntent().getExtras().getParcelable("info");
            ArrayList<LatLng> latLngs = new ArrayList<>();
            // 添加围栏的四个顶点
            latLngs.add(new LatLng(info.getPoint1Lat(), info.getPoint1Lng()));
            latLngs.add(new LatLng(info.getPoint2Lat(), info.getPoint2Lng()));
            latLngs.add(new LatLng(info.getPoint3Lat(), info.getPoint3Lng()));
            latLngs.add(new LatLng(info.getPoint4Lat(), info.getPoint4Lng()));
            // 在地图上绘制多边形
            drawPoint(latLngs);
            // 移动相对位置到屏幕
            LatLngBounds bounds = new LatLngBounds.Builder().include(latLngs.get(0)).include(latLngs.get(1)).include(latLngs.get(2)).include(latLngs.get(3)).include(target).build();
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Puts a plain marker on each corner, then one polygon through all of them.
     */
    private void drawPoint(ArrayList<LatLng> latLngs) {
        if (map == null) {
            return;
        }
        for (LatLng latLng : latLngs) {
            drawMarkerWithoutWindow(latLng);
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        //多边形的每一个顶点
        polygonOptions.addAll(latLngs)
                //填充颜色
                .fillColor(Color.argb(20, 20, 20, 20))
                //边框颜色
                .strokeColor(Color.RED)
                //边框宽度
                .strokeWidth(1);
        map.addPolygon(polygonOptions);
    }

    /**
     * Corner markers get no title or snippet, unlike the alarm marker drawn by drawMarker.
     */
    private void drawMarkerWithoutWindow(LatLng target) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(target);
        map.addMarker(markerOptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onMapLoaded() {
        moveCamera();
    }


    private void moveCamera() {
        if (map == null) {
            return;
        }
    }


    private void drawMarker(LatLng target, String time, String location) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(target);
        markerOptions.title("报警时间：" + time);
        markerOptions.snippet("报警位置：" + location);
        // showInfoWindow opens the time and address popup at once, without a tap.
        map.addMarker(markerOptions).showInfoWindow();
    }

    /**
     * Returning false lets the map apply its default marker click handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.view_aqg_watch_info_window, mapView, false);
        TextView titleText = (TextView) view.findViewById(R.id.tv_window_title);
        TextView contentText = (TextView) view.findViewById(R.id.tv_window_content);
        titleText.setText(marker.getTitle());
        contentText.setText(marker.getSnippet());
        return view;
    }

    /**
     * Because this returns a view, it replaces the whole info window frame; getInfoContents is
     * consulted only when getInfoWindow returns null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.view_aqg_watch_info_window, mapView, false);
        TextView titleText = (TextView) view.findViewById(R.id.tv_window_title);
        TextView contentText = (TextView) view.findViewById(R.id.tv_window_content);
        titleText.setText(marker.getTitle());
        contentText.setText(marker.getSnippet());
        return view;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Closes the indicator opened in getAddress, whether the lookup worked or not.
        dismissLoading();
        // Starts empty, so the overlay is still drawn after a failure and the snippet shows its
        // label with no address after it.
        String address = "";
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // The formatted address gets a suffix meaning "nearby", because the point was
                // matched within a search radius.
                address = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
            } else {
                showToast("高德返回查询结果为空");
            }
        } else {
            // Any result code other than success is shown in a toast, and drawing goes on with the
            // empty address.
            showToast("高德错误码：" + rCode);
        }
        // 加入覆盖物
        fillOverlay(address);
    }


    /**
     * 根据坐标 获得地址
     *
     * @param latLonPoint
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // The indicator stays up until onRegeocodeSearched runs.
        showLoading();
        // 第二个值表示范围，第三个表示坐标系
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // 在回调方法里处理
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }
}
