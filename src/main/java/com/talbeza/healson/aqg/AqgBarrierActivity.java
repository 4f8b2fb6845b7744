/*
 * Lets the user tap four corners on an AMap map to draw a polygon fence for a device, then save it
 * or edit an existing one. Each tap adds a marker and redraws the polygon. After the fourth tap,
 * further taps are ignored and the cancel/save bar is shown. Save packs the four corners into an
 * AqgBarrierInfo and opens AqgSaveBarrierActivity. The title's right text opens a dialog of loaded
 * fences, and choosing one opens AqgBarrierUpdateActivity. Results from those screens reset the
 * drawing and reload the list through one reused Loader.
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.talbeza.healson.aqg.bean.AqgBarrierInfo;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气哥--添加围栏
 */

public class AqgBarrierActivity extends BaseActivity implements AMap.OnMarkerClickListener,AMap.OnMapLoadedListener
        ,View.OnClickListener,AMap.OnMapClickListener{
    /**
     * These are request codes; onActivityResult compares them with requestCode.
     */
    private static final int REQUEST_SEARCH = 101;
    private static final int REQUEST_SAVE = 102;
    private static final int REQUEST_UPDATE = 103;
    private MapView mapView = null;
    private AMap map;
    /**
     * Tapped corners in tap order; taps stop being accepted once the list holds four, so it never
     * grows past four.
     */
    private List<LatLng> points;
    /**
     * True while the user is still drawing; false once four corners exist and until cancel or a
     * successful save resets it.
     */
    private boolean isClickable = true;
    private LinearLayout btnsLayout;
    private Button cancelBtn,saveBtn;
    /**
     * Filled by each successful load and read by the fence dialog, so the dialog shows whatever
     * the last finished load returned.
     */
    private List<AqgBarrierInfo> barrierInfos;
    /**
     * Created on the first loadBarriers call and reused for every later reload.
     */
    private Loader<AqgBarrierInfo> barriersLoader;
    private String deviceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_barrier);
        setActivityTitle("新增围栏");
        registerBackBtn();
        deviceId = getIntent().getStringExtra("deviceId");
        setActivityRightText("围栏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBarriersDialog();
            }
        });
        points = new ArrayList<>();
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs the activity's lifecycle calls forwarded, starting with this one
        // before its map is used; the onResume, onPause, onSaveInstanceState and onDestroy
        // overrides below forward the rest.
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(true);//指南针
        map.setOnMapClickListener(this);
        // Any failure here, such as a missing extras bundle or an array shorter than two, is
        // swallowed, and the camera stays at the map's default; element 0 is latitude, element 1
        // longitude, zoom 18.
        try {
            double []latlng = getIntent().getExtras().getDoubleArray("latlng");
            if(latlng!=null){
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latlng[0], latlng[1]),18));
            }
        } catch (Exception e) {
        }
        btnsLayout = (LinearLayout)findViewById(R.id.ll_btns);
        cancelBtn = (Button)findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        saveBtn = (Button)findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);
        //获取围栏
        barrierInfos = new ArrayList<>();
        loadBarriers();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView!=null){
            mapView.onDestroy();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView!=null){
            mapView.onResume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView!=null){
            mapView.onPause();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onMapLoaded() {
        moveCamera();
    }
    private void moveCamera(){
        if(map==null) return;
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save://保存
                saveBarrier();
                break;
            case R.id.btn_cancel://取消
                // Resets to the drawing state: hides the buttons, removes every overlay, forgets
                // the corners and accepts taps again.
                btnsLayout.setVisibility(View.GONE);
                if(map!=null){
                    map.clear();
                }
                points.clear();
                isClickable = true;
                break;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (isClickable){
            points.add(latLng);
            // Example: the fourth tap makes the size 4, which locks tapping and shows the buttons;
            // saveBarrier reads indices 0 to 3 and depends on this four-corner state.
            drawPoint();
            if (points.size()>=4){
                isClickable = false;
                btnsLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing lat or lng extra reads as 0.0. The drawn points are redrawn; the lock state
        // is kept.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK){
            double lat = data.getExtras().getDouble("lat");
            double lng = data.getExtras().getDouble("lng");
            LatLng latLng = new LatLng(lat,lng);
            if(map==null) return;
            // drawPoint clears the map itself, so the search marker must be drawn after it, or
            // that clear would wipe the marker.
            map.clear();
            if(!points.isEmpty()){
                drawPoint();
            }
            drawMarker(latLng);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,18));
        }
        //保存围栏信息
        if (requestCode == REQUEST_SAVE && resultCode == RESULT_OK){
            // Same reset as cancel, followed by a reload so the new fence shows up in the dialog.
            btnsLayout.setVisibility(View.GONE);
            if(map!=null){
                map.clear();
            }
            points.clear();
            isClickable = true;
            loadBarriers();
        }
        //更新围栏信息
        if (requestCode == REQUEST_UPDATE && resultCode == RESULT_OK){
            // Only the list is refreshed; any fence being drawn is left untouched.
            loadBarriers();
        }
    }

    private void drawPoint(){
        if(map==null) return;
        // Clearing also removes a marker placed from a search result, so that marker disappears on
        // the next tap.
        map.clear();
        for (LatLng latLng : points){
            drawMarker(latLng);
        }
        // The polygon follows tap order, so crossing taps give a self-intersecting shape; the fill
        // has alpha 20 of 255 and the stroke is red, 1 pixel wide.
        map.addPolygon(new PolygonOptions().addAll(points)
                .fillColor(Color.argb(20,20,20,20))
                .strokeColor(Color.RED).strokeWidth(1));
    }

    private void drawMarker(LatLng latLng){
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        // No null check here; both callers return early when map is null.
        map.addMarker(options);
    }

    private void saveBarrier(){
        Intent intent = new Intent(this,AqgSaveBarrierActivity.class);
        AqgBarrierInfo barrierInfo = new AqgBarrierInfo();
        // Corners go into slots 1 to 4 in tap order; with fewer than four points get throws
        // IndexOutOfBoundsException.
        barrierInfo.setPoint1Lat(points.get(0).latitude);
        barrierInfo.setPoint1Lng(points.get(0).longitude);
        barrierInfo.setPoint2Lat(points.get(1).latitude);
        barrierInfo.setPoint2Lng(points.get(1).longitude);
        barrierInfo.setPoint3Lat(points.get(2).latitude);
        barrierInfo.setPoint3Lng(points.get(2).longitude);
        barrierInfo.setPoint4Lat(points.get(3).latitude);
        barrierInfo.setPoint4Lng(points.get(3).longitude);
        intent.putExtra("info",barrierInfo);
        intent.putExtra("deviceId",deviceId);
        startActivityForResult(intent,REQUEST_SAVE);
    }

    //展示围栏列表
    private void showBarriersDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With no fences the title prompts the user to draw one, and setItems gets an empty array,
        // so only the close button shows.
        if (barrierInfos.size()>0){
            builder.setTitle("已有围栏");
        }else {
            builder.setTitle("暂无围栏，请点击地图新建围栏");
        }
        String [] barriers = new String[barrierInfos.size()];
        for (int i=0;i<barrierInfos.size();i++){
            barriers[i] = barrierInfos.get(i).getName();
        }
        builder.setItems(barriers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is checked against the current list size, so a reload that shrinks the
                // list while the dialog is open cannot index past its end.
                if (which >= 0 && which<barrierInfos.size()){
                    dialog.dismiss();
                    Intent intent = new Intent(AqgBarrierActivity.this,AqgBarrierUpdateActivity.class);
                    intent.putExtra("info",barrierInfos.get(which));
                    intent.putExtra("deviceId",deviceId);
                    startActivityForResult(intent,REQUEST_UPDATE);
                }
            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void loadBarriers(){
        if (barriersLoader == null){
            barriersLoader = new Loader<AqgBarrierInfo>(this){
                @Override
                public void onSuccess(List<AqgBarrierInfo> result) {
                    super.onSuccess(result);
                    if (barriersLoader!=null){
                        AqgBarrierActivity.this.dismissLoading();
                        // The contents are replaced in place, so barrierInfos keeps pointing at
                        // the same list object.
                        barrierInfos.clear();
                        barrierInfos.addAll(result);
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (barriersLoader!=null){
                        AqgBarrierActivity.this.dismissLoading();
                        AqgBarrierActivity.this.showToast(error);
                    }
                }
            };
        }
        String url = Url.getAqgBarrierListUrl()+"?deviceId="+deviceId;
        // Caching is off, so each reload, including those after a save or update, fetches from the
        // server.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The loading indicator is dismissed in both the success and the error callback.
        showLoading();
        barriersLoader.loadAssessByAsync(url,this,loadConfig);
    }
}
