/*
 * Lets the user mark a four-point area on the map for one device and hand it to
 * AqgSaveBarrierActivity for saving. On start it fetches the device's barriers. If any exist, the
 * last one fills allLatLngs, taps are switched off and the save/cancel bar is shown; otherwise
 * each map tap adds a vertex until four are placed. Every redraw clears the map and rebuilds
 * draggable vertex markers, the centre marker and the polygon from allLatLngs, whose order is both
 * the vertex order and each marker's tag. Saving, cancelling, and OK results from the save and
 * update screens reset or reload this state.
 */
package com.talbeza.healson.aqg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.talbeza.healson.aqg.bean.AqgBarrierInfo;
import com.talbeza.healson.aqg.bean.MyLatLng;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增围栏
 */
public class AqgBarrierNewActivity extends BaseActivity implements AMap.OnMapLoadedListener,
        View.OnClickListener, AMap.OnMapClickListener {

    /**
     * Request code for a location search; an OK result recentres the map on the returned point.
     */
    private static final int REQUEST_SEARCH = 101;

    /**
     * Request code for AqgSaveBarrierActivity; an OK result resets the drawing and reloads the
     * barrier list.
     */
    private static final int REQUEST_SAVE = 102;

    /**
     * Request code for AqgBarrierUpdateNewActivity, opened from the barrier dialog; an OK result
     * reloads the list.
     */
    private static final int REQUEST_UPDATE = 103;

    //存放要闭合的点
    protected List<MyLatLng> allLatLngs;
    //存放闭合区域的信息
    PolygonOptions polygonOptions;
    /**
     * Centre point from the "latlng" intent extra; it stays null when that extra is absent, and
     * createRectangle then draws nothing.
     */
    Double latitude;
    Double longitude;
    private MapView mapView = null;
    private AMap map;
    private String deviceId;
    private LinearLayout btnsLayout;
    private Button cancelBtn, saveBtn;
    /**
     * True while map taps may add vertices; it turns off at four vertices or when a stored barrier
     * is shown, and back on after cancel or a save.
     */
    private boolean isClickable = true;
    private Loader<AqgBarrierInfo> barriersLoader;
    /**
     * Barriers last returned by the server for this device, in server order; the dialog lists them
     * and the last entry is the one drawn.
     */
    private List<AqgBarrierInfo> barrierInfos;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption locationOption;
    /**
     * Barrier whose points saveBarrier overwrites: the last loaded one, or null after cancel so
     * that a fresh bean is built.
     */
    private AqgBarrierInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_barrier);
        setActivityTitle("新增围栏");
        registerBackBtn();
        deviceId = getIntent().getStringExtra("deviceId");
        setActivityRightText("围栏", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBarriersDialog();
            }
        });
        allLatLngs = new ArrayList<>();
        polygonOptions = new PolygonOptions();
        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets onCreate before getMap and gets every later lifecycle call, as the AMap
        // SDK needs for it to render.
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        map.getUiSettings().setCompassEnabled(true);
        map.setOnMapClickListener(this);
        // Any exception here, such as missing extras, is swallowed and latitude and longitude stay
        // null. A present array holds latitude at index 0 and longitude at index 1, and the camera
        // opens there at zoom 18.
        try {
            double[] latLngArray = getIntent().getExtras().getDoubleArray("latlng");
            if (latLngArray != null) {
                latitude = latLngArray[0];
                longitude = latLngArray[1];
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLngArray[0], latLngArray[1]), 18));
            }
        } catch (Exception e) {

        }
        btnsLayout = (LinearLayout) findViewById(R.id.ll_btns);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);
        barrierInfos = new ArrayList<>();
        // Requested last, once the lists and views exist, because the success callback touches
        // allLatLngs, barrierInfos and btnsLayout.
        loadBarriers();
    }

    /**
     * Redraws everything from allLatLngs. addMarker(true) clears the map and adds one draggable
     * marker per vertex, then come the centre marker (when both coordinates are non-zero) and the
     * styled polygon. It then installs a drag listener that replaces any earlier one.
     */
    private void createRectangle() {
        if (latitude == null || longitude == null) {
            return;
        }
        DPoint imPoint = new DPoint();
        imPoint.setLatitude(latitude);
        imPoint.setLongitude(longitude);
        polygonOptions = new PolygonOptions();
        for (int i = 0; i < allLatLngs.size(); i++) {
            polygonOptions.add(allLatLngs.get(i).getLatLng());
        }
        addMarker(true);
        if (latitude != 0 && longitude != 0) {
            //在地图上添加圆心
            drawMarkerCenter(new LatLng(latitude, longitude));
        }
        createAreaStyle();
        //添加Polygon（多边形）
        map.addPolygon(polygonOptions);
        // A drag moves a vertex in place. Start removes the entry at the marker's tag index, and
        // end inserts the new position at that same index, so vertex order is kept. Example: with
        // four vertices, dragging marker 2 leaves three during the drag and puts the new point
        // back at index 2. Only vertex markers are made draggable, so getObject holds their
        // Integer tag.
        map.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                dismissLoading();
                int id = (int) marker.getObject();
                if (allLatLngs == null) {
                    allLatLngs = new ArrayList<>();
                }
                allLatLngs.add(id, new MyLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 1));
                refreshPolygonOptions();
                addMarker(true);

                //在地图上添加圆心
                drawMarkerCenter(new LatLng(latitude, longitude));

                createAreaStyle();
                //添加Polygon（多边形）
                map.addPolygon(polygonOptions);
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                // The loading indicator spans the drag and is dismissed in onMarkerDragEnd.
                showLoading();
                int id = (int) marker.getObject();
                allLatLngs.remove(id);
                refreshPolygonOptions();
            }
        });
    }

    /**
     * Rebuilds the polygon's points in allLatLngs order; clearing first stops stale vertices from
     * staying in the outline.
     */
    private void refreshPolygonOptions() {
        if (polygonOptions.getPoints().size() != 0) {
            polygonOptions.getPoints().clear();
        }
        for (int i = 0; i < allLatLngs.size(); i++) {
            polygonOptions.add(allLatLngs.get(i).getLatLng());
        }
    }


    //设置多边形区域的颜色等信息
    private void createAreaStyle() {
        // Alpha 20 of 255 gives a nearly transparent dark fill under a 1-pixel red outline. The
        // points are reloaded from allLatLngs, so the polygon matches the list at this call.
        int a1 = 20, r = 20, g = 20, b = 20;          //分别代表透明度、红色、绿色、蓝色
        int argbcolor = Color.argb(a1, r, g, b);      //把ARGB 型的颜色参数转化为颜色值
        polygonOptions.getPoints().clear();
        for (MyLatLng mylatlng : allLatLngs) {
            LatLng latLng = mylatlng.getLatLng();
            polygonOptions.add(latLng);
        }
        polygonOptions.strokeColor(Color.RED); //设置多边形的边框颜色
        polygonOptions.strokeWidth(1);        //设置多边形的边框线宽
        polygonOptions.fillColor(argbcolor);
    }


    /**
     * Each marker's object is its index in allLatLngs, which the drag listener relies on. Passing
     * true clears the map first, removing old markers and polygons too.
     */
    private void addMarker(boolean isClear) {
        if (isClear)
            map.clear();
        for (int i = 0; i < allLatLngs.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(allLatLngs.get(i).getLatLng())
                    .draggable(true).visible(true);
            Marker marker = map.addMarker(markerOptions);
            marker.setObject(i);

        }
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle callback is forwarded to the MapView so the map pauses, resumes, saves
        // state and releases resources with the activity.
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
    public void onMapClick(LatLng latLng) {
        // Taps are ignored once input is locked. Example: taps 1 to 3 only redraw, and tap 4
        // brings the size to 4, sets isClickable false and shows the save/cancel bar.
        if (isClickable) {
            allLatLngs.add(new MyLatLng(latLng, 1));
            drawPoint();
            if (allLatLngs.size() >= 4) {
                isClickable = false;
                btnsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears and rebuilds the drawing; with no centre coordinates createRectangle returns early,
     * so the map is left empty.
     */
    private void drawPoint() {
        if (map == null) return;
        map.clear();
        createRectangle();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            saveBarrier();
        } else if (id == R.id.btn_cancel) {
            // Cancel discards the shape: it clears the map and restores only the centre marker
            // when that is set and non-zero. It drops info so the next save builds a new barrier,
            // and it re-enables tapping.
            btnsLayout.setVisibility(View.GONE);
            if (map != null) {
                map.clear();
            }
            if (latitude != null && longitude != null && latitude != 0 && longitude != 0) {
                //在地图上添加圆心
                drawMarkerCenter(new LatLng(latitude, longitude));
            }
            info = null;
            allLatLngs.clear();
            isClickable = true;
        }
    }

    private void drawMarker(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        map.addMarker(markerOptions);
    }

    private void drawMarkerCenter(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        map.addMarker(markerOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects "lat" and "lng" doubles in the result extras; the barrier is redrawn from
        // allLatLngs and the search marker added.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            double lat = data.getExtras().getDouble("lat");
            double lng = data.getExtras().getDouble("lng");
            LatLng latLng = new LatLng(lat, lng);
            if (map != null) {
                map.clear();
                if (!allLatLngs.isEmpty()) {
                    createRectangle();
                }
                drawMarker(latLng);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            }
        }
        // After a save the drawing is reset and the list reloaded; if the server then returns
        // barriers, the last one is drawn and taps are locked again.
        if (requestCode == REQUEST_SAVE && resultCode == RESULT_OK) {
            btnsLayout.setVisibility(View.GONE);
            if (map != null) {
                map.clear();
            }
            allLatLngs.clear();
            isClickable = true;
            loadBarriers();
        }
        // Changes made in the update screen are picked up by reloading the whole list.
        if (requestCode == REQUEST_UPDATE && resultCode == RESULT_OK) {
            loadBarriers();
        }
    }

    /**
     * Needs at least four entries in allLatLngs, read in list order as points 1 to 4; with fewer,
     * get throws IndexOutOfBoundsException. Reusing info keeps the loaded barrier's other fields,
     * so that bean is sent with the new points.
     */
    private void saveBarrier() {
        Intent intent = new Intent(this, AqgSaveBarrierActivity.class);
        if (info == null) {
            info = new AqgBarrierInfo();
        }
        info.setPoint1Lat(allLatLngs.get(0).getLatLng().latitude);
        info.setPoint1Lng(allLatLngs.get(0).getLatLng().longitude);
        info.setPoint2Lat(allLatLngs.get(1).getLatLng().latitude);
        info.setPoint2Lng(allLatLngs.get(1).getLatLng().longitude);
        info.setPoint3Lat(allLatLngs.get(2).getLatLng().latitude);
        info.setPoint3Lng(allLatLngs.get(2).getLatLng().longitude);
        info.setPoint4Lat(allLatLngs.get(3).getLatLng().latitude);
        info.setPoint4Lng(allLatLngs.get(3).getLatLng().longitude);
        intent.putExtra("info", info);
        intent.putExtra("deviceId", deviceId);
        startActivityForResult(intent, REQUEST_SAVE);
    }

    /**
     * Lists barriers by name, and the title changes when none exist. The chosen index is checked
     * against the current barrierInfos size, since a reload can replace that list while the dialog
     * is open.
     */
    private void showBarriersDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (barrierInfos.size() > 0) {
            builder.setTitle("已有围栏");
        } else {
            builder.setTitle("暂无围栏，请点击地图新建围栏");
        }
        String[] items = new String[barrierInfos.size()];
        for (int i = 0; i < barrierInfos.size(); i++) {
            items[i] = barrierInfos.get(i).getName();
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which >= 0 && which < barrierInfos.size()) {
                    d.dismiss();
                    // The update screen receives the chosen barrier, the centre coordinates and
                    // the device id; its OK result triggers a reload.
                    Intent intent = new Intent(AqgBarrierNewActivity.this, AqgBarrierUpdateNewActivity.class);
                    intent.putExtra("info", barrierInfos.get(which));
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("deviceId", deviceId);
                    startActivityForResult(intent, REQUEST_UPDATE);
                }
            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Creates the loader once and reuses it. Each call shows the loading indicator, which both
     * callbacks dismiss. The request passes deviceId as a query parameter, skips the cache and
     * checks login.
     */
    private void loadBarriers() {
        if (barriersLoader == null) {
            barriersLoader = new Loader<AqgBarrierInfo>(this) {
                @Override
                public void onSuccess(List<AqgBarrierInfo> as) {
                    super.onSuccess(as);
                    if (barriersLoader != null) {
                        dismissLoading();
                        barrierInfos.clear();
                        barrierInfos.addAll(as);
                        // Only a non-empty list switches to view mode: the last barrier's four
                        // points replace allLatLngs and are drawn with the buttons shown. An empty
                        // list leaves the current drawing as it is.
                        if (as != null && as.size() > 0) {
                            isClickable = false;
                            allLatLngs.clear();
                            initPoints(as.get(as.size() - 1));
                            drawPoint();
                            btnsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    if (barriersLoader != null) {
                        dismissLoading();
                        showToast(errorMsg);
                    }
                }
            };
        }
        String url = Url.getAqgBarrierListUrl()
                + "?deviceId=" + deviceId;
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        barriersLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * 用围栏信息的四个点填充待闭合的点
     */
    private void initPoints(AqgBarrierInfo info) {
        // Keeping this bean makes saveBarrier write the new points into it rather than into a new
        // one.
        this.info = info;
        allLatLngs.add(new MyLatLng(new LatLng(info.getPoint1Lat(), info.getPoint1Lng()), 1));
        allLatLngs.add(new MyLatLng(new LatLng(info.getPoint2Lat(), info.getPoint2Lng()), 1));
        allLatLngs.add(new MyLatLng(new LatLng(info.getPoint3Lat(), info.getPoint3Lng()), 1));
        allLatLngs.add(new MyLatLng(new LatLng(info.getPoint4Lat(), info.getPoint4Lng()), 1));
    }

}
