/*
 * Lets the user pick a position on an AMap map and hands it back as a DeviceAddress. Setup centres
 * the map on the intent extra "address" when one is passed, or otherwise on the first
 * LocationModular fix, and that centre starts a POI search whose first hit fills the label and
 * deviceAddress. After the user touches the map, each camera stop reverse-geocodes the new centre:
 * the coordinates go into deviceAddress at once and the formatted address when the result arrives.
 * Confirm posts that one shared deviceAddress on the default EventBus and closes the screen, while
 * back only closes it.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The class is its own location source, camera listener, POI listener, input-tips listener and
 * geocode listener; the location-source, input-tips and single-POI callbacks have empty bodies.
 */
public class GetPositionActivity2 extends BaseActivity implements LocationSource,
        AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.address2_search_map)
    MapView mapView;
    @BindView(R.id.address2_search_address)
    TextView address;
    @BindView(R.id.address2_search_confirm)
    TextView confirm;
    @BindView(R.id.address2_search_bg)
    RelativeLayout mAddressSearchBg;
    @BindView(R.id.address2_search_iv)
    ImageView iv;

    private AMap aMap;
    /**
     * False until the first camera stop seen while ischangeMap is set; that stop only shows the
     * existing address text, and reverse geocoding starts from the next such stop.
     */
    private boolean isTop;
    /**
     * Gates reverse geocoding in onCameraChangeFinish: it starts true, is cleared when a POI
     * result is read, and is set again by any touch on the map.
     */
    private boolean ischangeMap = true;

    /**
     * Centre used by setAddressData, taken from the intent's address or from the first location
     * fix that carries address text.
     */
    private double lat, lon;

    public GeocodeSearch geocodeSearch;
    /**
     * Set by the first location fix so that later fixes are ignored.
     */
    private boolean isFirstLoca;
    public PoiSearch poiSearch;
    public PoiSearch.Query query;
    public DeviceAddress deviceAddress;
    public LocationModular locationModular;
    private ArrayList<PoiItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_new2);
        try {
            // A failure in the screen-scaling helper is ignored and setup goes on.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        ButterKnife.bind(this);
        // The MapView must get onCreate with the saved state before setUpMap asks it for its AMap;
        // the lifecycle overrides below forward to it in the same way.
        mapView.onCreate(savedInstanceState);
        setUpMap();
    }

    @OnClick({R.id.address2_search_confirm, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.address2_search_confirm:
                // This is the same DeviceAddress instance that camera stops and geocode results
                // have been updating, not a copy. Before any of them there is none to hand back.
                if (deviceAddress != null) {
                    EventBus.getDefault().post(deviceAddress);
                }
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Zooms to level 20 on (lat, lon) and drops a marker there, then asks for page 1 of up to 50
     * POIs with empty keyword, type and city, delivered to onPoiSearched; if the PoiSearch can't
     * be built, the marker stays but no search runs.
     */
    private void setAddressData() {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                (new LatLng(lat, lon), 20f));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(lat, lon));
        aMap.addMarker(markerOptions);
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(50);
        query.setPageNum(1);
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Configures the map and registers the camera and touch listeners before picking a start
     * point: an address from the intent is used directly, otherwise LocationModular's first fix
     * drives setup.
     */
    private void setUpMap() {
        aMap = mapView.getMap();
        aMap.setTrafficEnabled(true);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);//隐藏自带定位按钮
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // A touch re-arms camera-stop geocoding after onPoiSearched has cleared it.
                ischangeMap = true;
            }
        });
        // This object is later updated in place by the callbacks and is the one posted on confirm.
        deviceAddress = (DeviceAddress) getIntent().getSerializableExtra("address");
        try {
            // Built before either start path so that camera stops can reverse-geocode whichever
            // path was taken.
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);

        if (deviceAddress != null) {
            lat = deviceAddress.latitude;
            lon = deviceAddress.longitude;
            setAddressData();
        } else {
            locationModular = new LocationModular(this);
            locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Example: with an intent address, the first stop only copies deviceAddress.address into the
     * label and sets isTop; after a drag, a stop at (30.0, 120.0) stores those coordinates at once
     * and queries addresses within 500 m, answered in onRegeocodeSearched.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The address panel is shown on every stop, even when no lookup follows.
        mAddressSearchBg.setVisibility(View.VISIBLE);
        if (ischangeMap) {
            if (!isTop) {
                isTop = true;
                if (deviceAddress != null)
                    address.setText(deviceAddress.address);
            } else {
                // The loading indicator is dismissed in onRegeocodeSearched.
                showLoading("加载中");
                LatLonPoint lonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                RegeocodeQuery query = new RegeocodeQuery(lonPoint, 500, GeocodeSearch.AMAP);
                if (deviceAddress == null) {
                    // Needed when no intent address was given and no fix has created one yet.
                    deviceAddress = new DeviceAddress();
                }
                deviceAddress.latitude = cameraPosition.target.latitude;
                deviceAddress.longitude = cameraPosition.target.longitude;
                geocodeSearch.getFromLocationAsyn(query);
            }
        }
    }


    /**
     * 定位回调
     */
    private LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocationChange(AMapLocation location) {
            if (!isFirstLoca) {
                isFirstLoca = true;
                if (TextUtils.isEmpty(location.getAddress())) {
                    try {
                        // Replaces the GeocodeSearch from setUpMap with a new one and registers
                        // this activity on it again.
                        geocodeSearch = new GeocodeSearch(context);
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                    geocodeSearch.setOnGeocodeSearchListener(GetPositionActivity2.this);
                    LatLonPoint latlonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    if (deviceAddress == null) {
                        deviceAddress = new DeviceAddress();
                    }
                    deviceAddress.latitude = location.getLatitude();
                    deviceAddress.longitude = location.getLongitude();
                    RegeocodeQuery query = new RegeocodeQuery(
                            latlonPoint, 500, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(query);
                } else {
                    if (deviceAddress == null) {
                        deviceAddress = new DeviceAddress();
                    }
                    deviceAddress.address = location.getAddress();
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    deviceAddress.longitude = lon;
                    deviceAddress.latitude = lat;
                    setAddressData();
                }
            }
        }

        @Override
        public void onLocationError(AMapLocation error) {
            // Errors only show a toast; isFirstLoca stays false, so a later fix is still handled.
            UtilToast.show(error.getErrorInfo());
        }
    };

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null) {
                items.clear();
                items = poiResult.getPois();
                try {
                    // Cleared before the results are read, so camera stops won't geocode again
                    // until the user touches the map.
                    ischangeMap = false;
                    PoiItem poiItem = poiResult.getPois().get(0);
                    address.setText(poiResult.getPois().get(0).getProvinceName()
                            + poiResult.getPois().get(0).getCityName()
                            + poiResult.getPois().get(0).getAdName()
                            + poiResult.getPois().get(0).getSnippet());
                    if (deviceAddress == null) {
                        deviceAddress = new DeviceAddress();
                    }
                    deviceAddress.address = poiResult.getPois().get(0).getProvinceName()
                            + poiResult.getPois().get(0).getCityName()
                            + poiResult.getPois().get(0).getAdName()
                            + poiResult.getPois().get(0).getSnippet();
                    deviceAddress.latitude = poiResult.getPois().get(0).getLatLonPoint().getLatitude();
                    deviceAddress.longitude = poiResult.getPois().get(0).getLatLonPoint().getLongitude();
                } catch (Exception e) {

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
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
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationModular != null) {
            // Detaches the callback so that LocationModular no longer calls into the finished
            // activity.
            locationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        dismissLoading();
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            deviceAddress.address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            address.setText(deviceAddress.address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (geocodeResult != null
                && geocodeResult.getGeocodeAddressList() != null
                && geocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
            Log.e("onGeocodeSearched: ", "经纬度值:" + geocodeAddress.getLatLonPoint() + "\n位置描述:" + geocodeAddress.getFormatAddress());
            geocodeAddress.getLatLonPoint();
        }
    }
}
