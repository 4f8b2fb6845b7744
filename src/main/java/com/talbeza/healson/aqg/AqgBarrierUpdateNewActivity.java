/*
 * Lets the user view and reshape a four-corner area on an AMap map, starting from the parcelable
 * passed in the intent, then passes the edited corners to a save screen. The corner list
 * allLatLngs is the state that the markers, the polygon and the save step all read. drawPoint
 * clears the map, and createRectangle redraws from that list the draggable markers, an optional
 * centre marker and the polygon. Dragging a marker removes its point and reinserts it at the same
 * index, and cancel empties the list so four taps can rebuild it. After a successful save, the
 * barrier is reloaded by id and redrawn.
 */
package com.talbeza.healson.aqg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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
import com.talbeza.healson.aqg.bean.MyLatLng;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class AqgBarrierUpdateNewActivity extends BaseActivity
        implements AMap.OnMapLoadedListener, AMap.OnMapClickListener, View.OnClickListener {

    private MapView mapView = null;

    /**
     * Device id, passed unchanged to the save screen.
     */
    private String deviceId;

    private AMap map;

    /**
     * Barrier being edited: its four point getters seed the corner list, its setters receive the
     * edited corners before saving, and a reload replaces it.
     */
    private AqgBarrierInfo info;

    /**
     * Created lazily on the first reload and reused for later ones.
     */
    private Loader<AqgBarrierInfoSingle> sigleLoader;

    // 存放所有点的经纬度
    protected List<MyLatLng> allLatLngs;

    // 多边形
    private PolygonOptions polygonOptions;

    private LinearLayout btnsLayout;

    private Button cancelBtn;

    private Button saveBtn;

    /**
     * While true, each map tap adds a corner; only cancel sets it true, and it is false whenever
     * the list should hold four points.
     */
    private boolean isClickable = true;

    /**
     * Centre position from the intent, defaulting to 0.00; a centre marker is drawn only when both
     * coordinates are non-zero, so an exact zero means no centre.
     */
    private Double latitude;

    private Double longitude;

    /**
     * Request codes that onActivityResult uses to tell a search result from a save result.
     */
    private static final int REQUEST_SEARCH = 101;

    private static final int REQUEST_SAVE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aqg_barrier);

        // Needs an extras bundle holding an "info" parcelable; the title call below reads info, so
        // it cannot be null.
        info = getIntent().getExtras().getParcelable("info");
        deviceId = getIntent().getStringExtra("deviceId");
        latitude = getIntent().getDoubleExtra("latitude", 0.00d);
        longitude = getIntent().getDoubleExtra("longitude", 0.00d);

        setActivityTitle(info.getName());
        registerBackBtn();
        setActivityRightText("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AqgBarrierUpdateNewActivity.this, AqgMapSearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });

        allLatLngs = new ArrayList<>();
        polygonOptions = new PolygonOptions();
        mapView = (MapView) findViewById(R.id.map);
        // MapView must get onCreate forwarded before getMap is used; the lifecycle overrides below
        // forward the other events the same way.
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        map.getUiSettings().setCompassEnabled(true);
        map.setOnMapClickListener(this);

        btnsLayout = findViewById(R.id.ll_btns);
        cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        saveBtn = findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);
        // The screen opens with four corners already loaded, so taps are off and save/cancel are
        // shown until cancel is pressed.
        isClickable = false;
        btnsLayout.setVisibility(View.VISIBLE);

        // Order matters: the points must be in the list before drawPoint builds markers from them
        // and before changeMapCamera reads indices 0 to 3.
        initPoints();
        drawPoint();
        changeMapCamera();
    }

    /**
     * Appends rather than replaces, so a reload clears the list first; afterwards it holds info's
     * corners in order 1 to 4.
     */
    private void initPoints(){
        allLatLngs.add(new MyLatLng(new LatLng(info.getPoint1Lat(), info.getPoint1Lng()), 1));
        allLatLngs.add(new MyLatLng(new LatLng(info.getPoint2Lat(), info.getPoint2Lng()), 1));
        allLatLngs.add(new MyLatLng(new LatLng(info.getPoint3Lat(), info.getPoint3Lng()), 1));
        allLatLngs.add(new MyLatLng(new LatLng(info.getPoint4Lat(), info.getPoint4Lng()), 1));
    }
    private void changeMapCamera(){
        // Reads indices 0 to 3 directly, so the list needs at least four points; any fifth point
        // is left out of the bounds.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(allLatLngs.get(0).getLatLng())
                .include(allLatLngs.get(1).getLatLng())
                .include(allLatLngs.get(2).getLatLng())
                .include(allLatLngs.get(3).getLatLng())
                .build();
        // Jumps without animation so all four corners fit, with 10 pixels of padding.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    /**
     * 根据地图点生成矩形并绘制
     */
    private void createRectangle() {

        // A fresh options object is built each time, so points from an earlier polygon do not
        // carry over.
        polygonOptions = new PolygonOptions();
        for (int i = 0; i < allLatLngs.size(); i++) {
            polygonOptions.add(allLatLngs.get(i).getLatLng());
        }

        // 在地图点处添加标注
        addMarker(true);

        // addMarker(true) has just cleared the map, so the centre marker must be added after it or
        // it would be wiped.
        if (latitude != null && longitude != null && latitude != 0.00d && longitude != 0.00d) {
            drawMarkerCenter(new LatLng(latitude, longitude));
        }

        createAreaStyle();
        map.addPolygon(polygonOptions);
        // Set again on every redraw; the listener uses each marker's stored index to keep corner
        // order stable while dragging.
        map.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                // The marker's object is the list index set in addMarker; the list holds one point
                // fewer until the drag ends.
                int index = (int) marker.getObject();
                allLatLngs.remove(index);
                refreshPolygonOptions();
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                int index = (int) marker.getObject();
                // Reinserting at the same index keeps order: dragging corner 2 of [p0,p1,p2,p3]
                // gives [p0,p1,p3] during the drag and [p0,p1,new,p3] after it.
                allLatLngs.add(index, new MyLatLng(
                        new LatLng(
                                marker.getPosition().latitude,
                                marker.getPosition().longitude
                        ),
                        1
                ));
                refreshPolygonOptions();
                // This clears the map, removing the old polygon and markers, so everything is
                // redrawn and the markers get fresh indices.
                addMarker(true);

                if (latitude != null && longitude != null && latitude != 0.00d && longitude != 0.00d) {
                    drawMarkerCenter(new LatLng(latitude, longitude));
                }

                createAreaStyle();
                map.addPolygon(polygonOptions);
            }
        });
    }

    /**
     * 声明多边形对象(刷新)
     */
    private void refreshPolygonOptions() {
        // Empties the options' point list in place and refills it from allLatLngs, so the polygon
        // mirrors the current list without doubled points.
        if (polygonOptions.getPoints().size() != 0) {
            polygonOptions.getPoints().clear();
        }
        for (int i = 0; i < allLatLngs.size(); i++) {
            polygonOptions.add(allLatLngs.get(i).getLatLng());
        }
    }

    //创建绘制多边形的样式
    private void createAreaStyle() {
        // An alpha of 20 out of 255 gives a faint dark fill that leaves the map visible beneath.
        int color = Color.argb(20, 20, 20, 20);
        // This refill is why the points createRectangle already added in its own loop do not end
        // up doubled.
        refreshPolygonOptions();
        //多边形边框颜色
        polygonOptions.strokeColor(Color.RED);
        //多边形边框粗细
        polygonOptions.strokeWidth(1);
        //多边形填充颜色
        polygonOptions.fillColor(color);
    }

    /**
     * 根据点集合的数量给位置生成标注
     *
     * @param clear 进行标注前是否清除地图标注
     */
    private void addMarker(boolean clear) {
        // Clearing removes every overlay, including the polygon and the centre marker, so callers
        // redraw those afterwards.
        if (clear) {
            map.clear();
        }

        for (int i = 0; i < allLatLngs.size(); i++) {
            MarkerOptions options = new MarkerOptions();
            options
                    .position(allLatLngs.get(i).getLatLng())
                    // 设置支持拖拽
                    .draggable(true)
                    // 设置可见
                    .visible(true);

            // Stores the loop index on the marker; the drag listener casts it back to int to find
            // the point to remove and reinsert.
            map.addMarker(options).setObject(i);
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
    public void onMapClick(LatLng latLng) {
        // Taps count only while corner entry is open after cancel; each tap redraws the whole
        // shape.
        if (isClickable) {
            allLatLngs.add(new MyLatLng(latLng, 1));
            drawPoint();
            // Taps stop once four points exist, the count saveBarrier requires.
            if (allLatLngs.size() >= 4) {
                isClickable = false;
                btnsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void drawPoint() {
        if (map == null) {
            return;
        }
        map.clear();
        createRectangle();
    }

    /**
     * Plain marker for a search result; unlike the corner markers, it is not draggable and stores
     * no index.
     */
    private void drawMarker(LatLng center) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(center);

        map.addMarker(markerOption);
    }

    /**
     * Marks the intent's centre position; it is not draggable and stores no index.
     */
    private void drawMarkerCenter(LatLng center) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(center);
        map.addMarker(markerOption);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Save acts only when exactly four corners exist; cancel is handled below.
        if (id == R.id.btn_save) {
            saveBarrier();
        } else if (id == R.id.btn_cancel) {
            // Cancel drops the loaded points, then re-enables tapping so four new
            // corners can be picked. The centre marker is redrawn because map.clear removed it.
            btnsLayout.setVisibility(View.GONE);
            if (map != null) {
                map.clear();
            }
            if (latitude != null && longitude != null && latitude != 0.00d && longitude != 0.00d) {
                drawMarkerCenter(new LatLng(latitude, longitude));
            }
            allLatLngs.clear();
            isClickable = true;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            // These locals shadow the fields, so a search does not move the centre marker.
            double latitude = data.getExtras().getDouble("lat");
            double longitude = data.getExtras().getDouble("lng");
            LatLng latLng = new LatLng(latitude, longitude);
            if (map != null) {
                // The search marker is added after createRectangle because that method clears the
                // map through addMarker(true); with no corners, only the search marker remains.
                map.clear();
                if (!allLatLngs.isEmpty()) {
                    createRectangle();
                }
                drawMarker(latLng);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            }
        }
        if (requestCode == REQUEST_SAVE && resultCode == RESULT_OK) {
            // Reports the change to the caller even if no id comes back; a positive infoId reloads
            // the stored barrier.
            setResult(RESULT_OK);
            int infoId = data.getIntExtra("infoId", -1);
            if (infoId > 0) {
                loadBarrierSingle(infoId);
            }
        }
    }

    private void saveBarrier() {
        // Any other count does nothing; corners are written in list order, with index 0 becoming
        // point 1.
        if (allLatLngs.size() == 4) {
            info.setPoint1Lat(allLatLngs.get(0).getLatLng().latitude);
            info.setPoint1Lng(allLatLngs.get(0).getLatLng().longitude);
            info.setPoint2Lat(allLatLngs.get(1).getLatLng().latitude);
            info.setPoint2Lng(allLatLngs.get(1).getLatLng().longitude);
            info.setPoint3Lat(allLatLngs.get(2).getLatLng().latitude);
            info.setPoint3Lng(allLatLngs.get(2).getLatLng().longitude);
            info.setPoint4Lat(allLatLngs.get(3).getLatLng().latitude);
            info.setPoint4Lng(allLatLngs.get(3).getLatLng().longitude);

            // The outcome returns through onActivityResult under REQUEST_SAVE.
            Intent intent = new Intent(AqgBarrierUpdateNewActivity.this, AqgSaveBarrierActivity.class);
            intent.putExtra("info", info);
            intent.putExtra("deviceId", deviceId);
            startActivityForResult(intent, REQUEST_SAVE);
        }
    }

    /**
     * 获取某个围栏信息
     *
     * @param id 某个围栏的ID
     */
    private void loadBarrierSingle(int id) {
        if (sigleLoader == null) {
            sigleLoader = new Loader<AqgBarrierInfoSingle>(this) {
                @Override
                public void onSuccess(AqgBarrierInfoSingle result) {
                    super.onSuccess(result);
                    if (sigleLoader != null) {
                        AqgBarrierUpdateNewActivity.this.dismissLoading();
                        if (result != null) {

                            // Mirrors onCreate: replace info, lock taps, clear and refill the
                            // corner list, redraw and refit the camera.
                            info = result.toBean();
                            setActivityTitle(info.getName());

                            isClickable = false;
                            btnsLayout.setVisibility(View.VISIBLE);

                            allLatLngs.clear();
                            initPoints();
                            drawPoint();
                            changeMapCamera();
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (sigleLoader != null) {
                        // The loading indicator shown before the request is dismissed on both the
                        // success and error paths.
                        AqgBarrierUpdateNewActivity.this.dismissLoading();
                        AqgBarrierUpdateNewActivity.this.showToast(msg);
                    }
                }
            };
        }
        String url = Url.getAqgBarrierByIdUrl(id);
        // Caching is off, so the reload is not served from cache, and login checking is on.
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        // The callbacks above run when the asynchronous load finishes; showLoading just before
        // pairs with their dismissLoading.
        sigleLoader.loadAssessByAsync(url, this, config);

    }
}
