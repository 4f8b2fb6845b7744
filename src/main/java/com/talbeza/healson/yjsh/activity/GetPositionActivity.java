/*
 * Lets the user pick a location on an AMap map and hands it back as a DeviceAddress. The starting
 * point comes from the "address" intent extra or, without one, from the first LocationModular fix.
 * Later points come from two paths: dragging the map, whose resting centre is reverse-geocoded, or
 * choosing an input tip typed into the keyword box, which moves the camera. deviceAddress is the
 * shared result that these paths update and that the confirm button posts on EventBus. The flags
 * ischangeMap, isChangeEd, isTop and isFirstLoca decide which callbacks act, so the order of
 * camera moves, text changes and search replies matters.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.AddressPOAAdapter;
import com.talbeza.healson.yjsh.adapter.AddressTitleTipAAdapter;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the listener for the map camera, the location source, POI search, input tips
 * and geocoding, so the asynchronous AMap replies handled here arrive on this instance.
 */
public class GetPositionActivity extends BaseActivity implements LocationSource, AMap.OnCameraChangeListener,
    PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener, GeocodeSearch.OnGeocodeSearchListener {
  public  LocationModular      locationModular;
  /**
   * When true, a finished camera move reverse-geocodes the map centre; map touches and tip clicks
   * set it, and a POI search reply clears it.
   */
  private boolean              ischangeMap           = true;
  /**
   * Gates the text watcher: while false, text set in code requests no input tips; a tip click
   * clears it for 500 ms.
   */
  private boolean              isChangeEd            = true;
  /**
   * Zoom used for the camera moves here, except the forward-geocode one, which uses 15.
   */
  private float                zoomLevel             = 17f;
  @BindView ( R.id.tv_back ) TextView           tvBack;
  @BindView ( R.id.address_search_map ) MapView          mapView;
  @BindView ( R.id.address_search_iv ) ImageView          iv;
  @BindView ( R.id.title_right_delete ) ImageView          titleRightDelete;
  @BindView ( R.id.title_right_name ) TextView           titleRightName;
  @BindView ( R.id.title_keyword ) EditText             titleKeyword;
  @BindView ( R.id.address_search_rec ) MyRecyclerview     mAddressSearchRec;
  @BindView ( R.id.address_search_confirm ) TextView           confirm;
  public  GeocodeSearch        geocodeSearch;
  @BindView ( R.id.address_search_bg ) RelativeLayout       mAddressSearchBg;
  @BindView ( R.id.address_search_address ) TextView           address;
  @BindView ( R.id.address_search_dw ) ImageView          mAddressSearchDw;
  private AMap                 aMap;
  @BindView ( R.id.address_search_titlerec ) MyRecyclerview     mAddressTitleRec;
  public  AddressPOAAdapter    adapter;
  public  DeviceAddress        deviceAddress;
  /**
   * Coordinates of the last point the camera was moved to from code.
   */
  private double               lat, lon;
  public  AddressTitleTipAAdapter  titleTipAAdapter;
  public  PoiSearch.Query          query;
  public  PoiSearch                poiSearch;
  /**
   * Set by the first fix, after which later fixes are ignored.
   */
  private boolean                  isFirstLoca;
  /**
   * False until the first camera stop; that stop only shows the stored address, and later stops
   * reverse-geocode.
   */
  private boolean                  isTop;
  private LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
    @Override
    public void onLocationChange(AMapLocation location) {
      if (isFirstLoca) {
        //只在第一次定位后才继续其他操作
        return;
      }
      isFirstLoca = true;
      // An empty address from the fix is filled in by a reverse geocode of its coordinates;
      // otherwise the fix's own address is used and the loading dialog ends here.
      if (TextUtils.isEmpty(location.getAddress())) {
        try {
          // Replaces the instance built in setUpMap; if construction throws, the assignment is
          // skipped and the earlier instance gets the listener.
          geocodeSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
          e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(GetPositionActivity.this);
        LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        if (deviceAddress == null) {
          deviceAddress = new DeviceAddress();
        }
        lat = location.getLatitude();
        lon = location.getLongitude();
        deviceAddress.latitude = lat;
        deviceAddress.longitude = lon;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoomLevel));
        // Reverse geocode with radius 500 in AMap coordinates; the reply goes to
        // onRegeocodeSearched, which ends the loading dialog.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
      } else {
        if (deviceAddress == null) {
          deviceAddress = new DeviceAddress();
        }
        deviceAddress.address = location.getAddress();
        lat = location.getLatitude();
        lon = location.getLongitude();
        deviceAddress.longitude = lon;
        deviceAddress.latitude = lat;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoomLevel));
        dismissLoading();
      }
    }

    @Override
    public void onLocationError(AMapLocation location) {
      // isFirstLoca stays false here, so a later successful fix is still handled.
      UtilToast.show(location.getErrorInfo());
      dismissLoading();
    }
  };
  private InputtipsQuery       inputquery;
  /**
   * POI results shown by AddressPOAAdapter; replaced as a whole on each successful POI reply.
   */
  private ArrayList<PoiItem> items     = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Layout, screen scaling and view binding must come before mapView is used, and
    // mapView.onCreate must run before setUpMap calls getMap.
    setContentView(R.layout.activity_map_new);
    try {
      //自动布局设置
      ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
    } catch (Exception e) {
    }
    ButterKnife.bind(this);
    mapView.onCreate(savedInstanceState);
    setUpMap();
    initRecyclerview(mAddressTitleRec);
    titleKeyword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        // Empty text, as after the delete button, requests nothing; the reply goes to
        // onGetInputtips.
        if (!TextUtils.isEmpty(s.toString()) && isChangeEd) {
          inputquery = new InputtipsQuery(s.toString(), "");
          Inputtips inputTips = new Inputtips(GetPositionActivity.this, inputquery);
          inputTips.setInputtipsListener(GetPositionActivity.this);
          inputTips.requestInputtipsAsyn();
        }
      }
    });
  }


  @OnClick ( {
      R.id.tv_back, R.id.title_right_name, R.id.title_right_delete, R.id.address_search_confirm
  } )
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_back://返回
        finish();
        break;
      case R.id.address_search_confirm://地址选择
        // deviceAddress holds whatever the intent, the first fix, a POI result or the latest
        // camera stop last set; subscribers receive it by its DeviceAddress type. Before any of
        // them there is none to hand back.
        if (deviceAddress != null) {
          EventBus.getDefault().post(deviceAddress);
        }
        finish();
        break;
      case R.id.title_right_name://搜索地点
        // Runs the same tip request as the watcher with trimmed text, but regardless of
        // isChangeEd; an empty box shows the field's hint as a toast.
        if (!TextUtils.isEmpty(titleKeyword.getText().toString().trim())) {
          inputquery =
              new InputtipsQuery(titleKeyword.getText().toString().trim(), "");
          Inputtips inputTips = new Inputtips(GetPositionActivity.this, inputquery);
          inputTips.setInputtipsListener(this);
          inputTips.requestInputtipsAsyn();
        } else {
          UtilToast.show(titleKeyword.getHint());
        }
        break;
      case R.id.title_right_delete://清除搜索关键词
        // Clearing the text fires the watcher, which requests nothing for empty text.
        titleKeyword.setText("");
        break;
    }
  }

  /**
   * 初始化AMap对象
   */
  private void setUpMap() {
    aMap = mapView.getMap();
    aMap.setTrafficEnabled(true);// 显示实时交通状况
    //地图模式可选类型：MAP_TYPE_NORMAL,MAP_TYPE_SATELLITE,MAP_TYPE_NIGHT
    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
    // With this as the location source and its activate empty, the map's location layer gets no
    // fixes from here; positioning comes through LocationModular.
    aMap.setLocationSource(this);
    aMap.getUiSettings().setMyLocationButtonEnabled(false);
    aMap.setMyLocationEnabled(true);
    aMap.getUiSettings().setMyLocationButtonEnabled(false);
    aMap.setOnCameraChangeListener(this);
    // Any touch re-enables geocoding on camera stops and hides the tip list.
    aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
      @Override public void onTouch(MotionEvent motionEvent) {
        ischangeMap = true;
        mAddressTitleRec.setVisibility(View.GONE);
      }
    });
    // A passed-in address skips locating: its coordinates centre the map, and its text goes into
    // the keyword box, which through the watcher also requests tips for it.
    deviceAddress = (DeviceAddress) getIntent().getSerializableExtra("address");
    try {
      geocodeSearch = new GeocodeSearch(this);
    } catch (AMapException e) {
      e.printStackTrace();
    }
    geocodeSearch.setOnGeocodeSearchListener(this);
    if (deviceAddress != null) {
      lat = deviceAddress.latitude;
      lon = deviceAddress.longitude;
      titleKeyword.setText(deviceAddress.address);
      aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoomLevel));
    } else {
      // Without a starting address, the first fix reaches onLocateionChangeCallBack, which ends
      // the loading shown below.
      locationModular = new LocationModular(this);
      locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
      showLoading("搜索中");
    }
  }

  private void setAddressData() {
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // MapView must receive each lifecycle call of the activity; the null checks guard calls made
    // before binding.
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
    // Unregisters the callback so fixes after destruction no longer reach this activity.
    if (locationModular != null)
      locationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
  }

  @Override
  public void onCameraChangeFinish(CameraPosition cameraPosition) {
    // Every camera stop hides the tip list and shows the address panel, whether or not it
    // geocodes.
    mAddressSearchBg.setVisibility(View.VISIBLE);
    mAddressTitleRec.setVisibility(View.GONE);
    if (ischangeMap) {
      if (!isTop) {
        isTop = true;
        if (deviceAddress != null) {
          address.setText(deviceAddress.address);
        }
        return;
      }
      // The loading dialog ends in onRegeocodeSearched.
      showLoading("加载中");
      LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude,
          cameraPosition.target.longitude);
      RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
      // deviceAddress, created if missing, takes the camera centre at once; its address text
      // follows when the reverse geocode returns.
      if (deviceAddress == null) {
        deviceAddress = new DeviceAddress();
      }
      deviceAddress.latitude = cameraPosition.target.latitude;
      deviceAddress.longitude = cameraPosition.target.longitude;
      geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }
  }

  /**
   * Kept empty; see setUpMap for where positioning comes from.
   */
  @Override public void activate(OnLocationChangedListener onLocationChangedListener) {
  }

  @Override public void deactivate() {
  }

  @Override public void onCameraChange(CameraPosition cameraPosition) {
  }

  @Override public void onGetInputtips(final List<Tip> list, int i) {
    // Only a success code updates the list; other codes leave it as it was.
    if (i == AMapException.CODE_AMAP_SUCCESS) {
      List<Tip> tipList = new ArrayList<Tip>();// 提示列表
      mAddressTitleRec.setVisibility(View.VISIBLE);
      for (int j = 0; j < list.size(); j++) {
        // Tips without a point cannot move the camera, so they are dropped.
        if (list.get(j).getPoint() != null) {
          tipList.add(list.get(j));
        }
      }
      titleTipAAdapter = new AddressTitleTipAAdapter(this, tipList,
          new AddressTitleTipAAdapter.onTip() {
            @Override public void onTipClick(Tip tips) {
              if (aMap != null) {
                showLoading("搜索中");
                // Cleared before setText so writing the tip name does not start another tip
                // request; the Handler restores it 500 ms later.
                isChangeEd = false;
                titleKeyword.setText(tips.getName());
                mAddressTitleRec.setVisibility(View.GONE);
                titleKeyword.setSelection(tips.getName().length());
                // So a camera stop at the tip's point reverse-geocodes it, which also ends the
                // loading shown above.
                ischangeMap = true;
                if (aMap != null && tips != null && tips.getPoint() != null) {
                  lat = tips.getPoint().getLatitude();
                  lon = tips.getPoint().getLongitude();
                  aMap.moveCamera(
                      CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoomLevel));
                }

                new Handler().postDelayed(new Runnable() {
                  @Override public void run() {
                    isChangeEd = true;
                  }
                }, 500);
              }

            }
          });
      setList(titleTipAAdapter);
      // Refreshes the POI list adapter, if one exists, alongside the new tip list.
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override public void onPoiItemSearched(PoiItem poiItem, int i) {
  }

  @Override public void onPoiSearched(PoiResult poiResult, int i) {
    dismissLoading();
    if (i == AMapException.CODE_AMAP_SUCCESS) {
      if (poiResult != null) {
        items.clear();
        // items now refers to the result's own list; the clear above empties only the previous
        // list.
        items = poiResult.getPois();
        try {
          // Until the next touch or tip click, camera stops no longer reverse-geocode.
          ischangeMap = false;
          PoiItem poiItem = poiResult.getPois().get(0);
          // The panel text joins the first POI's province, city, district and snippet; an empty
          // result throws at get(0), the catch absorbs it, and the list is still shown.
          address.setText(poiResult.getPois().get(0).getProvinceName() + poiResult.getPois()
              .get(0)
              .getCityName() + poiResult.getPois().get(0).getAdName() + poiResult.getPois()
              .get(0)
              .getSnippet());
          // Only fills a missing deviceAddress; an existing one keeps its address and coordinates.
          if (deviceAddress == null) {
            deviceAddress = new DeviceAddress();
            deviceAddress.address = poiResult.getPois().get(0).getProvinceName() + poiResult.getPois()
                .get(0)
                .getCityName() + poiResult.getPois().get(0).getAdName() + poiResult.getPois()
                .get(0)
                .getSnippet();
            deviceAddress.latitude = poiResult.getPois().get(0).getLatLonPoint().getLatitude();
            deviceAddress.longitude = poiResult.getPois().get(0).getLatLonPoint().getLongitude();
          }
        } catch (Exception e) {
        }
        adapter = new AddressPOAAdapter(this, items);
        setList(adapter);
        adapter.notifyDataSetChanged();
      }
    }
  }


  @Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    dismissLoading();
    // Both places that send a reverse geocode create deviceAddress first, so it is set when a
    // result arrives.
    if (regeocodeResult != null) {
      if (regeocodeResult.getRegeocodeAddress() != null) {
        // Logs each part of the reply; only the formatted address is kept.
        Log.e("onRegeocodeSearched: ",
            "经纬度值:" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
        Log.e("onRegeocodeSearched: ",
            "getProvince:" + regeocodeResult.getRegeocodeAddress().getProvince());
        Log.e("onRegeocodeSearched: ", "getCity:" + regeocodeResult.getRegeocodeAddress().getCity());
        Log.e("onRegeocodeSearched: ",
            "getDistrict:" + regeocodeResult.getRegeocodeAddress().getDistrict());
        Log.e("onRegeocodeSearched: ",
            "getAdCode:" + regeocodeResult.getRegeocodeAddress().getAdCode());
        Log.e("onRegeocodeSearched: ",
            "getBuilding:" + regeocodeResult.getRegeocodeAddress().getBuilding());
        Log.e("onRegeocodeSearched: ",
            "getNeighborhood:" + regeocodeResult.getRegeocodeAddress().getNeighborhood());
        Log.e("onRegeocodeSearched: ",
            "getTownship:" + regeocodeResult.getRegeocodeAddress().getTownship());
        Log.e("onRegeocodeSearched: ",
            "getStreetNumber().getStreet():" + regeocodeResult.getRegeocodeAddress()
                .getStreetNumber()
                .getStreet());
        Log.e("onRegeocodeSearched: ",
            "getStreetNumber().getDirection():" + regeocodeResult.getRegeocodeAddress()
                .getStreetNumber()
                .getDirection());
        // Overwrites just the address; the coordinates were stored when the request was made.
        deviceAddress.address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        address.setText(deviceAddress.address);
      }
    }
  }

  @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    if (geocodeResult != null) {
      if (geocodeResult.getGeocodeAddressList() != null) {
        // Only the first match is used; an empty or missing list changes nothing.
        if (geocodeResult.getGeocodeAddressList().size() > 0) {
          final GeocodeAddress mGeocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
          Log.e("onGeocodeSearched: ",
              "经纬度值:" + mGeocodeAddress.getLatLonPoint() + "\n位置描述:"
                  + mGeocodeAddress.getFormatAddress());
          LatLonPoint latLonPoint = mGeocodeAddress.getLatLonPoint();
          // The float casts keep about seven significant digits, so lat and lon here are coarser
          // than the point's double values.
          lat = (float) latLonPoint.getLatitude();
          lon = (float) latLonPoint.getLongitude();
          // Zooms to 15 instead of zoomLevel.
          aMap.moveCamera(
              CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), (float) 15));
          MarkerOptions markOptiops = new MarkerOptions();
          markOptiops.position(
              new LatLng(lat, lon));
          // A new marker is added for each result; earlier markers remain on the map.
          aMap.addMarker(markOptiops);
          aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
          aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
        }
      }
    }
  }
}
