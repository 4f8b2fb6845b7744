/*
 * Shows where one SOS alarm happened on an AMap map, with a compass enabled. onCreate reads a
 * "latlng" double array and optional "time" and "address" strings from the intent extras, centres
 * the camera there at zoom 18 and draws one marker whose info window opens at once. The activity
 * is its own info-window adapter, so the marker's title and snippet appear in a custom layout. The
 * lifecycle overrides pass each activity event on to the MapView.
 */
package com.talbeza.healson.aqg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class AqgRecordSosDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    private MapView mapView = null;
    private AMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_record_sos_detail);
        setActivityTitle("SOS记录详情");
        registerBackBtn();

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // getMap() is only valid after mapView.onCreate has run.
        if (map == null) map = mapView.getMap();

        UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(true);

        // This must be set before drawMarker calls showInfoWindow, so the first window already
        // uses the custom layout.
        map.setInfoWindowAdapter(this);

        // This needs the intent to carry extras. Index 0 is read as latitude and index 1 as
        // longitude, so the array needs at least two values.
        double[] latlng = getIntent().getExtras().getDoubleArray("latlng");
        if (latlng != null) {
            LatLng latlng2 = new LatLng(latlng[0], latlng[1]);

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng2, 18)); // 改变地图中心点及缩放级别
            // If "time" or "address" is missing, the label shows only its prefix followed by an
            // empty string.
            drawMarker(latlng2, getIntent().getExtras().getString("time", ""), getIntent().getExtras().getString("address", ""));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers mapView not being set.
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapLoaded() {
        moveCamera();
    }

    private void moveCamera() {
        if (map == null) return;

    }

    private void drawMarker(LatLng latLng, String warnTime, String warnAddress) {
        if (map == null) return;
        // Removes any earlier marker, so the map holds only this one.
        map.clear();
        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(latLng);
        markerOptions.title("报警时间：" + warnTime);
        markerOptions.snippet("报警位置：" + warnAddress);

        Marker marker = map.addMarker(markerOptions);
        // Opens the info window straight away, without waiting for a tap.
        marker.showInfoWindow();
    }

    @Override
    public View getInfoContents(Marker marker) {
        // mapView is passed only so the layout parameters resolve. attachToRoot is false because
        // the map takes the returned view.
        View infoContent = getLayoutInflater().inflate(R.layout.view_aqg_watch_info_window, mapView, false);
        TextView wTitle = (TextView) infoContent.findViewById(R.id.tv_window_title);
        TextView wContent = (TextView) infoContent.findViewById(R.id.tv_window_content);
        wTitle.setText(marker.getTitle());
        wContent.setText(marker.getSnippet());
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Builds the same view as getInfoContents, so the title and snippet look the same
        // whichever of the two the map asks for.
        View infoContent = getLayoutInflater().inflate(R.layout.view_aqg_watch_info_window, mapView, false);
        TextView wTitle = (TextView) infoContent.findViewById(R.id.tv_window_title);
        TextView wContent = (TextView) infoContent.findViewById(R.id.tv_window_content);
        wTitle.setText(marker.getTitle());
        wContent.setText(marker.getSnippet());

        return infoContent;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

}
