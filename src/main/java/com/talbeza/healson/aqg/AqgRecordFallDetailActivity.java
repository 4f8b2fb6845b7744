/*
 * Shows one fall record on an AMap map as a single marker at the "latlng" extra, with the camera
 * zoomed to level 18. The marker's info window reads the "time" and "address" extras and is drawn
 * from a custom layout. Everything is drawn right away in onCreate, with no geocoding, and the
 * lifecycle overrides forward each activity event to the MapView.
 */
package com.talbeza.healson.aqg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class AqgRecordFallDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    private MapView mapView = null;
    private AMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_record_sos_detail);
        setActivityTitle("跌倒记录详情");
        registerBackBtn();
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        map.getUiSettings().setCompassEnabled(true);
        map.setInfoWindowAdapter(this);

        // Without a "latlng" extra the map keeps its default view and shows no marker.
        double[] latlng = getIntent().getExtras().getDoubleArray("latlng");
        if (latlng != null) {
            LatLng target = new LatLng(latlng[0], latlng[1]);
            // Zoom level 18 is close street level, centred on the fall position.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 18));
            // 加入覆盖物
            drawMarker(target, getIntent().getExtras().getString("time", ""), getIntent().getExtras().getString("address", ""));
        }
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
        if (map == null) {
            return;
        }
        // Clearing leaves exactly one marker on the map.
        map.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(target);
        markerOptions.title("跌倒时间：" + time);
        markerOptions.snippet("跌倒位置：" + location);
        // The info window opens at once, so the time and place show without a tap.
        map.addMarker(markerOptions).showInfoWindow();
    }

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
     * consulted only when this returns null.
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
}
