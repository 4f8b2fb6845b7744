/*
 * Shows one stored four-point barrier, passed as the "info" extra, and lets the user redraw and
 * resave it. It starts in view mode: the four points are drawn as markers and a polygon, the
 * camera fits them, taps are off and the save/cancel bar is visible. Cancel empties points so that
 * four new taps can be placed; save copies them into info and opens AqgSaveBarrierActivity. A
 * successful save sets this screen's result to OK and, when an id comes back, reloads the barrier
 * from the server and returns to view mode. A search screen can also centre the map on a found
 * spot.
 */
package com.talbeza.healson.aqg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.talbeza.healson.aqg.bean.AqgBarrierInfo;
import com.talbeza.healson.aqg.bean.AqgBarrierInfoSingle;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class AqgBarrierUpdateActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener, View.OnClickListener, AMap.OnMapClickListener {

    /**
     * Request code for AqgMapSearchActivity, launched from the "搜索" title button.
     */
    private static final int REQUEST_SEARCH = 101;

    /**
     * Request code for AqgSaveBarrierActivity; its OK result may carry the saved barrier's id.
     */
    private static final int REQUEST_SAVE = 102;

    private MapView mapView = null;
    private AMap map;
    private String deviceId;
    private AqgBarrierInfo info;
    private LinearLayout btnsLayout;
    private Button cancelBtn, saveBtn;
    /**
     * True only after cancel, until four new points are tapped; the screen opens with it false.
     */
    private boolean isClickable = true;
    private Loader<AqgBarrierInfoSingle> sigleLoader;
    /**
     * Barrier vertices in drawing order; saveBarrier maps indices 0 to 3 to points 1 to 4.
     */
    private List<LatLng> points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_barrier);
        // The "info" parcelable is a precondition: getExtras and info are used without null
        // checks, so a missing extra throws NullPointerException.
        info = getIntent().getExtras().getParcelable("info");
        deviceId = getIntent().getStringExtra("deviceId");
        setActivityTitle(info.getName());
        registerBackBtn();
        setActivityRightText("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AqgBarrierUpdateActivity.this,
                        AqgMapSearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
        points = new ArrayList<>();
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        map.getUiSettings().setCompassEnabled(true);
        map.setOnMapClickListener(this);
        btnsLayout = (LinearLayout) findViewById(R.id.ll_btns);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);
        // Starts in view mode. The points come from info, so drawing and camera fitting run before
        // any tap.
        isClickable = false;
        btnsLayout.setVisibility(View.VISIBLE);
        initPoints();
        drawPoint();
        changeMapCamera();
    }

    /**
     * Appends rather than replaces, so callers that refresh clear points first.
     */
    private void initPoints() {
        points.add(new LatLng(info.getPoint1Lat(), info.getPoint1Lng()));
        points.add(new LatLng(info.getPoint2Lat(), info.getPoint2Lng()));
        points.add(new LatLng(info.getPoint3Lat(), info.getPoint3Lng()));
        points.add(new LatLng(info.getPoint4Lat(), info.getPoint4Lng()));
    }

    /**
     * Fits the camera to the four vertices with 10 pixels of padding; it needs four entries in
     * points, which initPoints supplies.
     */
    private void changeMapCamera() {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(points.get(0))
                .include(points.get(1))
                .include(points.get(2))
                .include(points.get(3))
                .build();
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    @Override
    protected void onDestroy() {
        // Lifecycle calls are forwarded to the MapView so the map follows the activity's state.
        super.onDestroy();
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
        if (map == null) return;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            saveBarrier();
        } else if (id == R.id.btn_cancel) {
            // Cancel clears the map and points and re-enables taps, so the next four taps define a
            // new outline. info is kept, so a save still writes into the same barrier.
            btnsLayout.setVisibility(View.GONE);
            if (map != null) {
                map.clear();
            }
            points.clear();
            isClickable = true;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each accepted tap redraws, and the fourth one locks input and shows the save/cancel bar.
        if (isClickable) {
            points.add(latLng);
            drawPoint();
            if (points.size() >= 4) {
                isClickable = false;
                btnsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws from scratch: it clears the map, then adds a non-draggable marker per point and one
     * polygon with a faint fill and a 1-pixel red outline.
     */
    private void drawPoint() {
        if (map == null) return;
        map.clear();
        for (LatLng point : points) {
            drawMarker(point);
        }
        map.addPolygon(new PolygonOptions().addAll(points).fillColor(Color.argb(20, 20, 20, 20))
                .strokeColor(Color.RED).strokeWidth(1));
    }

    private void drawMarker(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        map.addMarker(markerOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search result redraws the barrier from points and marks the found spot.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            double lat = data.getExtras().getDouble("lat");
            double lng = data.getExtras().getDouble("lng");
            LatLng latLng = new LatLng(lat, lng);
            if (map != null) {
                // This clear matters when points is empty, because drawPoint, which clears the map
                // itself, is skipped then.
                map.clear();
                if (!points.isEmpty()) {
                    drawPoint();
                }
                drawMarker(latLng);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            }
        }
        if (requestCode == REQUEST_SAVE && resultCode == RESULT_OK) {
            // The OK result is set before any reload, so the caller learns of the save even if no
            // id comes back. getIntExtra defaults to -1, so only positive ids trigger a reload.
            setResult(RESULT_OK);
            int id = data.getIntExtra("infoId", -1);
            if (id > 0) {
                loadBarrierSingle(id);
            }
        }
    }

    private void saveBarrier() {
        // Saves only with exactly four points; with any other count the click does nothing.
        if (points.size() == 4) {
            info.setPoint1Lat(points.get(0).latitude);
            info.setPoint1Lng(points.get(0).longitude);
            info.setPoint2Lat(points.get(1).latitude);
            info.setPoint2Lng(points.get(1).longitude);
            info.setPoint3Lat(points.get(2).latitude);
            info.setPoint3Lng(points.get(2).longitude);
            info.setPoint4Lat(points.get(3).latitude);
            info.setPoint4Lng(points.get(3).longitude);
            Intent intent = new Intent(this, AqgSaveBarrierActivity.class);
            intent.putExtra("info", info);
            intent.putExtra("deviceId", deviceId);
            startActivityForResult(intent, REQUEST_SAVE);
        }
    }

    /**
     * Creates one loader lazily. A non-null result replaces info, the title and points, and
     * returns to view mode with the camera refitted. The request skips the cache and checks login,
     * and both callbacks dismiss the loading indicator.
     */
    private void loadBarrierSingle(int id) {
        if (sigleLoader == null) {
            sigleLoader = new Loader<AqgBarrierInfoSingle>(this) {
                @Override
                public void onSuccess(AqgBarrierInfoSingle single) {
                    super.onSuccess(single);
                    if (sigleLoader != null) {
                        dismissLoading();
                        if (single != null) {
                            info = single.toBean();
                            setActivityTitle(info.getName());
                            isClickable = false;
                            btnsLayout.setVisibility(View.VISIBLE);
                            points.clear();
                            initPoints();
                            drawPoint();
                            changeMapCamera();
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    if (sigleLoader != null) {
                        dismissLoading();
                        Toast.makeText(AqgBarrierUpdateActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
        String url = Url.getAqgBarrierByIdUrl(id);
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        sigleLoader.loadAssessByAsync(url, this, config);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
